// Stand-in for the Play Billing Library's BillingClient (com.android.billingclient:billing, the
// SkuDetails API): not the real library. This device has no store: every request is answered by
// BillingClient.store, whose default answers BILLING_UNAVAILABLE with no SKU details and no purchase.
// Only a test replaces it (see Store).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    /**
     * What answers this client. The default is a device without a store; a test alone may install
     * its own (answering OK with SKU details and a purchase) and put the previous one back after.
     */
    public interface Store {
        /** The response code of a connection, a query, a billing flow and a consumption. */
        default int responseCode() {
            return BillingResponseCode.BILLING_UNAVAILABLE;
        }

        default List<SkuDetails> skuDetails(List<String> skus, String skuType) {
            return Collections.emptyList();
        }

        /** The purchases that a billing flow for these details makes. */
        default List<Purchase> buy(SkuDetails skuDetails) {
            return Collections.emptyList();
        }

        /** The purchases owned. */
        default List<Purchase> purchases(String skuType) {
            return Collections.emptyList();
        }
    }

    public static Store store = new Store() {
    };

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        BillingResult result = answer();
        mainHandler.post(() -> stateListener.onBillingSetupFinished(result));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        BillingResult result = answer();
        List<SkuDetails> skuDetails = isOk(result) ? store.skuDetails(params.skusList, params.skuType) : null;
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(result, skuDetails));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = answer();
        if (isOk(result)) {
            List<Purchase> purchases = store.buy(params.skuDetails);
            mainHandler.post(() -> listener.onPurchasesUpdated(result, purchases));
        }
        return result;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult result = answer();
        mainHandler.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        BillingResult result = answer();
        return new Purchase.PurchasesResult(result, isOk(result) ? store.purchases(skuType) : null);
    }

    private static BillingResult answer() {
        int code = store.responseCode();
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "No billing service on this device");
    }

    private static boolean isOk(BillingResult result) {
        return result.getResponseCode() == BillingResponseCode.OK;
    }
}
