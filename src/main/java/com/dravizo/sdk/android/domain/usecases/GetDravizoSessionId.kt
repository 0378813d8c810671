/*
 * Reads the stored session id straight from the repository; a null passes through unchanged.
 */
package com.dravizo.sdk.android.domain.usecases

import com.dravizo.sdk.android.domain.repositories.DravizoRepository

class GetDravizoSessionId(
    private val repository: DravizoRepository
) {
    fun get(): String? {
        return repository.getSessionId()
    }
}
