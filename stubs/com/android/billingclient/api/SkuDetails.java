// Stand-in for the Play Billing Library's SkuDetails: not the real library; it keeps the store's
// JSON and reads its fields from it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final String originalJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        new JSONObject(jsonSkuDetails);
        this.originalJson = jsonSkuDetails;
    }

    public String getPrice() {
        try {
            return new JSONObject(originalJson).optString("price");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
