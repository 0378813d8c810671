/*
 * Declares the source the use cases query: suspend fetches that each take a token, plus plain
 * getters and setters for the token, uuid and session id, which the use cases read back and pass
 * into those fetches.
 */
package com.dravizo.sdk.android.domain.repositories

import com.dravizo.sdk.android.domain.entities.DravizoLicense
import com.dravizo.sdk.android.domain.entities.DravizoSettings
import com.dravizo.sdk.android.domain.entities.DravizoStatus
import com.dravizo.sdk.android.domain.entities.DravizoVideoDetail

interface DravizoRepository {

    /**
     * Fetches are suspend, so callers must run them in a coroutine; only the license may be null.
     */
    suspend fun getLicense(token: String): DravizoLicense?

    suspend fun getSettings(token: String, id: String, uuid: String): DravizoSettings

    suspend fun getStatus(token: String, id: String): DravizoStatus

    suspend fun getVideoDetail(token: String, id: String): DravizoVideoDetail

    fun saveToken(token: String)

    fun getToken(): String

    fun saveUuid(uuid: String)

    fun getUuid(): String

    /**
     * Takes a nullable id to match getSessionId, the only stored value declared nullable.
     */
    fun saveSessionId(sessionId: String?)

    fun getSessionId(): String?
}
