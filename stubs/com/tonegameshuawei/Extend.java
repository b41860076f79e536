// Stand-in for the channel SDK (no registry serves it): channel number and the float toolbar (103 shows it, 104 hides it).
package com.tonegameshuawei;

import android.app.Activity;

public class Extend {
    private static final Extend INSTANCE = new Extend();
    public int channelType;
    public boolean floatToolbarShown;
    public static Extend getInstance() { return INSTANCE; }
    public int getChannelType() { return channelType; }
    public boolean isFunctionSupported(int function) { return function == 103 || function == 104; }
    public void callFunction(Activity activity, int function) { if (isFunctionSupported(function)) floatToolbarShown = function == 103; }
}
