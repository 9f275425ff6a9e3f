/*
 * Activity that only sets the activity_stripe_payment layout on creation; it holds no payment
 * logic of its own.
 */
package com.obtetro.billing.activity;

import android.app.Activity;
import android.os.Bundle;

import com.obtetro.billing.R;

public class StripePaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stripe_payment);
    }

}
