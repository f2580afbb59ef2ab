/*
 * Singleton bridge between Unity and the Play Billing client. Unity calls init with a
 * "|"-separated product list, which is kept in a static field; the client is then created with
 * this object as its PurchasesUpdatedListener, and a connection is started. Every successful
 * connection sets billingReady and sends a price string to InitPrices. purchase and subscribe wrap
 * their work in Runnables and pass them to executeServiceRequest, which runs them at once when
 * billing is ready and otherwise after a new setup. Purchase updates reach handlePurchase, which
 * messages PayResult. init must come first, because purchase needs both the client and the product
 * list.
 */
package utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class PurchaseManager implements PurchasesUpdatedListener {    // Unity에서 스마트폰으로 보내는 시그널 받음 <- 실질적인 인식처리

    /**
     * Created on the first getInstance call; the static entry points and the listener callbacks
     * all reach the client through it.
     */
    static PurchaseManager instance;
    BillingClient billingClient;
    /**
     * Set to true only in the setup callback when its result's a() is 0, and set back to false by
     * the state listener's no-argument a().
     */
    boolean billingReady = false;
    /**
     * Read by querySkuDetails and purchase; if it is still null, splitSkus throws a
     * NullPointerException.
     */
    static String productIds;
    public static String logTag = ""; //필터로 사용하기 위한 str

    public static PurchaseManager getInstance(){
        if(instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    /**
     * The Runnable only logs, so this call's real effect is to start a connection, and a
     * successful setup then triggers the price query.
     */
    public void initialize(Activity activity, String skus){
        this.productIds = skus;
        billingClient = BillingClient.a(activity).a().a(this).b(); // 결제 처리 대리자 지정

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                Log.d(logTag, "");
            }
        });
    }
    // 결제 후 결과를 처리한다.
    @Override
    public void a(@NonNull BillingResult responseCode, @Nullable List<Purchase> purchases) {
        // Each purchase goes to handlePurchase, in list order, only when the result's a() is 0 and
        // the list is non-null; in every other case nothing is sent to Unity.
        Log.d(logTag, "onPurchasesUpdated~~~~~"+responseCode.a() );

        if (responseCode.a() == 0 && purchases != null) {
            for (int i = 0; i < purchases.size(); i++) {
                handlePurchase(purchases.get(i));
            }
        }
        else{
           responseCode.a();
        }
    }

    void  handlePurchase(Purchase purchase  ) {
        // "true" is sent for each purchase passed in, whatever its a() returns.
        UnityPlayer.UnitySendMessage("main", "PayResult", "true"); //만약 결제 완료 되었다고 판단할 경우 유니티 메세지로 전송.. 
        if (purchase.a() ==  1) {
            // When purchase.a() is 1, the purchase is consumed using c() as the token; the consume
            // listener sends nothing to Unity.
            ConsumeParams acknowledgePurchaseParams = ConsumeParams.a()
                    .a(purchase.c()).a();
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void a(@NonNull BillingResult billingResult, String s) {
                    billingResult.a();
                }
            };
            getInstance().billingClient.a(acknowledgePurchaseParams, listener);
        } else {
            purchase.a();
        }
    }

    void querySkuDetails() {
        final List<String> skuList = splitSkus(productIds);
        SkuDetailsParams.Builder params = SkuDetailsParams.a();
        params.a(skuList).a("inapp");
        billingClient.a(params.a(), new SkuDetailsResponseListener() {
            @Override
            public void a(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                // Process the result.
                if (billingResult.a() == 0
                        && skuDetailsList != null) {
                    String str = "";
                    int i=0;
                    for (SkuDetails skuDetails : skuDetailsList) {
                        String sku = skuDetails.b();
                        String price = skuDetails.a();
                        // The string alternates sku and price. For A/100 then B/200 it becomes
                        // "A|100", then "A|100|B|200". An empty list sends "".
                        if(i == 0) str = "";
                        else str += "|";
                        i++;
                        str += sku+"|"+price;
                    } //가격정보를 가져옴
                    UnityPlayer.UnitySendMessage("main", "InitPrices", str); //복수개의 아이템정보를 유니티에 전송함.
                } else {
                    Log.d(logTag, "querySkuDetailsAsync=>"+billingResult.a()+";"+billingResult.c());
                }
            }
        });
    }

    void startConnection(final Runnable onSuccess){
        billingClient.a(new BillingClientStateListener() {
            @Override
            public void a(@NonNull BillingResult billingResult) {
                Log.d(logTag, "Setup finished. Response code: " + billingResult.a());
                // onSuccess runs before querySkuDetails, so prices are sent again after every
                // successful connection, including connections started by purchase or subscribe.
                if (billingResult.a() == 0) {
                    billingReady = true;
                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                    querySkuDetails();
                }
            }

            @Override
            public void a() {
                billingReady = false;
            }
        });
    }

    /**
     * If setup does not return 0, the Runnable never runs, and the request is dropped without any
     * message to Unity.
     */
    private void executeServiceRequest(final Runnable onSuccess){
        if(billingReady){
            onSuccess.run();
        }
        else{
            Log.d(logTag, "executeServiceRequest");
            startConnection(onSuccess);
        }
    }

    public static void init(Activity activity,String productskus){ // productskus를 입력받음.
        getInstance().initialize(activity, productskus);
    }

    static List<String> splitSkus(String productids){
        List<String> list = new ArrayList<>();
        // The pipe is escaped because split takes a regex. "a|b|c" gives [a, b, c], "a||b" keeps
        // an empty middle entry, and trailing empty entries are removed.
        String[] arr = productids.split("\\|");
        for(int i = 0 ; i < arr.length ; i++){
            list.add(arr[i]);
        }
        return list;
    }

    /**
     * Queries "inapp" details for the whole list from init, not only this sku, and launches a flow
     * for each detail whose b() equals the requested sku. A sku missing from that list therefore
     * launches nothing.
     */
    public static void purchase(final Activity activity, String sku){
        final Runnable onSuccess = new Runnable(){
            Activity targetActivity = activity;
            String targetSku = sku;

            @Override
            public void run(){
                List<String> skuList = splitSkus(productIds);
                SkuDetailsParams.Builder params = SkuDetailsParams.a();
                params.a(skuList).a("inapp");

                getInstance().billingClient.a(params.a(), new SkuDetailsResponseListener() {
                    @Override
                    public void a(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {

                        Log.d(logTag, "Pay~~~:"+ billingResult.a() );

                        if (billingResult.a() == 0
                                && skuDetailsList != null) {

                            for (SkuDetails skuDetails : skuDetailsList) {
                                String sku = skuDetails.b();
                                if(sku.equals(targetSku)){
                                    BillingFlowParams billingFlowParams = BillingFlowParams.a()
                                            .a(skuDetails)
                                            .a();
                                    getInstance().billingClient.a(targetActivity, billingFlowParams);
                                  }
                            }
                        }
                    }
                });
            }
        };
        getInstance().executeServiceRequest(onSuccess);
    }

    /**
     * Queries "subs" details for just the given sku, so productIds is not involved; a flow is
     * launched for each returned detail whose b() matches that sku.
     */
    public static void subscribe(final Activity activity, String sku){
        final Runnable onSuccess = new Runnable(){
            Activity targetActivity = activity;
            String targetSku = sku;

            @Override
            public void run(){
                List<String> skuList = new ArrayList<>();
                skuList.add(sku);
                SkuDetailsParams.Builder params = SkuDetailsParams.a();
                params.a(skuList).a("subs");
                getInstance().billingClient.a(params.a(), new SkuDetailsResponseListener() {
                    @Override
                    public void a(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                        if (billingResult.a() == 0
                                && skuDetailsList != null) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                              if(skuDetails.b().equals(targetSku)){
                                    BillingFlowParams billingFlowParams = BillingFlowParams.a()
                                            .a(skuDetails)
                                            .a();
                                    getInstance().billingClient.a(targetActivity, billingFlowParams);
                                }
                            }
                        }
                    }
                });
            }
        };
        getInstance().executeServiceRequest(onSuccess);
    } 
}
