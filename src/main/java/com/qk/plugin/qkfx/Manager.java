/*
 * Registers a new SetGameRolePlugin at the SET_GAME_ROLE plugin node when the plugin manager asks
 * this entry point to register, and logs the call.
 */
package com.qk.plugin.qkfx;

import android.util.Log;

import com.tonegameshuawei.plugin.IPluginInit;
import com.tonegameshuawei.plugin.PluginManager;
import com.tonegameshuawei.plugin.PluginNode;

public class Manager implements IPluginInit {

	public static final String TAG = "plugin.qkfx";

	@Override
	public void registerPlugins(PluginManager manager) {

		Log.d(TAG, "registerPlugins");
    	manager.registerPlugin(PluginNode.SET_GAME_ROLE, new SetGameRolePlugin());
	}
}
