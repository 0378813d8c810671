/*
 * Fetches a live stream's details by id: it first gets a token from the repository in the caller's
 * coroutine context, then runs the detail request with that token on the IO dispatcher.
 */
package com.dravizo.sdk.android.domain.usecases

import com.dravizo.sdk.android.domain.repositories.DravizoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GetDravizoLiveStreamDetail(
  private val repository: DravizoRepository
) {
  suspend fun call(id: String): DravizoLiveStreamDetail {
    val token = repository.getToken()
    return withContext(Dispatchers.IO) {
      repository.getLiveStreamDetail(token, id)
    }
  }
}
