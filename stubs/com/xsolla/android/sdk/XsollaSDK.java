// Stand-in for the Xsolla Android SDK (com.xsolla.android:xsollasdk) XsollaSDK: the Pay Station payment form does not open, so nothing is paid.
package com.xsolla.android.sdk;

import android.content.Context;

public class XsollaSDK {
    public static void createPaymentForm(Context context, String token, boolean isSandbox) {
    }
}
