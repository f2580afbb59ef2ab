// The start: one short example that plays the game's part. Under Robolectric it brings up an Activity and makes
// the calls given in -Dcalls ("GetAndroidVersion; init gem_100|gem_500; purchase gem_100"), in order, as the
// game's C# makes them; the log, with what reaches the game and what the billing stand-in answers, goes to stdout.
import android.app.Activity;

import gk.common.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import utils.PurchaseManager;

/**
 * Robolectric runs this on the JVM with no device, so the Activity, the Android log and the system
 * services the calls reach all work.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGame
{
    @Test
    public void play()
    {
        // The Android log goes to stdout, so the lines UnityPlayer writes under the tag Unity and
        // the lines BillingClient writes under the tag Billing appear in the run's output, right
        // after the "> call" line that caused them.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no -Dcalls the property is empty and split gives one empty string, so the switch
        // meets args[0] = "" and prints "unknown call: ".
        for (String call : System.getProperty("calls", "").split(";")) {
            // Words are split on runs of spaces, so "SetVibrator 500 51" gives SetVibrator, 500,
            // 51. A call with too few words throws ArrayIndexOutOfBoundsException and a non-number
            // throws NumberFormatException, and either ends the run.
            String[] args = call.trim().split(" +");
            System.out.println("> " + call.trim());
            switch (args[0]) {
                case "GetAndroidVersion": Utils.GetAndroidVersion(); break;
                case "GetUnityPkgName": Utils.GetUnityPkgName(activity); break;
                // Only the country code is printed here, because it is returned, while the other
                // Utils calls report to the game through the log.
                case "GetCountryCode": System.out.println("GetCountryCode returned " + Utils.GetCountryCode(activity)); break;
                case "SetVibrator": Utils.SetVibrator(activity, Long.parseLong(args[1]), Integer.parseInt(args[2])); break;
                case "SetBadger": Utils.SetBadger(activity, Integer.parseInt(args[1]), args[2], args[3]); break;
                case "init": PurchaseManager.init(activity, args[1]); break;
                case "purchase": PurchaseManager.purchase(activity, args[1]); break;
                case "subscribe": PurchaseManager.subscribe(activity, args[1]); break;
                default: System.out.println("unknown call: " + call.trim());
            }
        }
    }
}
