/*
 * Posts the same launcher notification as OneReceiver, but when a broadcast is handled during the
 * 18:00 hour. onReceive checks the hour and calls createNotification, which builds a GodHelp
 * launch intent and its PendingIntent, picks the builder and build call for the API level, and
 * posts under id 1. The id differs from OneReceiver's 0, so the noon and evening notifications can
 * be shown side by side.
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

public class TwoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // HOUR_OF_DAY runs 0 to 23 in the device's default time zone, whatever locale is passed.
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTimeInMillis(System.currentTimeMillis());

        int hours = cal.get(Calendar.HOUR_OF_DAY);

        // The inexact daily alarm arrives some time after 18:00:00: any broadcast handled in that
        // hour posts; one at another hour does nothing.
        if( hours==18 ){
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
        // A receiver has no activity task of its own, so NEW_TASK is required.
        // RESET_TASK_IF_NEEDED resumes an existing task as the launcher icon does.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // Request code 0 with an intent equal to OneReceiver's yields the same PendingIntent.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
        Notification noti;
        Context appContext = context.getApplicationContext();
        Notification.Builder notificationBuilder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Channel ids exist only from API 26; older builders take just the context.
            notificationBuilder = new Notification.Builder(appContext,"77");
        } else {
            notificationBuilder = new Notification.Builder(appContext);
        }
        notificationBuilder.setAutoCancel(true).setContentTitle("神仙帮帮忙").setContentText("王母娘娘的蟠桃已经熟透了，快来开吃吧!").setContentIntent(pIntent).setSmallIcon(R.drawable.icon).setWhen(System.currentTimeMillis());

        // 2.获取Notification
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

            noti = notificationBuilder.build();
        } else {
            noti = notificationBuilder.getNotification();
        }

        // 3.发起通知
        notificationManager.cancel(1);
        // cancel(1) before notify re-posts rather than updates an earlier id 1 notification.
        notificationManager.notify(1, noti);
    }
}
