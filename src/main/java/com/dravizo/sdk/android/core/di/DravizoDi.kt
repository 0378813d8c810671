package com.dravizo.sdk.android.core.di

import android.content.Context

import com.google.gson.GsonBuilder
import com.dravizo.sdk.android.data.datasources.PrefsDataSource
import com.dravizo.sdk.android.data.datasources.PrefsDataSourceImpl
import com.dravizo.sdk.android.data.datasources.DravizoAnalyticsApi
import com.dravizo.sdk.android.data.datasources.DravizoAnalyticsRemoteDataSource
import com.dravizo.sdk.android.data.datasources.DravizoAnalyticsRemoteDataSourceImpl
import com.dravizo.sdk.android.data.datasources.DravizoApi
import com.dravizo.sdk.android.data.datasources.DravizoRemoteDataSource
import com.dravizo.sdk.android.data.datasources.DravizoRemoteDataSourceImpl
import com.dravizo.sdk.android.data.repositories.DravizoAnalyticsRepositoryImpl
import com.dravizo.sdk.android.data.repositories.DravizoRepositoryImpl
import com.dravizo.sdk.android.domain.repositories.DravizoAnalyticsRepository
import com.dravizo.sdk.android.domain.repositories.DravizoRepository
import com.dravizo.sdk.android.domain.usecases.GetDravizoLicense
import com.dravizo.sdk.android.domain.usecases.GetDravizoSessionId
import com.dravizo.sdk.android.domain.usecases.GetDravizoSettings
import com.dravizo.sdk.android.domain.usecases.GetDravizoStatus
import com.dravizo.sdk.android.domain.usecases.GetDravizoToken
import com.dravizo.sdk.android.domain.usecases.GetDravizoVideoDetail
import com.dravizo.sdk.android.domain.usecases.InitializeDravizo
import com.dravizo.sdk.android.domain.usecases.PostDravizoAnalytics
import com.dravizo.sdk.android.domain.usecases.SetDravizoSessionId

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * This is a single shared instance. Reading any lateinit property before initialize throws
 * UninitializedPropertyAccessException.
 */
internal object DravizoDi {

    lateinit var prefsDataSource: PrefsDataSource
    lateinit var dravizoRemoteDataSource: DravizoRemoteDataSource
    lateinit var dravizoAnalyticsRemoteDataSource: DravizoAnalyticsRemoteDataSource
    lateinit var dravizoRepository: DravizoRepository
    lateinit var dravizoAnalyticsRepository: DravizoAnalyticsRepository

    lateinit var initializeDravizo: InitializeDravizo
    lateinit var getDravizoToken: GetDravizoToken
    lateinit var getDravizoSessionId: GetDravizoSessionId
    lateinit var setDravizoSessionId: SetDravizoSessionId

    lateinit var getDravizoLicenseUseCase: GetDravizoLicense
    lateinit var getDravizoSettingsUseCase: GetDravizoSettings
    lateinit var getDravizoStatusUseCase: GetDravizoStatus
    lateinit var getDravizoVideoDetailUseCase: GetDravizoVideoDetail

    lateinit var postDravizoAnalytics: PostDravizoAnalytics

    fun initialize(
        context: Context,
        dravizoUrl: String,
        dravizoAnalyticsUrl: String
    ): DravizoDi {
        // Order matters: data sources, then repositories, then use cases, because each constructor
        // takes a property assigned above it. Moving a line earlier would read an unassigned
        // lateinit and throw.
        prefsDataSource = PrefsDataSourceImpl(context)
        dravizoRemoteDataSource = DravizoRemoteDataSourceImpl(getApi(dravizoUrl, DravizoApi::class.java))
        dravizoAnalyticsRemoteDataSource = DravizoAnalyticsRemoteDataSourceImpl(getApi(dravizoAnalyticsUrl, DravizoAnalyticsApi::class.java))
        dravizoRepository = DravizoRepositoryImpl(dravizoRemoteDataSource)
        dravizoAnalyticsRepository = DravizoAnalyticsRepositoryImpl(dravizoAnalyticsRemoteDataSource)
        initializeDravizo = InitializeDravizo(prefsDataSource, dravizoRepository)
        getDravizoToken = GetDravizoToken(dravizoRepository)
        getDravizoSessionId = GetDravizoSessionId(dravizoRepository)
        setDravizoSessionId = SetDravizoSessionId(dravizoRepository)
        getDravizoLicenseUseCase = GetDravizoLicense(dravizoRepository)
        getDravizoSettingsUseCase = GetDravizoSettings(dravizoRepository)
        getDravizoStatusUseCase = GetDravizoStatus(dravizoRepository)
        getDravizoVideoDetailUseCase = GetDravizoVideoDetail(dravizoRepository)
        // Analytics posting takes both the main repository and the analytics repository.
        postDravizoAnalytics = PostDravizoAnalytics(dravizoRepository, dravizoAnalyticsRepository)
        // Returns the same object, so a second call overwrites every property, while anything
        // already holding an earlier instance keeps the old one.
        return this
    }

    // Builds a Retrofit service for the given base URL with 60 second timeouts and a lenient Gson converter.
    private fun <T> getApi(url: String, classApi: Class<T>): T {
        // Each call builds its own client, so the main and analytics services do not share a
        // connection pool or timeouts configuration object.
        val client = OkHttpClient()
            .newBuilder()
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .build()
        val gson = GsonBuilder().setLenient().create()
        // Retrofit rejects a base URL whose path does not end in "/", which is why both URLs
        // passed in end with one.
        val retrofit = Retrofit.Builder().baseUrl(url).client(client)
            .addConverterFactory(GsonConverterFactory.create(gson)).build()
        return retrofit.create(classApi)
    }
}
