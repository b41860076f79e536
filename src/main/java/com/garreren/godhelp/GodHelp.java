/*
 * Base Cocos2d-x activity for the native game. In onCreate it hands its context to
 * GarrerenJNIHelper, creates notification channel "77" on Android O and later, and schedules two
 * daily broadcasts, at 12:00 to OneReceiver and at 18:00 to TwoReceiver. Native code calls the
 * static excuteJavaFunc with a name and a parameter string, and it runs the matching protected
 * hook on the UI thread. The hooks are empty here, so they only do something in an overriding
 * subclass. excuteJavaFunc goes through the static sActivity, so onCreate must have run before it
 * is called.
 */
package com.garreren.godhelp;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.garreren.jni.GarrerenJNIHelper;
import com.garreren.pushReceiver.OneReceiver;
import com.garreren.pushReceiver.TwoReceiver;
import com.velrono.p2.quicksdk.R;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;

// The game's base activity: the hooks that the native game runs by name through excuteJavaFunc, and the daily reminders.
public class GodHelp extends Cocos2dxActivity {

	private static GodHelp sActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both are set before super.onCreate, so the static handle and the helper's context
		// already exist while anything inside super.onCreate runs.
		sActivity = this;
		GarrerenJNIHelper.init(this);
		super.onCreate(savedInstanceState);
		// Notification channels exist only from API 26. Channel "77" is created here so that
		// notices posted to that id have a channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel("77", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
		// These are 12:00 and 18:00 local time. The two alarms stay separate because their intents
		// name different receiver components.
		setDailyAlarm(OneReceiver.class, 12);
		setDailyAlarm(TwoReceiver.class, 18);
	}

	/**
	 * Schedules a repeating broadcast to receiver at the next hour:00:00.000 local time. At 09:30
	 * with hour 12, the first trigger is today at 12:00; at 13:00 with hour 12, it rolls over to
	 * tomorrow at 12:00.
	 */
	private void setDailyAlarm(Class<?> receiver, int hour) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// The comparison is strict, so a target exactly equal to the current millisecond stays on
		// today.
		if (cal.getTimeInMillis() < System.currentTimeMillis()) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Request code 0 and flags 0 are used on every call. A later call for the same receiver
		// gets a matching PendingIntent, so setRepeating replaces that alarm instead of adding
		// another, and a relaunch does not pile up reminders.
		PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, receiver), 0);
		AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP counts wall-clock time and wakes the device. After the first trigger, the
		// alarm repeats every INTERVAL_DAY.
		alarms.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pIntent);
	}

	// Called by the native game: runs the hook named func on the UI thread.
	public static void excuteJavaFunc(final String func, final String param) {
		// Reads the most recently created activity. Before any onCreate this is null, and the call
		// throws.
		final GodHelp activity = sActivity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Unknown names fall through without effect. param is passed on unchanged, except
				// for setFloatView, where only "true" (any case) gives true.
				if (func.equals("sdkLogin")) {
					activity.sdkLogin(param);
				} else if (func.equals("sdkLogout")) {
					activity.sdkLogout();
				} else if (func.equals("turnAccount")) {
					activity.turnAccount();
				} else if (func.equals("sdkPay")) {
					activity.sdkPay(param);
				} else if (func.equals("upInfo")) {
					activity.upInfo(param);
				} else if (func.equals("setFloatView")) {
					activity.setFloatView(Boolean.parseBoolean(param));
				}
			}
		});
	}

	protected void sdkLogin(String channel) {
	}

	protected void sdkLogout() {
	}

	protected void turnAccount() {
	}

	protected void sdkPay(String payinfo) {
	}

	protected void upInfo(String info) {
	}

	protected void setFloatView(boolean val) {
	}

	/**
	 * Defaults to false.
	 */
	public boolean isSupportLogout() {
		return false;
	}
}
