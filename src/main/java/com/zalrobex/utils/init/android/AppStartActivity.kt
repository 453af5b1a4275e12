/*
 * Shows the system prompt for fine location as soon as the screen is created, acts on the answer
 * in the permission callback, then closes. The two getIntent builders set the extras that the
 * callback reads: the credential pair picks which enable call runs, and the session flag decides
 * whether a grant is also logged as consent.
 */
package com.zalrobex.utils.init.android

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import com.zalrobex.utils.init.InitWeplanSdk
import com.zalrobex.utils.init.repository.config.allowSdkUsage
import com.zalrobex.utils.init.repository.config.setLocationPermissionDenied

/**
 * Asks for fine location. A grant enables the SDK with the credentials in the intent, or with the
 * app's config when there are none; either answer finishes the screen.
 */
class AppStartActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Records that the request was shown, whatever the answer.
        setLocationPermissionDenied()

        // Only the first result is read, since one permission is asked for; an empty array, as
        // when the prompt is interrupted, counts as a refusal.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            val clientId = intent.getStringExtra(EXTRA_CLIENT_ID)
            val clientSecret = intent.getStringExtra(EXTRA_CLIENT_SECRET)
            // Both credentials must be present; with only one of them, the app's config is used
            // instead.
            if (clientId != null && clientSecret != null) {
                // The locationless flag falls back to false when the intent lacks it, as it does
                // when the short getIntent built it.
                InitWeplanSdk.enable(this, clientId, clientSecret,
                    intent.getBooleanExtra(EXTRA_LOCATIONLESS_INIT, false))
            } else {
                InitWeplanSdk.enable(this)
            }

            // Opened from requestEnable: the grant is the user's consent.
            if (intent.getBooleanExtra(EXTRA_USER_SESSION, false)) {
                InitWeplanSdk.logUserConsentAllow(this)
                allowSdkUsage()
            }
        }
        // Runs on grant and refusal alike, so the screen never stays open after the prompt.
        finish()
    }

    companion object {
        private const val REQUEST_LOCATION = 1
        private const val EXTRA_CLIENT_ID = "clientId"
        private const val EXTRA_CLIENT_SECRET = "clientSecret"
        private const val EXTRA_LOCATIONLESS_INIT = "locationlessInit"
        private const val EXTRA_USER_SESSION = "userSession"

        fun getIntent(activity: Activity, userSession: Boolean): Intent {
            return Intent(activity, AppStartActivity::class.java)
                .putExtra(EXTRA_USER_SESSION, userSession)
        }

        /**
         * Adds the credentials and the locationless flag to the intent from the short builder, so
         * the callback takes the credentials branch.
         */
        fun getIntent(
            activity: Activity,
            clientId: String,
            clientSecret: String,
            locationlessInit: Boolean,
            userSession: Boolean
        ): Intent {
            return getIntent(activity, userSession)
                .putExtra(EXTRA_CLIENT_ID, clientId)
                .putExtra(EXTRA_CLIENT_SECRET, clientSecret)
                .putExtra(EXTRA_LOCATIONLESS_INIT, locationlessInit)
        }
    }
}
