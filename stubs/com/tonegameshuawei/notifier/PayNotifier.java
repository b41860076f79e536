// Stand-in for the channel SDK (no registry serves it): notifier.
package com.tonegameshuawei.notifier;

public interface PayNotifier { void onSuccess(String code, String orderID, String msg); void onCancel(String orderID); void onFailed(String code, String orderID, String msg); }
