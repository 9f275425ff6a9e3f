/*
 * Drives a billing manager's PayPal checkout under Robolectric. A subscription purchase must start
 * the SDK's PaymentActivity with the order's amount, currency and description. Each result later
 * fed to onActivityResult must reach the caller's Handler as one message code. The started intent
 * is also checked by bringing the payment screen up against a real PayPalService bound through the
 * shadow application. The helper confirmation builds the parcelled PaymentConfirmation that a
 * successful payment returns.
 */
package com.obtetro.billing.provider.stripe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;

import com.obtetro.billing.ObteTroBillinglibConstants;
import com.obtetro.billing.type.ProductType;
import com.obtetro.billing.utils.ObteTroBillinglibUtils;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StripeBillingManagerTest {

    /** The confirmation as PayPal's PaymentActivity sends it back: parcelled, with payment id PAY-1. */
    private static PaymentConfirmation confirmation(PayPalPayment payment) {
        // The values must be written in the order PaymentConfirmation's CREATOR reads them back,
        // so they keep this order: environment, payment, proof class name, then the proof's
        // fields.
        Parcel p = Parcel.obtain();
        p.writeString("sandbox");
        p.writeParcelable(payment, 0);
        p.writeString(ProofOfPayment.class.getName());
        for (String s : new String[]{"approved", "PAY-1", "2024-01-01T00:00:00Z", "sale", "TX-1"}) {
            p.writeString(s);
        }
        // Rewinds the parcel; without this, createFromParcel would start reading after the last
        // write.
        p.setDataPosition(0);
        return (PaymentConfirmation) PaymentConfirmation.CREATOR.createFromParcel(p);
    }

    @Test
    public void payPalPaymentIsStartedAndItsResultHandedOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> whats = new ArrayList<>();
        // The handler posts to the main looper, so the codes only land in whats when that looper
        // is idled at the end.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                whats.add(msg.what);
            }
        };
        StripeBillingManager manager = StripeBillingManager.getInstance(activity);
        manager.initBillinglib(handler, ObteTroBillinglibUtils.createBillingEntry("client-id", "", null, false), null, false);
        manager.purchaseItem(ObteTroBillinglibUtils.createPaymentOrderEntry("com.subscription.weekly2", "subscription",
                "order-7", "USD", 5.99, ProductType.SUBSCRIPTION));

        // This is the intent purchaseItem started for a result, and its request code is the one
        // the three results below are sent back with.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
        PayPalPayment payment = started.intent.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        // For 5.99, USD and the order's description, the three JSON fields join to "5.99 USD
        // subscription".
        assertEquals("5.99 USD subscription", payment.toJSONObject().optString("amount") + " " + payment.toJSONObject().optString("currency_code") + " " + payment.toJSONObject().optString("short_description"));
        // the SDK's payment screen comes up, as the manifest declares it and its service, which binds as on a device
        Intent serviceIntent = null;
        for (Intent intent : shadowOf(activity).getAllStartedServices()) {
            if (intent.hasExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION)) {
                serviceIntent = intent;
            }
        }
        // The service is created from the very intent the manager started, so it carries the same
        // configuration.
        PayPalService service = Robolectric.buildService(PayPalService.class, serviceIntent).create().get();
        // Hands the service's binder to any bindService call for its component, which
        // PaymentActivity makes as it starts.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(serviceIntent.getComponent(), service.onBind(serviceIntent));
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
        // A screen that finishes at once would mean the SDK rejected its intent or configuration.
        assertFalse(screen.isFinishing());

        // Three results in turn: OK with a confirmation, OK without one, then a cancel with no
        // data.
        manager.onActivityResult(started.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, confirmation(payment)));
        manager.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent());
        manager.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Each result gives one code, in the order given: a confirmation goes to server
        // verification, an OK without one is a failed payment, and a cancel is a cancel.
        assertEquals(Arrays.asList(ObteTroBillinglibConstants.HANDLER_SERVER_VERIFY, ObteTroBillinglibConstants.HANDLER_PAY_FAILED, ObteTroBillinglibConstants.HANDLER_PAY_CANCEL), whats);
    }
}
