/*
 * Stores the session id that PostDravizoAnalytics reads when posting; null is handed to the
 * repository as is.
 */
package com.dravizo.sdk.android.domain.usecases

import com.dravizo.sdk.android.domain.repositories.DravizoRepository

class SetDravizoSessionId(
    private val repository: DravizoRepository
) {
    fun set(sessionId: String?) {
        repository.saveSessionId(sessionId)
    }
}
