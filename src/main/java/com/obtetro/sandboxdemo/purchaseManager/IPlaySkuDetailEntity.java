/*
 * Holds one store product's SKU, type, price, currency, subscription and free-trial periods, title
 * and description as strings exposed only through getters. Values come either from the
 * two-argument constructor or by copying each field from an IPlaySKUDetailBean with
 * buildEntityFromBean.
 */
package com.obtetro.sandboxdemo.purchaseManager;

import com.obtetro.billing.entry.IPlaySKUDetailBean;

public class IPlaySkuDetailEntity {

	private String mSku;
	private String mType;

	private String mPrice;
	private String mCurrency;
	private String subscriptionPeriod;
	private String freeTrialPeriod;

	private String mTitle;
	private String mDescription;

	public String getSku() {
		return mSku;
	}

	public String getType() {
		return mType;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getCurrency() {
		return mCurrency;
	}

	public String getSubscriptionPeriod() {
		return subscriptionPeriod;
	}

	public String getFreeTrialPeriod() {
		return freeTrialPeriod;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}

	public IPlaySkuDetailEntity() {
	}

	/**
	 * Only SKU and price are set here; the other six fields stay null.
	 */
	public IPlaySkuDetailEntity(String mSku, String mPrice) {
		this.mSku = mSku;
		this.mPrice = mPrice;
	}

	/**
	 * Overwrites all eight fields, so earlier values are replaced; detailBean must not be null.
	 */
	public void buildEntityFromBean(IPlaySKUDetailBean detailBean) {
		mSku = detailBean.getSku();
		mType = detailBean.getType();
		mPrice = detailBean.getPrice();
		mCurrency = detailBean.getCurrency();
		subscriptionPeriod = detailBean.getSubscriptionPeriod();
		freeTrialPeriod = detailBean.getFreeTrialPeriod();
		mTitle = detailBean.getTitle();
		mDescription = detailBean.getDescription();
	}
}
