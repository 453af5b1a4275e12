/*
 * Supplies SDK credentials and a start-on-update flag read from the app's string and bool
 * resources, and persists two user flags in a private SharedPreferences file. The config is built
 * once, lazily, and any missing resource falls back to its SdkConfig.Default value. Each user flag
 * is cached in memory after its first preference read and is written through to preferences when
 * set.
 */
package com.zalrobex.utils.init.repository.config

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.res.Resources
import com.zalrobex.utils.init.domain.config.SdkConfig
import com.zalrobex.utils.init.domain.config.SdkConfigRepository
import com.zalrobex.weplansdk.WeplanSdk

/**
 * Helper class that creates a [SdkConfig] instance with the [clientId] and [clientSecret]
 * previously stored in the [context]'s application xml resources under the definitions:
 * String: WEPLAN_SDK_CLIENT_ID
 * String: WEPLAN_SDK_CLIENT_SECRET
 * Bool: WEPLAN_SDK_START_ON_APP_UPDATE
 */

internal class BuildSdkConfigRepository(private val context: Context) :
    SdkConfigRepository {

    /**
     * Opened only on first flag access, so reading the config never touches preferences.
     */
    private val sharedPreferences by lazy {
        context.getSharedPreferences("WeplanSDK", MODE_PRIVATE)
    }
    /**
     * Null means not yet loaded from preferences; once set, the cached value is returned without
     * reading again.
     */
    private var enabledByUser: Boolean? = null
    private var permissionShown: Boolean? = null

    private val lazyConfig by lazy {
        object : SdkConfig {
            /**
             * Each field is resolved on its own, so a missing secret still keeps a client id that
             * was found.
             */
            override val clientId = try {
                getStringResource(context, "WEPLAN_SDK_CLIENT_ID")
            } catch (e: Exception) {
                SdkConfig.Default.clientId
            }

            override val clientSecret = try {
                getStringResource(context, "WEPLAN_SDK_CLIENT_SECRET")
            } catch (e: Exception) {
                SdkConfig.Default.clientSecret
            }

            /**
             * Falls back to the default value when WEPLAN_SDK_START_ON_APP_UPDATE isn't
             * defined in the resources.
             */
            private val autoInitEnabled = try {
                getBoolResource(context, "WEPLAN_SDK_START_ON_APP_UPDATE")
            } catch (e: Exception) {
                SdkConfig.Default.startOnUpdate()
            }

            override fun startOnUpdate() = autoInitEnabled
        }
    }

    override val config: SdkConfig
        get() = lazyConfig

    /**
     * True when the SDK is already enabled, even if the dialog flag was never stored; otherwise
     * the stored dialog flag decides.
     */
    override val isSdkEnabledByUser: Boolean
        get() = WeplanSdk.isEnabled(context) || hasUserEnabledSdkThroughDialog()

    private fun hasUserEnabledSdkThroughDialog(): Boolean {
        if (enabledByUser == null) {
            enabledByUser = sharedPreferences.getBoolean(KEY_ENABLED_BY_USER, false)
        }

        return enabledByUser as Boolean
    }

    override fun setEnabledByUser() {
        enabledByUser = true

        // commit writes synchronously, so the flag is on disk before this returns; the in-memory
        // cache is set first.
        sharedPreferences.edit().putBoolean(KEY_ENABLED_BY_USER, true).commit()
    }

    override fun hasPermissionBeenShown(): Boolean {
        if (permissionShown == null) {
            permissionShown = sharedPreferences.getBoolean(KEY_LOCATION_PERMISSION_SHOWN, false)
        }

        return permissionShown as Boolean
    }

    override fun setShowPermission() {
        permissionShown = true

        sharedPreferences.edit().putBoolean(KEY_LOCATION_PERMISSION_SHOWN, true).commit()
    }

    @Throws(Resources.NotFoundException::class)
    private fun getStringResource(context: Context, name: String): String {
        // getIdentifier returns 0 for an unknown name, and getString(0) throws
        // Resources.NotFoundException, which the config initializers catch to use defaults.
        return context.resources.getString(
            context.resources.getIdentifier(name, "string", context.packageName)
        )
    }

    @Throws(Resources.NotFoundException::class)
    private fun getBoolResource(context: Context, name: String): Boolean {
        return context.resources.getBoolean(
            context.resources.getIdentifier(name, "bool", context.packageName)
        )
    }


    companion object {
        private const val KEY_LOCATION_PERMISSION_SHOWN = "sdkLocationPermissionShown"
        private const val KEY_ENABLED_BY_USER = "sdkEnabledByUser"
    }
}
