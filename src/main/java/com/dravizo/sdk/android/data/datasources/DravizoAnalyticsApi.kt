package com.dravizo.sdk.android.data.datasources

import com.dravizo.sdk.android.domain.entities.DravizoAnalyticsEvents
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface DravizoAnalyticsApi {

    @Headers(
        "Content-Type: application/json",
        "Accept: application/json",
    )
    /**
     * Relative path resolved against the Retrofit base URL; a null sessionId leaves the
     * x-dravizo-ssid header out.
     */
    @POST("e")
    suspend fun postAnalytics(
        @Header("x-dravizo-ssid") sessionId: String?,
        @Body body: DravizoAnalyticsEvents
    ): ResponseBody?
}
