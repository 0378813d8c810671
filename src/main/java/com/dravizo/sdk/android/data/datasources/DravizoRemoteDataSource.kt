/*
 * Declares the network operations the SDK needs: the license, per-content settings, live stream
 * status and video detail, each fetched by a suspending call authorized with a token.
 */
package com.dravizo.sdk.android.data.datasources

import com.dravizo.sdk.android.domain.entities.DravizoLicense
import com.dravizo.sdk.android.domain.entities.DravizoSettings
import com.dravizo.sdk.android.domain.entities.DravizoStatus
import com.dravizo.sdk.android.domain.entities.DravizoVideoDetail

interface DravizoRemoteDataSource {
    suspend fun getLicense(token: String): DravizoLicense

    suspend fun getContent(token: String, id: String, uuid: String): DravizoSettings

    suspend fun getStatus(token: String, id: String): DravizoStatus

    suspend fun getVideoDetail(token: String, id: String): DravizoVideoDetail
}
