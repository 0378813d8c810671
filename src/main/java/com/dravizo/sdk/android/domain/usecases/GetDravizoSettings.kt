/*
 * Loads settings for a content id using the token and uuid held by the repository. Both are read
 * on the caller's context before the fetch moves to Dispatchers.IO. Failures go through
 * handleException, which alters only HTTP errors.
 */
package com.dravizo.sdk.android.domain.usecases

import com.google.gson.Gson
import com.dravizo.sdk.android.core.exceptions.DravizoGeoBlockingException
import com.dravizo.sdk.android.domain.entities.DravizoGeoBlocking
import com.dravizo.sdk.android.domain.entities.DravizoSettings
import com.dravizo.sdk.android.domain.repositories.DravizoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class GetDravizoSettings(
    private val repository: DravizoRepository
) {
    suspend fun call(id: String): DravizoSettings {
        val token = repository.getToken()
        val uuid = repository.getUuid()
        try {
            return withContext(Dispatchers.IO) {
                repository.getSettings(token, id, uuid)
            }
        } catch (ex: Exception) {
            // A 428 becomes DravizoGeoBlockingException; every other error is rethrown as-is.
            throw handleException(ex)
        }
    }

    /**
     * Returns rather than throws, so call does the single throw of either the mapped or the
     * original exception.
     */
    private fun handleException(ex: Exception): Exception {
        if (ex is HttpException) {
            // HTTP 428 carries the geo-blocking reason in the error body
            if (ex.code() == 428) {
                val adapter = Gson().getAdapter(DravizoGeoBlocking::class.java)
                // Gson parses the error body into DravizoGeoBlocking, and only its reason field is
                // carried into the exception.
                val response = adapter.fromJson(ex.response()?.errorBody()!!.string())
                return DravizoGeoBlockingException(response.reason)
            }
        }
        return ex
    }
}
