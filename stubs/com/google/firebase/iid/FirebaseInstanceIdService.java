// Stand-in for Firebase instance id (com.google.firebase:firebase-iid) FirebaseInstanceIdService: the service told of a new token; no token ever arrives.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
