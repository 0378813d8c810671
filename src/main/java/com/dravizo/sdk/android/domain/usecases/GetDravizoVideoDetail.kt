/*
 * Fetches video details for an id. The token is read on the caller's context first, and only the
 * getVideoDetail request moves to the IO dispatcher.
 */
package com.dravizo.sdk.android.domain.usecases

import com.dravizo.sdk.android.domain.entities.DravizoVideoDetail
import com.dravizo.sdk.android.domain.repositories.DravizoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetDravizoVideoDetail (
    private val repository: DravizoRepository
) {
    suspend fun call(id: String): DravizoVideoDetail {
        val token = repository.getToken()
        return withContext(Dispatchers.IO) {
            repository.getVideoDetail(token, id)
        }
    }
}
