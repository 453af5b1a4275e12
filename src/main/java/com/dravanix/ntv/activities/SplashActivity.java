/*
 * Splash screen that shows the version and company text, starts the first-time interstitial ad
 * load, and then picks the next screen. When online, it requests the settings and waits for
 * dataHandler to be signalled; when offline, it schedules the next screen at once. showNextScreen
 * posts a delayed message whose handler opens MainActivity, or LoginActivity when mandatory login
 * is on and the session is not logged in.
 */
package com.dravanix.ntv.activities;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.dravanix.ntv.BuildConfig;
import com.dravanix.ntv.R;
import com.dravanix.ntv.managers.Screens;
import com.dravanix.ntv.managers.SessionManager;
import com.dravanix.ntv.utils.Utils;

public class SplashActivity extends BaseAppActivity {

    /**
     * Delay in milliseconds before the next screen: 2500 when offline, 2000 once the settings have
     * arrived.
     */
    private int timeToWait = 2500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setImmersionBar();

        Utils.loadFirstTimeInterstitialAds(mActivity);

        TextView txtVersionName = findViewById(R.id.txtVersionName);
        txtVersionName.setText(String.format(getString(R.string.app_version), BuildConfig.VERSION_NAME));

        TextView txtName = findViewById(R.id.txtName);
        txtName.setText(String.format(getString(R.string.app_company_name), getString(R.string.app_company)));

        if (Utils.isOnline(this)) {
            Utils.requestSettingApi(getApplicationContext(), dataHandler);
        } else {
            timeToWait = 2500;
            showNextScreen();
        }
    }

    private final Handler dataHandler = new Handler(message -> {
        // The delay is set before showNextScreen reads it. For example, settings that arrive after
        // 800 ms lead to the next screen at about 2800 ms.
        timeToWait = 2000;
        // A splash left while the settings were loading opens no screen.
        if (!isDestroyed()) showNextScreen();
        return true;
    });

    private Handler nextScreenHandler;

    private void showNextScreen() {
        nextScreenHandler = new Handler(message -> {
            Class<?> activity = MainActivity.class;
            // Without mandatory login, MainActivity opens whatever the login state is.
            if (Utils.isEnabledMandatoryLogin()) {
                activity = SessionManager.get().isLoggedIn() ? MainActivity.class : LoginActivity.class;
            }
            Screens.showClearTopScreen(mActivity, activity);
            return true;
        });
        nextScreenHandler.sendEmptyMessageDelayed(0, timeToWait);
    }

    /**
     * A splash left before its delay has passed opens no screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message on this handler, including the delayed one
        // that would open the next screen.
        if (nextScreenHandler != null) nextScreenHandler.removeCallbacksAndMessages(null);
    }
}
