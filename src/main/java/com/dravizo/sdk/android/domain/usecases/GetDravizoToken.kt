/*
 * Returns whatever token the repository's getToken yields, unchanged.
 */
package com.dravizo.sdk.android.domain.usecases

import com.dravizo.sdk.android.domain.repositories.DravizoRepository

class GetDravizoToken(
    private val repository: DravizoRepository
) {
    fun get(): String {
        return repository.getToken()
    }
}
