/*
 * Maps a provider choice to its billing manager singleton, returning null when no manager exists
 * for it.
 */
package com.obtetro.billing;

import android.content.Context;

import com.obtetro.billing.api.IBillinglibManager;
import com.obtetro.billing.entry.IBillingEntry;
import com.obtetro.billing.provider.google.GoogleBillingManager;
import com.obtetro.billing.provider.xsolla.XsollaBillingManager;

public class ObteTroBillinglibFactory {

    public static IBillinglibManager getBillinglibManager(Context context, IBillingEntry.Provider billingProvider) {
        // A null provider, PayPal, or any value not matched below gives null, so callers must
        // check the result.
        if (null == billingProvider) {
            return null;
        }

        IBillinglibManager billinglibManager = null;
        if (billingProvider.equals(IBillingEntry.Provider.BILLING_PROVIDER_GOOGLE)) {
            // Returns the instance cached for this Context, creating it on first use.
            billinglibManager = GoogleBillingManager.getInstance(context);
        } else if (billingProvider.equals(IBillingEntry.Provider.BILLING_PROVIDER_PAYPAL)) {
            billinglibManager = null;
        } else if (billingProvider.equals(IBillingEntry.Provider.BILLING_PROVIDER_XSOLLA)) {
            billinglibManager = XsollaBillingManager.getInstance(context);
        }
        return billinglibManager;
    }

}
