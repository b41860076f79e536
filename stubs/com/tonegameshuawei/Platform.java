// Stand-in for the channel SDK (no registry serves it): holds the game's notifiers; it has no exit dialog of its own.
package com.tonegameshuawei;

import com.tonegameshuawei.notifier.*;

public class Platform {
    private static final Platform INSTANCE = new Platform();
    public boolean landscape;
    public InitNotifier initNotifier;
    public LoginNotifier loginNotifier;
    public LogoutNotifier logoutNotifier;
    public SwitchAccountNotifier switchAccountNotifier;
    public PayNotifier payNotifier;
    public ExitNotifier exitNotifier;
    public static Platform getInstance() { return INSTANCE; }
    public void setIsLandScape(boolean landscape) { this.landscape = landscape; }
    public void setInitNotifier(InitNotifier notifier) { initNotifier = notifier; }
    public void setLoginNotifier(LoginNotifier notifier) { loginNotifier = notifier; }
    public void setLogoutNotifier(LogoutNotifier notifier) { logoutNotifier = notifier; }
    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) { switchAccountNotifier = notifier; }
    public void setPayNotifier(PayNotifier notifier) { payNotifier = notifier; }
    public void setExitNotifier(ExitNotifier notifier) { exitNotifier = notifier; }
    public ExitNotifier getExitNotifier() { return exitNotifier; }
    public boolean isShowExitDialog() { return false; }
}
