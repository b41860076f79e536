// Stand-in for the channel SDK (no registry serves it): billing answers unpaid unless a test sets paid; it keeps the last order.
package com.tonegameshuawei;

import android.app.Activity;

import com.tonegameshuawei.entity.GameRoleInfo;
import com.tonegameshuawei.entity.OrderInfo;

public class Payment {
    private static final Payment INSTANCE = new Payment();
    public boolean paid;
    public OrderInfo order;
    public static Payment getInstance() { return INSTANCE; }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        order = orderInfo;
        boolean answer = paid;
        Sdk.post(() -> { if (answer) Platform.getInstance().payNotifier.onSuccess("0", orderInfo.cpOrderID, "paid"); else Platform.getInstance().payNotifier.onFailed("-1", orderInfo.cpOrderID, "unpaid"); });
    }
}
