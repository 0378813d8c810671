/*
 * Geo-blocking exception with a fixed message and an optional reason.
 */
package com.dravizo.sdk.android.core.exceptions

class DravizoGeoBlockingException(val reason: String?) : Exception("Geo block")
