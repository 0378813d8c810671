/*
 * Adapts DravizoRemoteDataSource to the Retrofit DravizoApi by turning the raw token into a Bearer
 * Authorization header on every request. Errors thrown by Retrofit pass through unchanged.
 */
package com.dravizo.sdk.android.data.datasources

import com.dravizo.sdk.android.domain.entities.DravizoLicense
import com.dravizo.sdk.android.domain.entities.DravizoSettings
import com.dravizo.sdk.android.domain.entities.DravizoStatus
import com.dravizo.sdk.android.domain.entities.DravizoVideoDetail

class DravizoRemoteDataSourceImpl(private val apiInterface: DravizoApi) : DravizoRemoteDataSource {

    override suspend fun getLicense(token: String): DravizoLicense {
        // The license query always names the platform as android.
        return apiInterface.getLicense("Bearer $token", "android")
    }

    override suspend fun getContent(token: String, id: String, uuid: String): DravizoSettings {
        // getContent calls the settings endpoint, and uuid is sent as the uid query parameter.
        return apiInterface.getSettings("Bearer $token", id, uuid)
    }

    override suspend fun getStatus(token: String, id: String): DravizoStatus {
        return apiInterface.getStatus("Bearer $token", id)
    }

    override suspend fun getVideoDetail(token: String, id: String): DravizoVideoDetail {
        return apiInterface.getVideoDetail("Bearer $token", id)
    }
}
