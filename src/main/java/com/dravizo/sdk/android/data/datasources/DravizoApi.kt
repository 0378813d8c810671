package com.dravizo.sdk.android.data.datasources

import com.dravizo.sdk.android.domain.entities.DravizoLicense
import com.dravizo.sdk.android.domain.entities.DravizoSettings
import com.dravizo.sdk.android.domain.entities.DravizoStatus
import com.dravizo.sdk.android.domain.entities.DravizoVideoDetail
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Interface that represents DRAVIZO REST API.
 */
interface DravizoApi {

    /**
     * Returns the license of the application.
     *
     * @param token Authorization header value.
     * @param type Platform type.
     * @return [DravizoLicense]
     */
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * Every method takes the full Authorization header value; DravizoRemoteDataSourceImpl adds the
     * "Bearer " prefix.
     */
    @GET("v1/players/license")
    suspend fun getLicense(@Header("Authorization") token: String, @Query("type") type: String): DravizoLicense

    /**
     * Returns the video detail from id.
     *
     * @param token Authorization header value.
     * @param id Video ID.
     * @return [DravizoVideoDetail]
     */
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * Retrofit URL-encodes the id, so a slash in it cannot add a path segment.
     */
    @GET("v1/videos/{id}")
    suspend fun getVideoDetail(@Header("Authorization") token: String, @Path("id") id: String): DravizoVideoDetail

    /**
     * Returns the live stream status from id.
     *
     * @param token Authorization header value.
     * @param id Live stream ID.
     * @return [DravizoStatus]
     */
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    @GET("v1/live-streams/{id}/status")
    suspend fun getStatus(@Header("Authorization") token: String, @Path("id") id: String): DravizoStatus

    /**
     * Returns the configuration from live or video id.
     *
     * @param token Authorization header value.
     * @param id Live or video ID.
     * @param uuid UUID.
     * @return [DravizoSettings]
     */
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * The uuid argument is sent as the query parameter "uid".
     */
    @GET("v1/players/configuration/{id}")
    suspend fun getSettings(@Header("Authorization") token: String, @Path("id") id: String, @Query("uid") uuid: String): DravizoSettings
}
