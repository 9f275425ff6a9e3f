/*
 * Implements the billing interface on Google Play through an IabHelper: initBillinglib builds the
 * helper and starts setup, and purchase, restore, consume and inventory calls then each start an
 * async helper operation whose listeners report back, mostly as Messages on callerHandler.
 * Managers are cached per Context in a static map, and onDestroy drops the helper and that cache
 * entry. purchaseItem records currentPayment, which the purchase listener later reads to decide
 * between consuming and immediate verification. With server verification on, purchase data and
 * signature go to the IAPVerifyListener in place of a success message.
 */
package com.obtetro.billing.provider.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obtetro.billing.ObteTroBillinglibConstants;
import com.obtetro.billing.api.IAPVerifyListener;
import com.obtetro.billing.api.IBillinglibManager;
import com.obtetro.billing.api.IPurchaseData;
import com.obtetro.billing.entry.IBillingEntry;
import com.obtetro.billing.entry.IPaymentOrderEntry;
import com.obtetro.billing.type.ProductType;
import com.obtetro.billing.utils.ObteTroBillinglibUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Google Play billing through IabHelper, with one instance per Context. Results go to
 * callerHandler as ObteTroBillinglibConstants codes. IabHelper runs one async operation at a time.
 * A second one throws IabAsyncInProgressException, which is reported to the caller as an error
 * message.
 */
public class GoogleBillingManager implements IBillinglibManager {

    private static String TAG = GoogleBillingManager.class.getSimpleName();
    /**
     * Reassigned on every getInstance call, so it only tracks the instance returned most recently;
     * lookups go through managersByContext.
     */
    private static GoogleBillingManager googleBillingManager;
    public static String TEST_SKU = "android.test.purchased";

    /**
     * Set by initBillinglib; when true, the purchase and consume listeners pass purchase data and
     * signature to iapVerifyListener instead of reporting plain success.
     */
    private boolean isNeedServerVerify;
    /**
     * Receives every result message; it is set only by initBillinglib, so that call must come
     * before any other operation.
     */
    private Handler callerHandler;
    private Context context;
    /**
     * Null before initBillinglib and after onDestroy; purchaseItem, doPurchaseRestore and
     * doPurchaseConsume use it without checking, so they also need init first.
     */
    private IabHelper mHelper;
    /**
     * One manager per Context; an entry and its Context stay referenced until onDestroy removes
     * it.
     */
    private static HashMap<Context, IBillinglibManager> managersByContext = new HashMap<Context, IBillinglibManager>();
    private IAPVerifyListener iapVerifyListener;

    /**
     * Last order passed to purchaseItem; the purchase listener reads its product type to choose
     * between consuming and verifying at once.
     */
    private IPaymentOrderEntry currentPayment;

    private GoogleBillingManager(Context context) {
        this.context = context;
    }

    /**
     * Looks the Context up in the map and creates and stores a manager only on a miss, so repeated
     * calls with one Context return the same object and its state.
     */
    public static GoogleBillingManager getInstance(Context context) {
        googleBillingManager = (GoogleBillingManager) managersByContext.get(context);
        if (googleBillingManager == null) {
            googleBillingManager = new GoogleBillingManager(context);
            managersByContext.put(context, googleBillingManager);
        }
        return googleBillingManager;
    }

