/*
 * Checks what gk.common.Utils sends to the game and does to the device: the messages read back
 * from the Unity log tag, the locale's country, the vibrator's single step and amplitude, and the
 * badge notification with and without a launcher that takes badge broadcasts. Each test gets its
 * own Activity from the field initializer. Robolectric resets the logs, shadows and package
 * manager between tests, so the launcher one test registers is absent in the others.
 */
package gk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Vibrator;
import android.os.vibrator.StepSegment;
import android.os.vibrator.VibrationEffectSegment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest
{
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Takes the newest line logged under Unity, which UnityPlayer writes as object, method and
     * value joined by spaces. It throws IndexOutOfBoundsException if nothing has been sent yet.
     */
    static String lastToGame()
    {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void sendsOsVersion()
    {
        Utils.GetAndroidVersion();
        // The expected 35 holds only while Robolectric runs this test at SDK level 35.
        assertEquals("main ResultOsVersion 35", lastToGame());
    }

    @Test
    public void sendsPackageName()
    {
        Utils.GetUnityPkgName(activity);
        assertEquals("main LoadPkgName gk.app", lastToGame());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void returnsCountryOfLocale()
    {
        assertEquals("FR", Utils.GetCountryCode(activity));
    }

    @Test
    public void vibratesOnceAndNotWithBadAmplitude()
    {
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        // Android amplitudes run from 1 to 255, so 256 is out of range and no vibration may start.
        Utils.SetVibrator(activity, 300, 256);
        assertFalse(vibrator.isVibrating());

        // An amplitude of 51 of 255 is 0.2, the float a StepSegment holds. A single segment shows
        // a one-shot vibration of 500 ms rather than a pattern.
        Utils.SetVibrator(activity, 500, 51);
        assertTrue(vibrator.isVibrating());
        assertEquals(500, vibrator.getMilliseconds());
        // The segments are read by reflection from the shadow's field.
        List<VibrationEffectSegment> segments = ReflectionHelpers.getField(vibrator, "vibrationEffectSegments");
        assertEquals(1, segments.size());
        assertEquals(0.2f, ((StepSegment) segments.get(0)).getAmplitude(), 0.001f);
    }

    @Test
    public void badgePostsNotificationAndZeroCancelsIt()
    {
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        Utils.SetBadger(activity, 3, "Hi", "There");
        // Id 1 is the notification id under which SetBadger posts the badge.
        Notification notification = notifications.getNotification(1);
        assertEquals(3, notification.number);
        assertEquals("Hi", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("There", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The small icon must be the game's launcher drawable from gk.app's resources.
        assertEquals(gk.app.R.drawable.ic_launcher_gk, notification.getSmallIcon().getResId());

        // no launcher here can remove the badge; the notifications go all the same
        Utils.SetBadger(activity, 0, "", "");
        assertEquals(0, notifications.size());
    }

    @Test
    public void badgeGoesToLauncherThatAlsoRemovesIt()
    {
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // Three entries make a badge launcher visible: the game's own launcher activity, a home
        // app, and a receiver for BADGE_COUNT_UPDATE in the home app's package. With these,
        // SetBadger also broadcasts the count.
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("gk.app"),
                resolveInfo("gk.app", "gk.app.Game"));
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
                resolveInfo("fr.neamar.kiss", "fr.neamar.kiss.MainActivity"));
        packages.addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"),
                resolveInfo("fr.neamar.kiss", "fr.neamar.kiss.BadgeReceiver"));

        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        Utils.SetBadger(activity, 4, "Hi", "There");
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The newest broadcast carries the count in the badge_count extra, and the default of -1
        // would show the extra was missing.
        assertEquals(4, sent.get(sent.size() - 1).getIntExtra("badge_count", -1));
        assertEquals(1, notifications.size());

        // the launcher removes the badge, and the ongoing notification goes too
        Utils.SetBadger(activity, 0, "", "");
        assertEquals(0, sent.get(sent.size() - 1).getIntExtra("badge_count", -1));
        assertEquals(0, notifications.size());
    }

    /**
     * Fills in only the activity's package and class name, which is all these resolve entries are
     * given.
     */
    static ResolveInfo resolveInfo(String packageName, String className)
    {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = className;
        return info;
    }
}
