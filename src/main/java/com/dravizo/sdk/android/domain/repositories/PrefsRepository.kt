/*
 * Declares storage of nullable string values by key, with a caller-supplied nullable default on
 * reads.
 */
package com.dravizo.sdk.android.domain.repositories

internal interface PrefsRepository {
  fun saveString(key: String, value: String?)
  fun getString(key: String, defaultValue: String?): String?
}