    /**
     * Stores the handler, listener and flag, builds a fresh IabHelper from the config's app secret
     * key, then starts setup; the result comes back later as HANDLER_INIT_SUCCESS or
     * HANDLER_INIT_FAILED carrying the helper's result message.
     */
    @Override
    public void initBillinglib(final Handler callerHandler, IBillingEntry billingConfig, IAPVerifyListener iapVerifyListener, boolean isNeedServerVerify) {
        this.callerHandler = callerHandler;
        this.iapVerifyListener = iapVerifyListener;
        this.isNeedServerVerify = isNeedServerVerify;

        //Init PlayStore Billing
        mHelper = new IabHelper(context, billingConfig.getAppSecretKey());
        // In non-live mode debug logging is explicitly turned off.
        if (null != billingConfig && !billingConfig.isLiveMode()) {
            mHelper.enableDebugLogging(false);
        }

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Message msg = new Message();
                // Success also needs mHelper still set, so setup that finishes after onDestroy is
                // reported as HANDLER_INIT_FAILED.
                if (true == result.isSuccess() && null != mHelper) {
                    msg.what = ObteTroBillinglibConstants.HANDLER_INIT_SUCCESS;
                    msg.obj = ObteTroBillinglibUtils.createIMessage(result.getMessage(), null, null);
                } else {
                    Log.d(TAG, "Problem setting up In-app Billing: " + result);
                    msg.what = ObteTroBillinglibConstants.HANDLER_INIT_FAILED;
                    msg.obj = ObteTroBillinglibUtils.createIMessage(result.getMessage(), null, null);
                }
                callerHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void purchaseItem(String productID) {

    }

    /**
     * method purchaseItem
     *
     * @param iPaymentOrderEntry
     * @return void
     */
    @Override
    public void purchaseItem(IPaymentOrderEntry iPaymentOrderEntry) {

        // Stored before launching so mPurchaseFinishedListener can read the product type when the
        // result arrives.
        this.currentPayment = iPaymentOrderEntry;
        try {
            // Subscriptions use the subscription flow and every other product type the in-app
            // flow; both pass request code 0 and an empty payload, and Play's result reaches the
            // helper through onActivityResult.
            if (null != currentPayment && (currentPayment.getProductType().getValue() == ProductType.SUBSCRIPTION.getValue())) {
                mHelper.launchSubscriptionPurchaseFlow((Activity) context, iPaymentOrderEntry.getProductID(), 0, mPurchaseFinishedListener, "");
            } else {
                mHelper.launchPurchaseFlow((Activity) context, iPaymentOrderEntry.getProductID(), 0, mPurchaseFinishedListener, "");
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
            // The helper allows one async operation at a time; a busy helper is reported as
            // HANDLER_PAY_ERROR, and "" + message turns a null message into the text "null".
            Message msg = new Message();
            msg.what = ObteTroBillinglibConstants.HANDLER_PAY_ERROR;
            msg.obj = ObteTroBillinglibUtils.createIMessage("" + e.getMessage(), null, null);
            callerHandler.sendMessage(msg);
        }
    }

    /**
     * method purchaseItem
     *
     * @param iPaymentOrderEntry
     * @param iapVerifyListener listener used for server-side purchase verification
     * @return void
     */
    @Override
    public void purchaseItem(IPaymentOrderEntry iPaymentOrderEntry, IAPVerifyListener iapVerifyListener) {
        // The listener is kept in the field, so it also replaces the init listener for later
        // purchases and consumes.
        this.iapVerifyListener = iapVerifyListener;
        purchaseItem(iPaymentOrderEntry);
    }


    /**
     * method onActivityResult is the response of google play IAP
     *
     * @param requestCode google purchase request code respond
     * @param resultCode  google purchase request code respond
     * @param data        google purchase request data respond
     * @return void
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mHelper != null) {
            // Hands the Play result to the helper, which calls mPurchaseFinishedListener;
            // flagEndAsync then clears the busy state so the next operation can start.
            mHelper.handleActivityResult(requestCode, resultCode, data);
            mHelper.flagEndAsync();
        }
    }

    /**
     * method doPurchaseRestore
     *
     * @param iPaymentOrderEntries , check the iPaymentOrderEntry purchase is own
     * @return void
     */
    @Override
    public void doPurchaseRestore(List<IPaymentOrderEntry> iPaymentOrderEntries) {

        // A null or empty list gives HANDLER_PAY_ERROR; entries that are null or lack a product ID
        // are skipped, and if none remain the result is HANDLER_SKUCHECK_FAILED.
        if (null != iPaymentOrderEntries && iPaymentOrderEntries.size() > 0) {
            List<String> productIds = new ArrayList<String>();
            for (IPaymentOrderEntry iPaymentOrderEntry : iPaymentOrderEntries) {
                if (null != iPaymentOrderEntry && null != iPaymentOrderEntry.getProductID()) {
                    productIds.add(iPaymentOrderEntry.getProductID());
                }
            }

            if (productIds.size() > 0) {
                try {
                    // Queries with SKU details for the IDs as in-app SKUs and no subscription
                    // SKUs; mCheckInventoryListener reports the outcome.
                    mHelper.queryInventoryAsync(true, productIds, null, mCheckInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = ObteTroBillinglibConstants.HANDLER_SKUCHECK_FAILED;
                    msg.obj = ObteTroBillinglibUtils.createIMessage("" + e.getMessage(), null, null);
                    callerHandler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                msg.what = ObteTroBillinglibConstants.HANDLER_SKUCHECK_FAILED;
                msg.obj = ObteTroBillinglibUtils.createIMessage("Failed to check purchase, no sku failed.", null, null);
                callerHandler.sendMessage(msg);
            }
        } else {
            Message msg = new Message();
            msg.what = ObteTroBillinglibConstants.HANDLER_PAY_ERROR;
            msg.obj = ObteTroBillinglibUtils.createIMessage("Failed to restore purchase, no productId supplied.", null, null);
            callerHandler.sendMessage(msg);
        }
    }

    /**
     * method doPurchaseConsume
     *
     * @param iPaymentOrderEntries , consume the iPaymentOrderEntry purchase
     * @return void
     */
    @Override
    public void doPurchaseConsume(List<IPaymentOrderEntry> iPaymentOrderEntries) {

        // Same input rule as doPurchaseRestore for a null or empty list, but when no entry has a
        // product ID no query runs and no message is sent.
        if (null != iPaymentOrderEntries && iPaymentOrderEntries.size() > 0) {

            List<String> productIds = new ArrayList<String>();
            for (IPaymentOrderEntry iPaymentOrderEntry : iPaymentOrderEntries) {
                if (null != iPaymentOrderEntry.getProductID()) {
                    productIds.add(iPaymentOrderEntry.getProductID());
                }
            }

            // Get Purchases (in-app and subscriptions)
            if (productIds.size() > 0) {
                try {
                    // mGotAndConsumeOwnedListener consumes the owned purchases; a busy helper here
                    // gives HANDLER_PAY_ERROR, whereas restore reports HANDLER_SKUCHECK_FAILED.
                    mHelper.queryInventoryAsync(true, productIds, null, mGotAndConsumeOwnedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = ObteTroBillinglibConstants.HANDLER_PAY_ERROR;
                    msg.obj = ObteTroBillinglibUtils.createIMessage(e.getMessage(), null, null);
                    callerHandler.sendMessage(msg);
                }
            }
        } else {
            Message msg = new Message();
            msg.what = ObteTroBillinglibConstants.HANDLER_PAY_ERROR;
            msg.obj = ObteTroBillinglibUtils.createIMessage("Failed to restore purchase, no productId supplied.", null, null);
            callerHandler.sendMessage(msg);
        }
    }

    @Override
    public void getPurchaseToken(IPaymentOrderEntry iPaymentOrderEntry) {

    }

    /**
     * method onDestroy
     *
     * @return void
     */
    @Override
    public void onDestroy() {
        // Dropping the helper makes the setup and consume listeners report failure; removing the
        // map entry means the next getInstance for this Context builds a new manager that needs
        // initBillinglib again.
        if (mHelper != null) {
            mHelper = null;
        }
        if (null != context) {
            managersByContext.remove(context);
        }
    }

    /**
     * Queries the inventory for the given SKUs
     *
     * @param querySkuDetails passed to the inventory query
     * @return void
     */
    @Override
    public void querySKUDetails(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus) {

        // On success the caller gets HANDLER_QUERY_INVENTORY_SUCCESS with the Inventory object as
        // obj; a missing or busy helper gives HANDLER_PAY_ERROR right away.
        try {
            if (null != mHelper) {
                mHelper.queryInventoryAsync(querySkuDetails, moreItemSkus, moreSubsSkus, mGotInventoryListener);
            } else {
                Message msg = new Message();
                msg.what = ObteTroBillinglibConstants.HANDLER_PAY_ERROR;
                msg.obj = ObteTroBillinglibUtils.createIMessage("mHelper is null ", null, null);
                callerHandler.sendMessage(msg);
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
            Message msg = new Message();
            msg.what = ObteTroBillinglibConstants.HANDLER_PAY_ERROR;
            msg.obj = ObteTroBillinglibUtils.createIMessage("" + e.getMessage(), null, null);
            callerHandler.sendMessage(msg);
        }
    }

    /**
     * Turns each purchase result into one message for callerHandler and starts consumption for
     * consumables; it reads currentPayment, isNeedServerVerify and iapVerifyListener as they are
     * when the result arrives.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase p) {

            // Placeholder SKU for messages when the result carries no Purchase.
            String sku = "No Sku";
            if (null != p) {
                sku = p.getSku();
            }
            Message msg = new Message();

            if (result.isFailure()) {
                // Failed results with response code 7 or 0 become HANDLER_PAY_ALREDYOWN; any
                // returned purchase is consumed, and its own outcome arrives later through
                // mConsumeFinishedListener.
                if (7 == result.getResponse() || result.getResponse() == 0) {
                    msg.what = ObteTroBillinglibConstants.HANDLER_PAY_ALREDYOWN;
                    if (null != p) {
                        try {
                            mHelper.consumeAsync(p, mConsumeFinishedListener);
                            msg.obj = ObteTroBillinglibUtils.createIMessage(result.getMessage(), sku, null);
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            // If the helper is busy the code changes to HANDLER_PAY_ERROR and the
                            // SKU is dropped from the message.
                            msg.what = ObteTroBillinglibConstants.HANDLER_PAY_ERROR;
                            msg.obj = ObteTroBillinglibUtils.createIMessage("" + e.getMessage(), null, null);
                        }
                    } else {
                        msg.obj = ObteTroBillinglibUtils.createIMessage(result.getMessage(), sku, null);
                    }
                } else {
                    msg.what = ObteTroBillinglibConstants.HANDLER_PAY_FAILED;
                    msg.obj = ObteTroBillinglibUtils.createIMessage(result.getMessage(), sku, null);
                }
                Log.d(TAG, "Error purchasing: " + result);
            } else {
                Log.d(TAG, "Purchase success: " + sku);
                // With server verification on and a listener present, msg keeps what 0 and no obj
                // but is still sent below; non-consumables are verified now, consumables only
                // after consumption.
                if (isNeedServerVerify) {

                    IPurchaseData iPurchaseData = new IPurchaseData();
                    iPurchaseData.setData(p.getOriginalJson());
                    iPurchaseData.setSignature(p.getSignature());

                    if (null != iapVerifyListener) {
                        // non-consumables are verified right away, consumables after consumption
                        if (null != p && null != currentPayment && currentPayment.getProductType().getValue() != ProductType.CONSUMABLE.getValue()) {
                            iapVerifyListener.doIAPVerify(IBillingEntry.Provider.BILLING_PROVIDER_GOOGLE, iPurchaseData);
                        }

                    } else {
                        // sent to the caller below
                        msg.what = ObteTroBillinglibConstants.HANDLER_PAY_FAILED;
                        // Example: a consumable bought with verification on but no listener is
                        // reported as HANDLER_PAY_FAILED, yet consumption below still runs, and
                        // its finish then sends nothing since no listener is set.
                        msg.obj = ObteTroBillinglibUtils.createIMessage("Server verify failed due to no verify listener found.", p.getSku(), null);
                    }
                } else {
                    // Without verification the caller gets HANDLER_PAY_SUCCESS now; for a
                    // consumable a HANDLER_CONSUME_SUCCESS follows once consumption completes.
                    msg.what = ObteTroBillinglibConstants.HANDLER_PAY_SUCCESS;
                    msg.obj = ObteTroBillinglibUtils.createIMessage("Purchase success: " + sku, sku, null);
                }

                // Consumables are consumed after any verify step above; a busy helper overwrites
                // the prepared message with HANDLER_PAY_ERROR.
                if (null != p && null != currentPayment && currentPayment.getProductType().getValue() == ProductType.CONSUMABLE.getValue()) {
                    try {
                        mHelper.consumeAsync(p, mConsumeFinishedListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        msg.what = ObteTroBillinglibConstants.HANDLER_PAY_ERROR;
                        msg.obj = ObteTroBillinglibUtils.createIMessage("" + e.getMessage(), null, null);
                    }
                }
            }
            // One message goes out per purchase result, after which the helper's busy flag is
            // cleared.
            callerHandler.sendMessage(msg);
            mHelper.flagEndAsync();
        }
    };


    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            Message msg = new Message();
            if (mHelper == null) {
                msg.what = ObteTroBillinglibConstants.HANDLER_QUERY_INVENTORY_FAILED;
                msg.obj = ObteTroBillinglibUtils.createIMessage("mHelper is null", "", null);
            }

            // Is it a failure?
            if (result.isFailure()) {
                msg.what = ObteTroBillinglibConstants.HANDLER_QUERY_INVENTORY_FAILED;
                msg.obj = ObteTroBillinglibUtils.createIMessage("Failed to query inventory: " + result, "", null);
            } else {
                Log.d(TAG, "Query inventory was successful.");
                msg.what = ObteTroBillinglibConstants.HANDLER_QUERY_INVENTORY_SUCCESS;
                msg.obj = inventory;
            }
            // Both branches above set what and obj, so the message depends only on result: the
            // failure text embeds the IabResult, and success passes the Inventory as obj.
            callerHandler.sendMessage(msg);
        }
    };

    /**
     * Reports the purchases already owned for the queried products
     */
    IabHelper.QueryInventoryFinishedListener mCheckInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // A failed query sends an empty HANDLER_PAY_FAILED with no obj, the same code used
            // when nothing is owned.
            if (result.isFailure()) {
                callerHandler.sendEmptyMessage(ObteTroBillinglibConstants.HANDLER_PAY_FAILED);
            } else {
                // Get the user purchases
                List<Purchase> purchases = inventory.getAllPurchases();

                // The list comes from getAllPurchases and is not filtered against the requested
                // product IDs here.
                if (null != purchases && purchases.size() > 0) {
                    Message msg = new Message();
                    msg.what = ObteTroBillinglibConstants.HANDLER_PAY_ALREDYOWN;
                    msg.obj = purchases;
                    callerHandler.sendMessage(msg);
                } else {
                    // also reported when nothing is owned
                    callerHandler.sendEmptyMessage(ObteTroBillinglibConstants.HANDLER_PAY_FAILED);
                }
            }
            if (mHelper == null)
                return;

        }
    };

    /**
     * Consumes every purchase owned for the queried products
     */
    IabHelper.QueryInventoryFinishedListener mGotAndConsumeOwnedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // A failed query returns without any message to the caller.
            if (result.isFailure()) {
                return;
            }
            // Get the user purchases
            List<Purchase> productPurchases = inventory.getAllPurchases();

            // Each purchase in getAllPurchases is handed to consumeAsync; a busy-helper exception
            // is only printed and the loop goes on to the next purchase.
            for (Purchase productPurchase : productPurchases) {
                if (null != productPurchase) {
                    try {
                        mHelper.consumeAsync(productPurchase,
                                mConsumeFinishedListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (mHelper == null)
                return;

        }
    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // Have we been disposed of in the meantime? If so, quit.
            Message msg = new Message();
            // If onDestroy ran while consuming, the caller gets HANDLER_CONSUME_FAILED with the
            // purchase's SKU.
            if (mHelper == null) {
                msg.what = ObteTroBillinglibConstants.HANDLER_CONSUME_FAILED;
                msg.obj = ObteTroBillinglibUtils.createIMessage("Purchase failed, no helper found ", purchase.getSku(), null);
                callerHandler.sendMessage(msg);
                return;
            }

            // The IabResult is only logged above, so both branches below run whether or not
            // consumption succeeded; with verification on, the caller gets no message here and the
            // verify listener, if set, receives the data and signature.
            if (isNeedServerVerify) {
                IPurchaseData iPurchaseData = new IPurchaseData();
                iPurchaseData.setData(purchase.getOriginalJson());
                iPurchaseData.setSignature(purchase.getSignature());

                if (null != iapVerifyListener) {
                    iapVerifyListener.doIAPVerify(IBillingEntry.Provider.BILLING_PROVIDER_GOOGLE, iPurchaseData);
                }
            } else {
                msg.what = ObteTroBillinglibConstants.HANDLER_CONSUME_SUCCESS;
                msg.obj = ObteTroBillinglibUtils.createIMessage("Consume succeed, no helper found ", purchase.getSku(), null);
                callerHandler.sendMessage(msg);
            }
            Log.d(TAG, "End consumption flow.");
        }
    };

}
