/*
 * Stores strings in a private SharedPreferences file named by prefsKey.
 */
package com.dravizo.sdk.android.data.datasources

import android.content.Context
import android.content.SharedPreferences

class PrefsDataSourceImpl(context: Context) : PrefsDataSource {
    private val prefsKey = "dravizo_prefs_key"
    private val prefs: SharedPreferences = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE)

    override fun saveString(key: String, value: String?) {
        // apply writes to disk asynchronously, and a null value removes the key rather than
        // storing null.
        prefs.edit().putString(key, value).apply()
    }

    override fun getString(key: String, defaultValue: String?): String? {
        return prefs.getString(key, defaultValue)
    }
}
