package com.obtetro.sandboxdemo.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstaceIdService extends FirebaseInstanceIdService {

    /**
     * Called when the Firebase token is created or rotated. Here the new token is only logged.
     */
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.v("checkvo", "refreshedToken1: " + refreshedToken);
    }
}
