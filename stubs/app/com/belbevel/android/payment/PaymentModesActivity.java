/*
 * Stand-in for the payment gateway SDK's payment screen (no registry serves the SDK, and a billing
 * service is not rebuilt here). It takes no payment: it returns the Checkout it was given with an
 * unpaid answer, a status code other than "0300". Only a test's own call to answerPaid(true) makes
 * it answer paid.
 */
package com.belbevel.android.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belbevel.android.payment.model.Checkout;

import java.io.Serializable;

public class PaymentModesActivity extends Activity {
    private static boolean paid = false;

    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Checkout checkout = (Checkout) getIntent().getSerializableExtra("checkoutData");
        if (paid) {
            checkout.respond("0300", "SUCCESS", "");
        } else {
            checkout.respond("0399", "FAILURE", "Not paid: this gateway is a stand-in that takes no payment");
        }
        setResult(RESULT_OK, new Intent().putExtra("checkoutData", checkout));
        finish();
    }

    public static class Factory {
        public static Intent getAuthorizationIntent(Context context, boolean allModes) {
            return new Intent(context, PaymentModesActivity.class);
        }
    }

    public static class Settings implements Serializable {
    }
}
