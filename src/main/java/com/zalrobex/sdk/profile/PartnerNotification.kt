package com.zalrobex.sdk.profile

/**
 * Notification types of a partner profile, by the name BuildConfig.NOTIFICATION_TYPE gives them.
 */
enum class PartnerNotification(private val type: String) {
    START("start");

    companion object {
        fun get(type: String): PartnerNotification {
            return entries.first { it.type == type }
        }
    }
}
