package com.obtetro.sandboxdemo.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.obtetro.sandboxdemo.push.RemotePush;

public class MyFirebaseInstaceIdService extends FirebaseInstanceIdService {

    /**
     * Called when the Firebase token is created or rotated. The new token is logged and handed to RemotePush.
     */
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.v("checkvo", "refreshedToken1: " + refreshedToken);
        new RemotePush(this, refreshedToken);
    }
}
