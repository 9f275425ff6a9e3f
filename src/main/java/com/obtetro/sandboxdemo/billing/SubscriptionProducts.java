/*
 * Keeps static tables for the subscription SKUs: a price map and a name map, each filled on first
 * lookup, and an id list for SKU detail queries. The maps are rebuilt only while empty, so lookups
 * share one copy for the process.
 */
package com.obtetro.sandboxdemo.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class SubscriptionProducts {

	public static String SKU_TEST = "com.subscription.7day";

	public static String SKU_SEVEN = "com.subscription.weekly";
	public static String SKU_MONTH = "com.subscription.monthly";
	public static String SKU_YEAR = "com.subscription.yearly";
	// the weekly subscription the app buys (BaseActivity.startPurchase)
	public static String SKU_WEEKLY2 = "com.subscription.weekly2";

	private static HashMap<String, Double> priceMappingForSKU = new HashMap<>();
	private static HashMap<String, String> productNameMappingForSKU = new HashMap<>();

	private static ArrayList<String> iPlaySkuNameList = new ArrayList<>();

	public static void createPriceMapping(Context context) {
		// Clearing first lets repeated calls rebuild the map without stale keys.
		priceMappingForSKU.clear();

		priceMappingForSKU.put(SKU_SEVEN, Double.valueOf("2.99"));
		priceMappingForSKU.put(SKU_MONTH, Double.valueOf("7.99"));
		priceMappingForSKU.put(SKU_YEAR, Double.valueOf("35.99"));
		priceMappingForSKU.put(SKU_WEEKLY2, Double.valueOf("5.99"));
	}

	public static void createProductMapping(Context context) {
		productNameMappingForSKU.clear();

		productNameMappingForSKU.put(SKU_SEVEN, "seven");
		productNameMappingForSKU.put(SKU_MONTH, "month");
		productNameMappingForSKU.put(SKU_YEAR, "year");
	}

	/**
	 * A null SKU gives 0.99. Otherwise the map is filled if empty and read, so SKU_MONTH gives
	 * 7.99. inApp must then be one of the four priced SKUs, because the Double read from the map
	 * is unboxed.
	 */
	public static double getPrice(Context context, String inApp) {
		double price = 0.99;
		if (inApp != null) {
			if (priceMappingForSKU == null || priceMappingForSKU.isEmpty()) {
				createPriceMapping(context);
			}
			price = priceMappingForSKU.get(inApp);
		}
		return price;
	}

	/**
	 * A null SKU gives "". SKU_WEEKLY2 and any other SKU without an entry give null, since the
	 * name map holds only three SKUs.
	 */
	public static String getProductNameBySku(Context context, String inApp) {
		String productName = "";
		if (inApp != null) {
			if (productNameMappingForSKU == null || productNameMappingForSKU.isEmpty()) {
				createProductMapping(context);
			}
			productName = productNameMappingForSKU.get(inApp);
		}
		return productName;
	}

	/**
	 * Filled once and then returned as the same list object, so every caller shares it. Its order
	 * is weekly, monthly, yearly.
	 */
	public static ArrayList<String> getProductIds() {
		if (iPlaySkuNameList == null) {
			iPlaySkuNameList = new ArrayList<>();
		}

		if (iPlaySkuNameList.size() > 0) {
			return iPlaySkuNameList;
		}

		iPlaySkuNameList.add(SKU_SEVEN);
		iPlaySkuNameList.add(SKU_MONTH);
		iPlaySkuNameList.add(SKU_YEAR);

		return iPlaySkuNameList;
	}

}
