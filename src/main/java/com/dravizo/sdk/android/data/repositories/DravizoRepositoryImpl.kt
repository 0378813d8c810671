/*
 * Keeps the player's session state in memory and forwards content requests to the remote data
 * source. saveToken and saveUuid must run before getToken or getUuid, which otherwise throw
 * DravizoNotInitializedException. Nothing is persisted, so a new instance starts empty. The
 * license is the only response kept; settings, status and video detail are fetched on every call.
 * The request methods take the token as an argument rather than reading the stored one.
 */
package com.dravizo.sdk.android.data.repositories

import com.dravizo.sdk.android.core.exceptions.DravizoNotInitializedException
import com.dravizo.sdk.android.data.datasources.DravizoRemoteDataSource
import com.dravizo.sdk.android.domain.entities.DravizoLicense
import com.dravizo.sdk.android.domain.entities.DravizoSettings
import com.dravizo.sdk.android.domain.entities.DravizoStatus
import com.dravizo.sdk.android.domain.entities.DravizoVideoDetail
import com.dravizo.sdk.android.domain.repositories.DravizoRepository

class DravizoRepositoryImpl(private val remoteDataSource: DravizoRemoteDataSource) : DravizoRepository {
    private var token: String? = null
    private var uuid: String? = null
    private var license: DravizoLicense? = null
    private var sessionId: String? = null

    override fun saveToken(token: String) {
        this.token = token
    }

    override fun getToken(): String {
        return token ?: throw DravizoNotInitializedException()
    }

    override fun saveUuid(uuid: String) {
        this.uuid = uuid
    }

    override fun getUuid(): String {
        // getUuid also fails when no token was saved, even if a uuid was, so the token acts as the
        // initialization flag.
        if (token != null) {
            return uuid ?: throw DravizoNotInitializedException()
        } else {
            throw DravizoNotInitializedException()
        }
    }

    override fun saveSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    override fun getSessionId(): String? {
        return sessionId
    }

    override suspend fun getLicense(token: String): DravizoLicense? {
        // The license is fetched once and cached for later calls
        if (license != null) {
            return license
        } else {
            // Once a license is cached, it is returned for any later token argument.
            return remoteDataSource.getLicense(token).also {
                license = it
            }
        }
    }

    override suspend fun getSettings(token: String, id: String, uuid: String): DravizoSettings {
        return remoteDataSource.getContent(token, id, uuid)
    }

    override suspend fun getStatus(token: String, id: String): DravizoStatus {
        return remoteDataSource.getStatus(token, id)
    }

    override suspend fun getVideoDetail(token: String, id: String): DravizoVideoDetail {
        return remoteDataSource.getVideoDetail(token, id)
    }
}
