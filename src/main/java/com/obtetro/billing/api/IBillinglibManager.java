package com.obtetro.billing.api;

import android.content.Intent;
import android.os.Handler;

import com.obtetro.billing.entry.IBillingEntry;
import com.obtetro.billing.entry.IPaymentOrderEntry;

import java.util.List;

/**
 * Billing API shared by all providers. Results arrive asynchronously as Message objects on the
 * Handler given to initBillinglib. Each message's what is a ObteTroBillinglibConstants code.
 */
public interface IBillinglibManager {

    void initBillinglib(Handler callerHandler, IBillingEntry billingConfig,
                        IAPVerifyListener iapVerifyListener, boolean isNeedServerVerify);

    void purchaseItem(String productID);

    void purchaseItem(IPaymentOrderEntry paymentOrder);

    void purchaseItem(IPaymentOrderEntry paymentOrder, IAPVerifyListener iapVerifyListener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void doPurchaseRestore(List<IPaymentOrderEntry> paymentOrders);

    void doPurchaseConsume(List<IPaymentOrderEntry> paymentOrders);

    void querySKUDetails(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus);

    void getPurchaseToken(IPaymentOrderEntry iPaymentOrderEntry);

    void onDestroy();

}
