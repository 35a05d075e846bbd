package com.zenneria.internetdatausage.task;

import android.content.Context;

/**
 * Ads may show only to a user who is not premium. A flag never written counts as not premium.
 */
public class AdEligibility {

    public static boolean isEligible(Context context) {
        return !context.getSharedPreferences("Premium", Context.MODE_PRIVATE)
                .getBoolean("IsPremium", false);
    }
}
