/*
 * Exposes analytics posting to the domain layer by delegating straight to the remote data source,
 * with no caching or retry.
 */
package com.dravizo.sdk.android.data.repositories

import com.dravizo.sdk.android.data.datasources.DravizoAnalyticsRemoteDataSource
import com.dravizo.sdk.android.domain.entities.DravizoAnalyticsEvents
import com.dravizo.sdk.android.domain.repositories.DravizoAnalyticsRepository

internal class DravizoAnalyticsRepositoryImpl(private val remoteDataSource: DravizoAnalyticsRemoteDataSource) : DravizoAnalyticsRepository {

    override suspend fun postAnalytics(sessionId: String?, body: DravizoAnalyticsEvents): Boolean {
        // A null session ID is passed through unchanged.
        return remoteDataSource.postAnalytics(sessionId = sessionId, body = body)
    }
}
