/*
 * Launches ShenXian at 09:30 on a fixed date in the Asia/Shanghai zone and checks that exactly two
 * alarms are scheduled, for 12:00 and 18:00. It then moves the clock, fires each alarm, and checks
 * the posted notices. A notice must appear only when the alarm fires inside its own hour:
 * OneReceiver posts at 12:00:05 but not at 13:00. The default time zone is pinned before each test
 * and restored after it.
 */
package com.garreren.pushReceiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.melnoto.angelfairytale.ShenXian;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * Captured when the instance is built, before fixTimeZone changes the default, so
     * restoreTimeZone can put it back.
     */
    final TimeZone zone = TimeZone.getDefault();
    ShadowAlarmManager alarms;

    @Before
    public void fixTimeZone() {
        // at() parses in the default zone, so the expected times and the activity's Calendar agree
        // whatever the machine's own zone is.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Turns a time of day on 2030-01-01 into epoch milliseconds; for example, at("12:00:00") is
     * noon that day in Shanghai time.
     */
    static long at(String time) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2030-01-01 " + time).getTime();
    }

    /**
     * Matches an alarm by the receiver class named in its saved broadcast intent. If no alarm
     * matches, it fails the test.
     */
    ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) return alarm;
        }
        throw new AssertionError("no alarm for " + receiver);
    }

    /**
     * The clock is moved first so the receiver sees the firing time, and the main looper is idled
     * afterwards so work posted by the receiver runs. Calls in this file come in rising time
     * order.
     */
    void fireAt(String time, Class<?> receiver) throws Exception {
        assertTrue(SystemClock.setCurrentTimeMillis(at(time)));
        alarms.fireAlarm(alarmFor(receiver));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dailyAlarmsPostTheNoticeWhenTheyArriveInTheirHour() throws Exception {
        assertTrue(SystemClock.setCurrentTimeMillis(at("09:30:00")));
        Robolectric.buildActivity(ShenXian.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Exactly two alarms are expected, one per receiver.
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals(at("12:00:00"), alarmFor(OneReceiver.class).triggerAtTime);
        assertEquals(at("18:00:00"), alarmFor(TwoReceiver.class).triggerAtTime);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        ShadowNotificationManager notices = shadowOf(manager);
        // 12:00:05 lies inside the noon hour, so OneReceiver posts notice 0.
        fireAt("12:00:05", OneReceiver.class);
        Notification notice = notices.getNotification(0);
        assertEquals("77", notice.getChannelId());
        assertEquals("神仙帮帮忙", manager.getNotificationChannel("77").getName());
        assertEquals("神仙帮帮忙", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("王母娘娘的蟠桃已经熟透了，快来开吃吧!", notice.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(ShenXian.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.targetActivity);

        // Clears the earlier notice so that the sizes checked below count only later notices.
        manager.cancelAll();
        // 13:00 lies outside OneReceiver's hour, so no notice may appear.
        fireAt("13:00:00", OneReceiver.class);
        assertEquals(0, notices.size());
        // 18:00:30 lies inside TwoReceiver's hour, and its notice has id 1.
        fireAt("18:00:30", TwoReceiver.class);
        assertEquals(1, notices.size());
        assertNotNull(notices.getNotification(1));
    }
}
