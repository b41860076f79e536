// Stand-in for the channel SDK (no registry serves it): sign-in of the account a test set (a default one otherwise), logout, and role upload to the plug-ins.
package com.tonegameshuawei;

import android.app.Activity;

import com.tonegameshuawei.entity.GameRoleInfo;
import com.tonegameshuawei.entity.UserInfo;
import com.tonegameshuawei.plugin.PluginManager;
import com.tonegameshuawei.plugin.PluginNode;

public class User {
    private static final User INSTANCE = new User();
    public UserInfo account;
    public GameRoleInfo role;
    public boolean roleCreated;
    private UserInfo userInfo;
    public static User getInstance() { return INSTANCE; }
    public UserInfo getUserInfo() { return userInfo; }

    public void login(Activity activity) {
        UserInfo signedIn = userInfo = account != null ? account : new UserInfo("10001", false, "0");
        Sdk.post(() -> Platform.getInstance().loginNotifier.onSuccess(signedIn));
    }
    public void logout(Activity activity) {
        boolean signedIn = userInfo != null;
        userInfo = null;
        Sdk.post(() -> { if (signedIn) Platform.getInstance().logoutNotifier.onSuccess(); else Platform.getInstance().logoutNotifier.onFailed("-1", "not signed in"); });
    }
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        role = roleInfo;
        roleCreated = isCreate;
        PluginManager.getInstance().callPlugin(PluginNode.SET_GAME_ROLE, activity, roleInfo);
    }
}
