package com.obtetro.billing.api;

import com.obtetro.billing.entry.IBillingEntry;

/**
 * Verifies a purchase with the app's server.
 */
public interface IAPVerifyListener {

    void doIAPVerify(IBillingEntry.Provider provider, IPurchaseData purchaseData);

}
