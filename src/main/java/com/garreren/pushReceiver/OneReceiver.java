/*
 * Posts a launcher notification when a broadcast is handled during the noon hour. onReceive reads
 * the current hour and calls createNotification only at hour 12. That method builds an intent that
 * opens GodHelp the way a launcher tap would, wraps it in a PendingIntent, builds the notification
 * for the running API level and posts it under id 0. TwoReceiver posts the same content under id
 * 1, so the two never replace each other.
 */
package com.garreren.pushReceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garreren.godhelp.GodHelp;
import com.velrono.p2.quicksdk.R;

import java.util.Calendar;
import java.util.Locale;

public class OneReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The hour comes from the device's default time zone; the locale argument does not change
        // it.
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTimeInMillis(System.currentTimeMillis());

        int hours = cal.get(Calendar.HOUR_OF_DAY);

        // The daily alarm is inexact and arrives some time after 12:00:00: any broadcast handled
        // in the noon hour posts; one at another hour does nothing.
        if( hours==12 ){
            createNotification( context, intent);
        }

    }
    private  void createNotification(Context context, Intent dataIntent){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		/*
		 * 使用PendingIntent的效果是：用户点击之后，会切换到PendingIntent绑定的Intent
		 */
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context, GodHelp.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is needed to start an activity from a receiver's context. With the launcher
        // category, RESET_TASK_IF_NEEDED brings an existing task forward as a launcher tap would.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // The intent is equal to the one TwoReceiver builds and uses the same request code 0, so
        // both receivers get the same PendingIntent.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
        Notification noti;
        Context appContext = context.getApplicationContext();
        Notification.Builder notificationBuilder;
        // From API 26 the builder takes a channel id, here "77"; older builders take none.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationBuilder = new Notification.Builder(appContext,"77");
        } else {
            notificationBuilder = new Notification.Builder(appContext);
        }
        notificationBuilder.setAutoCancel(true).setContentTitle("神仙帮帮忙").setContentText("王母娘娘的蟠桃已经熟透了，快来开吃吧!").setContentIntent(pIntent).setSmallIcon(R.drawable.icon).setWhen(System.currentTimeMillis());

        // 2.获取Notification
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

            // build() exists only from API 16; getNotification covers older releases.
            noti = notificationBuilder.build();
        } else {
            noti = notificationBuilder.getNotification();
        }

        // 3.发起通知
        notificationManager.cancel(0);
        // The cancel just before this clears any copy still shown under id 0, so this is posted as
        // a new notification rather than as an update.
        notificationManager.notify(0, noti);
    }
}
