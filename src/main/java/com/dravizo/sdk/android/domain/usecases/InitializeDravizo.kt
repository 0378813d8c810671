/*
 * Sets up the SDK: stores the given token, gives the install a persistent UUID, and requests a
 * license in the background without making the caller wait.
 */
package com.dravizo.sdk.android.domain.usecases

import android.util.Log
import com.dravizo.sdk.android.data.datasources.PrefsDataSource
import com.dravizo.sdk.android.domain.repositories.DravizoRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

internal class InitializeDravizo(
    private val prefsDataSource: PrefsDataSource,
    private val repository: DravizoRepository
) {
    private val uuidKey = "uuidKey"

    fun call(token: String) {
        repository.saveToken(token)

        // Reuses the UUID kept in prefs so it stays the same across launches; a new one is made
        // and saved only when none is stored.
        var uuid = prefsDataSource.getString(uuidKey, null)
        if (uuid == null) {
            uuid = generateUuid()
            prefsDataSource.saveString(uuidKey, uuid)
        }
        repository.saveUuid(uuid)

        // Fire-and-forget: call returns before the license request ends, and any Exception it
        // throws is only logged.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                repository.getLicense(token)
            } catch (e: Exception) {
                Log.d("DravizoSDK", "Initialization failed: could not get license")
            }
        }
    }

    private fun generateUuid() = UUID.randomUUID().toString()
}
