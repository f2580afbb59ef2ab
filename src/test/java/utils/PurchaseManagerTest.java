/*
 * Checks utils.PurchaseManager against the BillingClient under stubs. It reads back what reaches
 * the game under the Unity log tag and what BillingClient was asked under the Billing tag. setUp
 * gives every test the same three-SKU catalogue and clears the static PurchaseManager.instance
 * before each test. BillingClient's purchase screen only ever answers unpaid, so the paid case is
 * fed straight to the manager's purchases listener.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() {
        // BillingClient reads this at every details query, so it must be set before init runs.
        System.setProperty("billing.products", "gem_100=$0.99, gem_500=$4.99, vip_month=$2.99");
        PurchaseManager.instance = null;
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void initSendsPricesOfKnownSkusOnly() {
        PurchaseManager.init(activity, "gem_100|nope|gem_500");
        // nope is not in the catalogue, so BillingClient leaves it out and only two sku|price
        // pairs reach the game, in the order asked.
        assertEquals(List.of("main InitPrices gem_100|$0.99|gem_500|$4.99"), logs("Unity"));
    }

    @Test
    public void purchaseOpensScreenOnlyForKnownSkuAndUnpaidSendsNothing() {
        PurchaseManager.init(activity, "gem_100|gem_500|nope");
        PurchaseManager.purchase(activity, "nope");
        PurchaseManager.purchase(activity, "gem_500");
        List<String> screens = new ArrayList<>();
        for (String message : logs("Billing")) {
            if (message.startsWith("purchase ")) screens.add(message);
        }
        // Only gem_500 reached the purchase screen. nope, which init got no details for, opened
        // none.
        assertEquals(List.of("purchase gem_500 inapp: 1 user cancelled"), screens);
        assertEquals(1, logs("Unity").size()); // the prices alone, no PayResult
    }

    @Test
    public void paidPurchaseIsReportedAndConsumed() {
        PurchaseManager.init(activity, "gem_100");
        // A paid answer: code 0 and a Purchase in state 1 with token-1.
        PurchaseManager.getInstance().a(new BillingResult(0, ""), List.of(new Purchase(1, "token-1")));
        assertTrue(logs("Unity").contains("main PayResult true"));
        assertTrue(logs("Billing").contains("consume token-1: 0"));
    }

    @Test
    public void subscribeOpensScreenForSubscription() {
        PurchaseManager.init(activity, "gem_100");
        PurchaseManager.subscribe(activity, "vip_month");
        // vip_month was never passed to init, yet its screen still opens, with type subs.
        assertTrue(logs("Billing").contains("purchase vip_month subs: 1 user cancelled"));
    }
}
