/*
 * Declares nullable string storage by key, where reads fall back to a caller-given default.
 */
package com.dravizo.sdk.android.data.datasources

interface PrefsDataSource {
    fun saveString(key: String, value: String?)
    fun getString(key: String, defaultValue: String?): String?
}
