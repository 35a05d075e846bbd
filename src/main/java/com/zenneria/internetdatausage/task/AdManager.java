package com.zenneria.internetdatausage.task;

import android.content.Context;

import com.zenneria.internetdatausage.billing.BillingStandIn;

/**
 * Keeps the "IsPremium" flag in the "Premium" preferences in step with the store: it is true only
 * while the store reports the remove-ads item as bought. Ads themselves are not shown.
 */
public class AdManager {

    public static final String REMOVE_ADS_ITEM = "remove_ads";

    public static void init(Context context) {
        boolean bought = BillingStandIn.isOwned(context, REMOVE_ADS_ITEM);
        context.getSharedPreferences("Premium", Context.MODE_PRIVATE).edit()
                .putBoolean("IsPremium", bought).apply();
    }
}
