package com.obtetro.sandboxdemo.config;

import com.obtetro.billing.entry.IBillingEntry;

/**
 * 内购配置
 */

public class BillingConfig {

    // 应用选用的支付商
    public static final IBillingEntry.Provider billingProvider = IBillingEntry.Provider.BILLING_PROVIDER_GOOGLE;

}
