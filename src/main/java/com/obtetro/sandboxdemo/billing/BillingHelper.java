/*
 * Wraps one IBillinglibManager, which initBilling gets from ObteTroBillinglibFactory for the
 * chosen provider and starts with an IBillingEntry built for that provider. Every other method
 * forwards to that manager: purchases, activity results from the store's purchase screen,
 * restores, SKU detail queries and teardown.
 */
package com.obtetro.sandboxdemo.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.obtetro.billing.ObteTroBillinglibFactory;
import com.obtetro.billing.api.IBillinglibManager;
import com.obtetro.billing.entry.IBillingEntry;
import com.obtetro.billing.entry.IPaymentOrderEntry;
import com.obtetro.billing.utils.ObteTroBillinglibUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One lazily created instance per process. initBilling must run before any other method,
 * because billinglibManager stays null until then.
 */
public class BillingHelper {

	private static BillingHelper billingHelper;
	private IBillinglibManager billinglibManager;

	private BillingHelper() {}
	public static BillingHelper getInstance() {
		if (billingHelper == null) {
			billingHelper = new BillingHelper();
		}
		return billingHelper;
	}

	public void initBilling(Context context, Handler handler, IBillingEntry.Provider provider) {
		IBillingEntry billingEntry;
		// Google gets the app's package name and key with live mode off; any other provider gets
		// an entry with no id or key and live mode on.
		if (provider.equals(IBillingEntry.Provider.BILLING_PROVIDER_GOOGLE)) {
			billingEntry = ObteTroBillinglibUtils.createBillingEntry(
					"com.obtetro.starcoloring", "BASE64_PUBLIC_KEY_PLACEHOLDER",
					null, false);
		} else {
			billingEntry = ObteTroBillinglibUtils.createBillingEntry("", "", null, true);
		}

		billinglibManager = ObteTroBillinglibFactory.getBillinglibManager(context, provider);
		// The manager has to be initialised here before purchase, restore or querySkuDetails reach
		// it.
		billinglibManager.initBillinglib(handler, billingEntry, null, false);
	}

	public void purchase(IPaymentOrderEntry paymentOrderEntry) {
		billinglibManager.purchaseItem(paymentOrderEntry);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		billinglibManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds an order holding only the two ids and hands it over as a one-element list.
	 */
	public void doRestore(String paymentOrderId, String paymentTransId) {
		IPaymentOrderEntry paymentOrderEntry = new IPaymentOrderEntry();
		paymentOrderEntry.setPaymentOrderId(paymentOrderId);
		paymentOrderEntry.setPaymentTransId(paymentTransId);

		List<IPaymentOrderEntry> list = new ArrayList<>();
		list.add(paymentOrderEntry);

		billinglibManager.doPurchaseRestore(list);
	}

	public void querySkuDetails() {
		// Asks about the weekly, monthly and yearly SKUs from getProductIds; SKU_TEST and
		// SKU_WEEKLY2 are not in that list.
		billinglibManager.querySKUDetails(true, null, SubscriptionProducts.getProductIds());
	}

	public void onDestroy() {
		billinglibManager.onDestroy();
	}

}
