/*
 * Fetches the license with the stored token and turns any failure into a null result.
 */
package com.dravizo.sdk.android.domain.usecases

import com.dravizo.sdk.android.domain.entities.DravizoLicense
import com.dravizo.sdk.android.domain.repositories.DravizoRepository

class GetDravizoLicense(
    private val repository: DravizoRepository
) {
    suspend fun get(): DravizoLicense? {
        return try {
            val token = repository.getToken()
            repository.getLicense(token)
        } catch (e: Exception) {
            null
        }
    }
}
