/*
 * Runs a single-item checkout through the PayPal Android SDK and reports the outcome to a
 * caller-supplied Handler. initBillinglib must run first: it stores the handler and billing entry,
 * builds the shared static PayPalConfiguration and starts PayPalService. purchaseItem remembers
 * the order and launches PaymentActivity for a result. onActivityResult turns that result into one
 * handler message, after filling the remembered order from the confirmation. onDestroy stops the
 * service started during setup.
 */
package com.obtetro.billing.provider.stripe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.obtetro.billing.ObteTroBillinglibConstants;
import com.obtetro.billing.api.IAPVerifyListener;
import com.obtetro.billing.api.IBillinglibManager;
import com.obtetro.billing.entry.IBillingEntry;
import com.obtetro.billing.entry.IPaymentOrderEntry;
import com.obtetro.billing.utils.ObteTroBillinglibUtils;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;

public class StripeBillingManager implements IBillinglibManager {

    private static String TAG = StripeBillingManager.class.getSimpleName();
    /**
     * Process-wide instance created by getInstance; it keeps the Context it was first built with.
     */
    private static StripeBillingManager stripeBillingManager;
    private Context context;
    private Handler mHandler;
    /**
     * The order from the latest purchaseItem call; onActivityResult fills it from the PayPal
     * confirmation.
     */
    private IPaymentOrderEntry currentPayment;
    private IBillingEntry billingEntry;

    /**
     * - Set to PayPalConfiguration.ENVIRONMENT_PRODUCTION to move real money.
     * <p>
     * - Set to PayPalConfiguration.ENVIRONMENT_SANDBOX to use your test credentials
     * from https://developer.paypal.com
     * <p>
     * - Set to PayPalConfiguration.ENVIRONMENT_NO_NETWORK to kick the tires
     * without communicating to PayPal's servers.
     */
    private static final String CONFIG_ENVIRONMENT_PRODUCTION = PayPalConfiguration.ENVIRONMENT_PRODUCTION;

    private static final String CONFIG_ENVIRONMENT_SANDBOX = PayPalConfiguration.ENVIRONMENT_SANDBOX;

    // Note: this constant values can be anything, and are used to identify the respective response intents
    private static final int REQUEST_CODE_PAYMENT = 1;
    private static final int REQUEST_CODE_FUTURE_PAYMENT = 2;
    private static final int REQUEST_CODE_PROFILE_SHARING = 3;
    /**
     * Static and rebuilt on each initBillinglib call; purchaseItem reuses it, so setup must come
     * before any purchase.
     */
    private static PayPalConfiguration config;

    private StripeBillingManager(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the instance without synchronization; on later calls the context argument is
     * ignored and the first context stays in use.
     */
    public static StripeBillingManager getInstance(Context context) {
        if (stripeBillingManager == null) {
            stripeBillingManager = new StripeBillingManager(context);
        }
        return stripeBillingManager;
    }


    @Override
    public void initBillinglib(Handler handler, IBillingEntry billingEntry, IAPVerifyListener iapVerifyListener, boolean isNeedServerVerify) {
        this.mHandler = handler;
        this.billingEntry = billingEntry;
        // A live-mode entry selects the production environment; otherwise sandbox is used. Both
        // branches take the client id from getAppId.
        if (billingEntry != null && billingEntry.isLiveMode()) {
            config = new PayPalConfiguration()
                    .environment(CONFIG_ENVIRONMENT_PRODUCTION)
                    .clientId(billingEntry.getAppId())
                    .merchantName("Sample Merchant");
        } else {
            config =  new PayPalConfiguration()
                    .environment(CONFIG_ENVIRONMENT_SANDBOX)
                    .clientId(billingEntry.getAppId())
                    .merchantName("Sample Merchant");
        }

        // The service started here is stopped in onDestroy.
        Intent intent = new Intent(context, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        context.startService(intent);
    }

    @Override
    public void purchaseItem(IPaymentOrderEntry iPaymentOrderEntry) {
        // Stored before the null check, so a null order also clears the previously remembered one.
        currentPayment = iPaymentOrderEntry;
        if (iPaymentOrderEntry != null) {
            // The price goes through String.valueOf so BigDecimal is built from its decimal text;
            // a price printed as 4.99 becomes exactly 4.99. The sale intent requests immediate
            // capture.
            PayPalPayment thingToBuy = new PayPalPayment(new BigDecimal(String.valueOf(iPaymentOrderEntry.getProductPrice())), iPaymentOrderEntry.getProductCurrency(),
                    iPaymentOrderEntry.getProductName(), PayPalPayment.PAYMENT_INTENT_SALE);

            Intent intent = new Intent(context, PaymentActivity.class);

            // send the same configuration for restart resiliency
            intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);

            // The context must be an Activity for the cast below, and the result comes back
            // through onActivityResult tagged with REQUEST_CODE_PAYMENT.
            intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);

            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_PAYMENT);
        }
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for REQUEST_CODE_PAYMENT are handled; any other request code is ignored.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    try {
                        Log.i(TAG, confirm.toJSONObject().toString(4));
                        Log.i(TAG, confirm.getPayment().toJSONObject().toString(4));

                        // Both the confirmation JSON and its payment JSON, indented by 4, are
                        // written into currentPayment before the handler is told to start server
                        // verification.
                        ObteTroBillinglibUtils.parsePaypalPayment(currentPayment, confirm.toJSONObject().toString(4), confirm.getPayment().toJSONObject().toString(4));
                        mHandler.sendEmptyMessage(ObteTroBillinglibConstants.HANDLER_SERVER_VERIFY);
                    } catch (JSONException e) {
                        // A JSON failure is reported as a failed payment rather than an error.
                        Log.e(TAG, "an extremely unlikely failure occurred: ", e);
                        mHandler.sendEmptyMessage(ObteTroBillinglibConstants.HANDLER_PAY_FAILED);
                    }
                } else {
                    // RESULT_OK without a confirmation extra is treated as a failed payment.
                    mHandler.sendEmptyMessage(ObteTroBillinglibConstants.HANDLER_PAY_FAILED);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i(TAG, "The user canceled.");
                mHandler.sendEmptyMessage(ObteTroBillinglibConstants.HANDLER_PAY_CANCEL);
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                Log.i(TAG, "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
                // Result codes other than OK, canceled or invalid extras send no message at all.
                mHandler.sendEmptyMessage(ObteTroBillinglibConstants.HANDLER_PAY_ERROR);
            }
        }
    }

    @Override
    public void querySKUDetails(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus) {

    }

    @Override
    public void onDestroy() {
        // Pairs with startService in initBillinglib.
        context.stopService(new Intent(context, PayPalService.class));
    }

    @Override
    public void doPurchaseConsume(List<IPaymentOrderEntry> paymentOrders) {

    }

    @Override
    public void doPurchaseRestore(List<IPaymentOrderEntry> paymentOrders) {

    }
}
