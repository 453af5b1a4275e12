package com.zalrobex.utils.init.domain.config

/**
 * The credentials the SDK is enabled with, and whether it may start on an app update.
 */
interface SdkConfig {
    val clientId: String
    val clientSecret: String

    fun startOnUpdate(): Boolean

    fun areCredentialsValid(): Boolean {
        return clientId.isNotBlank() && clientSecret.isNotBlank()
    }

    /**
     * Fallback for a value missing from the app's resources: no credentials, no start on update.
     */
    object Default : SdkConfig {
        override val clientId: String = ""
        override val clientSecret: String = ""
        override fun startOnUpdate(): Boolean = false
    }
}
