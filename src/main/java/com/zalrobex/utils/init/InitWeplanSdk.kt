/*
 * Forwards SDK lifecycle calls to WeplanSdk: enabling with credentials, disabling, init listeners,
 * consent logging and reading account status. Every enable overload ends in the SdkConfig variant,
 * which feeds the client id and secret into the WeplanSdk builder chain. Account status is read
 * through a private adapter over the basic info of the current id settings.
 */
package com.zalrobex.utils.init

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import com.zalrobex.utils.init.domain.config.SdkConfig
import com.zalrobex.utils.init.repository.config.getSdkConfig
import com.zalrobex.weplansdk.WeplanSdk
import com.zalrobex.weplansdk.WeplanSdkCallback

/**
 * Wraps all required initialization calls for performing the full initialization.
 */
object InitWeplanSdk {

    fun enable(context: Context) {
        // Reads credentials from the config repository bound to this context, then delegates to
        // the SdkConfig overload.
        enable(context, context.getSdkConfig())
    }

    fun enable(
        context: Context,
        clientId: String,
        clientSecret: String,
        startOnUpdate: Boolean
    ) {
        // Wraps the raw arguments in an anonymous SdkConfig so that every overload shares one code
        // path.
        enable(context, object : SdkConfig {
            override val clientId: String = clientId
            override val clientSecret: String = clientSecret
            override fun startOnUpdate(): Boolean = startOnUpdate
        })
    }

    fun enable(context: Context, sdkConfig: SdkConfig) {
        // Only clientId and clientSecret reach the builder; startOnUpdate is not read on this
        // path.
        WeplanSdk.withContext(context)
            .withClientId(sdkConfig.clientId)
            .withClientSecret(sdkConfig.clientSecret)
            .enable()
    }

    /**
     * Disables Weplan SDK. [enable] must be called to enable it again
     */
    fun disable(context: Context) {
        WeplanSdk.disable(context)
    }

    fun isLocationPermissionEnabled(context: Context): Boolean {
        return context.isPermissionEnabled(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    fun addSdkInitListener(callback: WeplanSdkCallback) {
        WeplanSdk.addSdkInitListener(callback)
    }

    fun removeSdkInitListener(callback: WeplanSdkCallback) {
        WeplanSdk.removeSdkInitListener(callback)
    }


    fun getCurrentAccount(context: Context): Weplan.Account {
        // Basic info is read here and handed to the adapter, which forwards each account query to
        // it.
        val basicInfo = WeplanSdk.Settings.Id(context).getBasicInfo(context)
        return CurrentAccountInfo(basicInfo)
    }

    private class CurrentAccountInfo(private val basicInfo: WeplanSdk.Settings.Id.BasicInfo) :
        Weplan.Account {

        override fun isRegistered(): Boolean? =
            basicInfo.isRegistered()

        override fun isActive(): Boolean? =
            basicInfo.isActive()

        override fun getAccountId(): Int =
            basicInfo.getAccountId()
    }

    fun logUserConsentShow(context: Context) {
        WeplanSdk.logUserConsentShow(context)
    }

    fun logUserConsentAllow(context: Context) {
        WeplanSdk.logUserConsentAllow(context)
    }

    private fun Context.isPermissionEnabled(permission: String): Boolean {
        // Checks against this process's own pid and uid, so the result says whether this app holds
        // the permission.
        return checkPermission(permission, Process.myPid(), Process.myUid()) ==
                PackageManager.PERMISSION_GRANTED
    }
}
