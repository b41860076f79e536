// Stand-in for the channel SDK (no registry serves it): entry point; loads the manifest's plug-ins, answers init and exit on the main thread, records lifecycle calls.
package com.tonegameshuawei;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tonegameshuawei.plugin.IPluginInit;
import com.tonegameshuawei.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;

public class Sdk {
    private static final Sdk INSTANCE = new Sdk();
    public final List<String> calls = new ArrayList<>();
    public static Sdk getInstance() { return INSTANCE; }
    static void post(Runnable answer) { new Handler(Looper.getMainLooper()).post(answer); }

    public void onCreate(Activity activity) {
        calls.add("onCreate");
        if (PluginManager.getInstance().isEmpty()) try {
            String names = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("qk.plugins");
            for (String name : names.split(",")) ((IPluginInit) Class.forName(name.trim()).getDeclaredConstructor().newInstance()).registerPlugins(PluginManager.getInstance());
        } catch (Exception e) { throw new IllegalStateException("plug-ins", e); }
    }
    public void init(Activity activity, String productCode, String productKey) { post(() -> Platform.getInstance().initNotifier.onSuccess()); }
    public void exit(Activity activity) { post(() -> Platform.getInstance().getExitNotifier().onSuccess()); }
    public void onStart(Activity activity) { calls.add("onStart"); }
    public void onRestart(Activity activity) { calls.add("onRestart"); }
    public void onPause(Activity activity) { calls.add("onPause"); }
    public void onResume(Activity activity) { calls.add("onResume"); }
    public void onStop(Activity activity) { calls.add("onStop"); }
    public void onDestroy(Activity activity) { calls.add("onDestroy"); }
    public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { calls.add("onActivityResult"); }
}
