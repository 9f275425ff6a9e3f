/*
 * Implements every IBillinglibManager operation as a no-op: each method has an empty body, so
 * setup, all three purchase overloads, token requests, activity results, SKU queries, consume,
 * restore and teardown return at once. No handler messages are sent and no listener is called.
 * Callers that wait for a handler message after calling these methods will receive nothing from
 * this class.
 */
package com.obtetro.billing.provider.payssion;

import android.content.Intent;
import android.os.Handler;

import com.obtetro.billing.api.IAPVerifyListener;
import com.obtetro.billing.api.IBillinglibManager;
import com.obtetro.billing.entry.IBillingEntry;
import com.obtetro.billing.entry.IPaymentOrderEntry;

import java.util.List;

public class PayssionBillingManager implements IBillinglibManager {

    @Override
    public void initBillinglib(Handler handler, IBillingEntry billingEntry, IAPVerifyListener iapVerifyListener, boolean isNeedServerVerify) {

    }

    @Override
    public void purchaseItem(IPaymentOrderEntry iPaymentOrderEntry) {

    }

    @Override
    public void purchaseItem(IPaymentOrderEntry iPaymentOrderEntry, IAPVerifyListener iapVerifyListener) {

    }

    @Override
    public void purchaseItem(String productId) {

    }

    @Override
    public void getPurchaseToken(IPaymentOrderEntry iPaymentOrderEntry) {

    }

    /**
     * The request code, result code and intent are ignored, so a result routed here produces no
     * outcome message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void querySKUDetails(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void doPurchaseConsume(List<IPaymentOrderEntry> paymentOrders) {

    }

    @Override
    public void doPurchaseRestore(List<IPaymentOrderEntry> paymentOrders) {

    }
}
