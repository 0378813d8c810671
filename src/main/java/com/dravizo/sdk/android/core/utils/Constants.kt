/*
 * Base endpoint addresses for the SDK's API and analytics services.
 */
package com.dravizo.sdk.android.core.utils

internal object Constants {
    const val dravizoUrl = "https://api.vendor.example/"
    const val dravizoAnalyticsUrl = "https://analytics.vendor.example/"
}
