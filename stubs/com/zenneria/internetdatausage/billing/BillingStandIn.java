/*
 * Stand-in for the app store's billing service (in-app purchases). The store is not rebuilt: no
 * purchase screen is shown and nothing is paid, so every item answers "not bought". Only a test's
 * own call to setOwnedForTest can mark an item bought; no main code calls it.
 */
package com.zenneria.internetdatausage.billing;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class BillingStandIn {

    private static final Set<String> ownedItems = new HashSet<>();

    /**
     * Whether the store reports the item as bought by this user.
     */
    public static synchronized boolean isOwned(Context context, String itemId) {
        return ownedItems.contains(itemId);
    }

    /**
     * Starts the store's purchase of the item and answers whether it ends bought. Unpaid here, so
     * the answer is the item's current ownership.
     */
    public static synchronized boolean purchase(Activity activity, String itemId) {
        return ownedItems.contains(itemId);
    }

    public static synchronized void setOwnedForTest(String itemId, boolean owned) {
        if (owned) {
            ownedItems.add(itemId);
        } else {
            ownedItems.remove(itemId);
        }
    }
}
