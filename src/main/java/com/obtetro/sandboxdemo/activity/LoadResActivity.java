/*
 * Shows the splash layout while a background task installs MultiDex for the application and
 * records the dex load through the application object. When the task ends, it finishes the
 * activity and ends the whole process. A failed install is logged and the exit still happens.
 */
package com.obtetro.sandboxdemo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.starcoloring.R;

public class LoadResActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new InitTask().execute();
    }

    class InitTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            finish();
            // This ends the entire process, not just the activity, once the background work
            // returns.
            System.exit(0);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                MultiDex.install(getApplication());
                SandBoxDemoApplication sandboxDemoApplication = (SandBoxDemoApplication) getApplication();
                sandboxDemoApplication.recordDexLoad(getApplication());
            } catch (Exception e) {
                Log.e("LoadResActivity", "MultiDex install failed", e);
            }

            return null;
        }
    }
}
