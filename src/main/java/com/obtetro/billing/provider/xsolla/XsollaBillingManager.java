/*
 * Prepares Xsolla payments and reports token results to a caller-supplied Handler. initBillinglib
 * must run first: it stores the handler and billing entry, reads a country code and configures the
 * shared OkHttp client. getPurchaseToken serializes the order and user into a token request
 * through getXsollaData and posts it to the merchant token endpoint. It then answers
 * asynchronously with a success message carrying the token, or with a failure message.
 * purchaseItem(String) opens the Xsolla SDK payment form and uses sandbox mode whenever the entry
 * is not live.
 */
package com.obtetro.billing.provider.xsolla;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obtetro.billing.ObteTroBillinglibConstants;
import com.obtetro.billing.api.IAPVerifyListener;
import com.obtetro.billing.api.IBillinglibManager;
import com.obtetro.billing.bean.xsolla.XsollaPurchase;
import com.obtetro.billing.bean.xsolla.XsollaPurchaseCheckout;
import com.obtetro.billing.bean.xsolla.XsollaPurchaseDescription;
import com.obtetro.billing.bean.xsolla.XsollaSetting;
import com.obtetro.billing.bean.xsolla.XsollaTokenRequest;
import com.obtetro.billing.bean.xsolla.XsollaTokenResponse;
import com.obtetro.billing.bean.xsolla.XsollaUser;
import com.obtetro.billing.bean.xsolla.XsollaUserCountry;
import com.obtetro.billing.bean.xsolla.XsollaUserEmail;
import com.obtetro.billing.bean.xsolla.XsollaUserId;
import com.obtetro.billing.bean.xsolla.XsollaUserName;
import com.obtetro.billing.entry.IBillingEntry;
import com.obtetro.billing.entry.IPaymentOrderEntry;
import com.obtetro.billing.httputils.OkhttpClientManager;
import com.obtetro.billing.httputils.OkhttpRequestUtils;
import com.obtetro.billing.utils.JacksonUtil;
import com.obtetro.sandboxdemo.config.ServerConfig;
import com.xsolla.android.sdk.XsollaSDK;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class XsollaBillingManager implements IBillinglibManager {
    private static XsollaBillingManager xsollaBillingManager;
    private static String TAG = XsollaBillingManager.class.getSimpleName();
    private Context context;
    /**
     * Upper-case country code filled in by readCountryCode during setup.
     */
    private String country;

    private IBillingEntry billingEntry;
    private Handler mHandler;

    private XsollaBillingManager(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the instance without synchronization; later calls ignore their context
     * argument.
     */
    public static XsollaBillingManager getInstance(Context context) {
        if (xsollaBillingManager == null) {
            xsollaBillingManager = new XsollaBillingManager(context);
        }
        return xsollaBillingManager;
    }

    /**
     * 初始化数据内容
     */
    @Override
    public void initBillinglib(Handler handler, IBillingEntry billingEntry, IAPVerifyListener iapVerifyListener, boolean isNeedServerVerify) {
        this.mHandler = handler;
        this.billingEntry = billingEntry;
        // Uses the stored context, so the constructor's context must already be valid at this
        // point.
        readCountryCode();
        //初始化okhttp的配置
        OkhttpClientManager.getInstance().initOkHttpClient();
    }

    @Override
    public void purchaseItem(IPaymentOrderEntry iPaymentOrderEntry) {

    }

    @Override
    public void purchaseItem(IPaymentOrderEntry iPaymentOrderEntry, IAPVerifyListener iapVerifyListener) {
        // Delegates to the one-argument overload; the listener is not passed on.
        purchaseItem(iPaymentOrderEntry);
    }

    @Override
    public void purchaseItem(String productId) {
        // The third argument is true when the entry is not live, which opens the form in sandbox
        // mode.
        XsollaSDK.createPaymentForm(
                context,
                productId,
                !billingEntry.isLiveMode()
        );
    }

    @Override
    public void getPurchaseToken(IPaymentOrderEntry iPaymentOrderEntry) {
        try {
            // The endpoint embeds the merchant id and is passed through ServerConfig.url. The
            // response arrives on an OkHttp callback, and every outcome returns to the caller only
            // through mHandler.
            OkhttpRequestUtils.doGetauthtokenPostRequest(ServerConfig.url("https://api.xsolla.com/merchant/merchants/" + billingEntry.getMerchantId() + "/token"), getXsollaData(billingEntry, iPaymentOrderEntry), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network or transport failures become a token-failed message with no payload.
                    mHandler.sendEmptyMessage(ObteTroBillinglibConstants.HANDLER_GET_PURCHASE_TOKEN_FAILED);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Message msg = new Message();
                    try {
                        // Success requires a successful status code and a non-null body; anything
                        // else is reported as failed.
                        if (response != null && response.isSuccessful() && response.body() != null) {
                            ObjectMapper mapper = new ObjectMapper();
                            // Unknown response fields are ignored so that only the token field has
                            // to map.
                            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                            XsollaTokenResponse resultBean = mapper.readValue(response.body().string(), XsollaTokenResponse.class);
                            msg.what = ObteTroBillinglibConstants.HANDLER_GET_PURCHASE_TOKEN_SUCCESS;
                            // The token string travels to the handler as msg.obj.
                            msg.obj = resultBean.getToken();
                        } else {
                            msg.what = ObteTroBillinglibConstants.HANDLER_GET_PURCHASE_TOKEN_FAILED;
                        }
                    } catch (Exception e) {
                        // Body read or JSON parse errors also become a failed message, so each
                        // response yields exactly one message.
                        msg.what = ObteTroBillinglibConstants.HANDLER_GET_PURCHASE_TOKEN_FAILED;
                    }
                    mHandler.sendMessage(msg);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building the request, such as a non-numeric app id, are only
            // printed and send no handler message.
            e.printStackTrace();
        }
    }

    /**
     * 覆写activityresult的方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is only logged; no handler message is sent from here.
        Log.v(TAG, "onActivityResult in");
    }

    @Override
    public void querySKUDetails(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Builds the token request JSON. The player's GP user id is used both as the hidden user id
     * and as the display name, and the email is set empty. Language is fixed to "en", and mode is
     * set to "sandbox" only when the entry is not live, otherwise it stays unset. The project id
     * is parsed from getAppId with Long.valueOf, which throws on non-numeric text. The payment
     * order id becomes the external order id, and the product name, price and currency fill the
     * purchase.
     */
    private String getXsollaData(IBillingEntry billingEntry, IPaymentOrderEntry iPaymentOrderEntry) {
        XsollaUser xsollaUser = new XsollaUser();
        XsollaUserId userId = new XsollaUserId();
        XsollaUserName userName = new XsollaUserName();
        XsollaUserEmail userEmail = new XsollaUserEmail();
        XsollaUserCountry userCountry = new XsollaUserCountry();
        userId.setValue(iPaymentOrderEntry.getGpUserId());
        userId.setHidden(true);
        userEmail.setValue("");
        userName.setValue(iPaymentOrderEntry.getGpUserId());
        xsollaUser.setId(userId);
        xsollaUser.setEmail(userEmail);
        xsollaUser.setName(userName);
        XsollaSetting setting = new XsollaSetting();
        setting.setLanguage("en");
        if (!billingEntry.isLiveMode()) {
            setting.setMode("sandbox");
        }
        setting.setProjectId(Long.valueOf(billingEntry.getAppId()));
        setting.setExternalOrderId(iPaymentOrderEntry.getPaymentOrderId());
        XsollaPurchase xsollaPurchase = new XsollaPurchase();
        XsollaPurchaseCheckout purchaseCheckout = new XsollaPurchaseCheckout();
        XsollaPurchaseDescription purchaseDescription = new XsollaPurchaseDescription();
        purchaseDescription.setValue(iPaymentOrderEntry.getProductName());
        purchaseCheckout.setAmount(iPaymentOrderEntry.getProductPrice());
        purchaseCheckout.setCurrency(iPaymentOrderEntry.getProductCurrency());
        xsollaPurchase.setCheckout(purchaseCheckout);
        xsollaPurchase.setDescription(purchaseDescription);
        XsollaTokenRequest tokenRequest = new XsollaTokenRequest();
        tokenRequest.setPurchase(xsollaPurchase);
        tokenRequest.setUser(xsollaUser);
        tokenRequest.setSettings(setting);
        return JacksonUtil.toJSon(tokenRequest);
    }

    /**
     * Prefers the SIM country, falls back to the locale country when TelephonyManager is absent or
     * throws, then normalizes the result. A null result becomes "US", and any other value is
     * upper-cased, so "de" becomes "DE".
     */
    private void readCountryCode() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                country = telephonyManager.getSimCountryIso();
            } else {
                country = context.getResources().getConfiguration().locale.getCountry();
            }
        } catch (Exception e) {
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        if (country == null) {
            country = "US";
        } else {
            country = country.toUpperCase();
        }
    }

    @Override
    public void doPurchaseConsume(List<IPaymentOrderEntry> paymentOrders) {

    }

    @Override
    public void doPurchaseRestore(List<IPaymentOrderEntry> paymentOrders) {

    }
}
