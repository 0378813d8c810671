/*
 * Fetches the status for an id. The stored token is read on the caller's context, and only the
 * status request moves to the IO dispatcher.
 */
package com.dravizo.sdk.android.domain.usecases

import com.dravizo.sdk.android.domain.entities.DravizoStatus
import com.dravizo.sdk.android.domain.repositories.DravizoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GetDravizoStatus(
    private val repository: DravizoRepository
) {
    suspend fun call(id: String): DravizoStatus {
        val token = repository.getToken()
        return withContext(Dispatchers.IO) {
            repository.getStatus(token, id)
        }
    }
}
