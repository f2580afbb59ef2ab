/*
 * Helpers that a Unity activity calls to report the OS level and package name back to the Unity
 * object "main", to vibrate through the API path the device supports, to read the locale's country
 * code, and to keep a launcher badge in step with a notification. SetBadger is the badge entry
 * point: a count of 0 clears the ShortcutBadger count and cancels the app's notifications, and any
 * other count applies the count and posts notification id 1. The only state the methods share is
 * the log tag.
 */
package gk.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.widget.RemoteViews;

import com.unity3d.player.UnityPlayer;

import gk.app.R;

import java.lang.reflect.Method;

import me.leolin.shortcutbadger.ShortcutBadger;

public class Utils
{
    /**
     * Log tag for every Log.e call in this class; it is public and mutable, so a caller can set it
     * before use.
     */
    public static String TAG = "";

  
    public static void GetAndroidVersion()
    {
        // Sends SDK_INT as a string, for example "33", to ResultOsVersion on the Unity object
        // "main"; Java callers get nothing back.
        UnityPlayer.UnitySendMessage("main","ResultOsVersion",Build.VERSION.SDK_INT+"");
    }

    /**
     * Does nothing below API 26, where VibrationEffect does not exist; an IllegalArgumentException
     * from createOneShot, such as an amplitude outside 1..255 that is not DEFAULT_AMPLITUDE, is
     * logged instead of thrown.
     */
    static void vibrateOneShot(Vibrator vibrator, long duration, int amplitude) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                VibrationEffect effect = VibrationEffect.createOneShot(duration, amplitude);
                vibrator.vibrate(effect);
            }
        } catch (Exception e) {
            Log.e(TAG, "error:" + e.toString());
        }
    }

    /**
     * Uses vibrate(long, AudioAttributes) with alarm usage on API 21 and above; the amplitude
     * parameter is not read on this path.
     */
    static void vibrateLegacy(Vibrator vibrator, long duration, int amplitude) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                AudioAttributes att = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();
                vibrator.vibrate(duration, att);
            } catch (Exception e) {
                Log.e(TAG, "error:" + e.toString());
            }
        }
    }   


    /**
     * Chooses a path by API level: 26 and above vibrate with amplitude, 21 to 25 use the
     * alarm-usage path, and anything lower or a device without a vibrator does nothing.
     */
    public static void SetVibrator(Activity ctx, long milliSecond, int amplitude)
    {
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                vibrateOneShot(vibrator, milliSecond, amplitude);
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                vibrateLegacy(vibrator, milliSecond, amplitude);
            }
        }
    }

    public static void SetBadger(Activity ctx, int badgeCount, String TitleText, String SubText)
    {

    // Only exactly 0 clears; negative counts go down the apply branch like positive ones.
    if (badgeCount  == 0) {
            ShortcutBadger.removeCount(ctx);
            cancelBadge(ctx);
        } else {
            ShortcutBadger.applyCount(ctx, badgeCount);
            showBadgeNotification(badgeCount, TitleText, SubText, ctx);
        }
    }

    public static String GetCountryCode(Activity ctx)
    {
        String countryCode = ctx.getResources().getConfiguration().locale.getCountry();
        
        Log.e(TAG, countryCode);
        return countryCode;
    }
  
    /**
     * cancelAll removes every notification this app has posted, not only the badge notification
     * with id 1.
     */
    static void cancelBadge(Activity ctx)
    {
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * Returns false only when no NotificationManager is available; otherwise it posts and returns
     * true. Tapping the notification relaunches the caller's own activity class.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    @TargetApi(Build.VERSION_CODES.O)
    static boolean showBadgeNotification(int count, String Title, String SubText , Activity ctx)
    {
        NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            return false;
        }
        // Registers a channel whose id and name are "badge", with badges shown; the notification
        // itself is later bound to the channel named after the package.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = "badge";
            CharSequence name = channelId;
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
            notificationChannel.setShowBadge(true);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        Intent launchIntent = new Intent(ctx, ctx.getClass());
        PendingIntent contentIntent;
        // API 31 and above require an explicit mutability flag on a PendingIntent, so
        // FLAG_IMMUTABLE is passed there and 0 on older levels.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(ctx, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(ctx, 0, launchIntent, 0);
        }
        Notification.Builder builder = new Notification.Builder(ctx);
        builder.setContentTitle(Title)
                .setContentText(SubText)
                .setOngoing(true)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setNumber(count)
                .setSmallIcon(R.drawable.ic_launcher_gk)
                .setPriority(Notification.PRIORITY_MAX)
                .setOnlyAlertOnce(true);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
            // The image view is first given the launcher icon and then the decoded noti_bg bitmap,
            // so the bitmap is what shows.
            RemoteViews contentView = new RemoteViews(ctx.getPackageName(), R.layout.cur_noti);
            contentView.setImageViewResource(R.id.image, R.drawable.ic_launcher_gk);
            contentView.setImageViewBitmap(R.id.image, BitmapFactory.decodeResource(ctx.getResources(), R.drawable.noti_bg));
            builder.setCustomContentView(contentView);
        }
		else{
		 builder.setBadgeIconType(R.drawable.ic_launcher_gk)
                .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.app_icon))
                .setColor(0xff1a73e8);
		}
        // This channel id is also the package name, and it is null if the package lookup throws.
        String channelId = getPackageName(ctx);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createBadgeChannel(mNotificationManager, channelId);
            builder.setBadgeIconType(Notification.BADGE_ICON_SMALL).setChannelId(channelId);
        }

        Notification notification = builder.build();

        // Set the message count on extraNotification when the platform provides that field
        try {
            // If Notification has no extraNotification field or method, the exception is printed
            // and the notification is still posted below.
            Object extraNotificationObj = notification.getClass().getDeclaredField("extraNotification")
                    .get(notification);

            Method setMessageCountMethod = extraNotificationObj.getClass().getDeclaredMethod("setMessageCount",
                    int.class);
            setMessageCountMethod.invoke(extraNotificationObj, count);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Because the id is fixed at 1, each call replaces the earlier badge notification instead
        // of adding another one.
        mNotificationManager.notify(1, notification);
        
        return true;
    }

    /**
     * Creates a silent channel; creating it again with an id that already exists keeps the
     * existing channel instead of making a duplicate.
     */
    @TargetApi(Build.VERSION_CODES.O)
    static void createBadgeChannel(NotificationManager notificationManager, String channelId)
    {
        CharSequence name = "ShortcutBadger Sample";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel mChannel = new NotificationChannel(channelId, name,
                importance);
        mChannel.setSound(null, null);
        mChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);

        notificationManager.createNotificationChannel(mChannel);
    }
	/**
	 * Synchronized on Utils.class; returns the package name reported by PackageManager for this
	 * context's own package, or null when the lookup throws.
	 */
	public synchronized static String getPackageName(Context ctx) {
			try {
					PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
					return pInfo.packageName;
			} catch(Exception e) {
					e.printStackTrace();
			}
			return null;
	}
     public static void GetUnityPkgName(Activity ctx) {
             // Sends the package name to LoadPkgName on "main"; the value is null if the lookup
             // failed.
             UnityPlayer.UnitySendMessage("main", "LoadPkgName", getPackageName(ctx));
     }
}
