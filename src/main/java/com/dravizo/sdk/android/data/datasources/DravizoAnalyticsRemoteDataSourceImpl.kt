/*
 * Sends analytics events to the API and reports success once the call returns.
 */
package com.dravizo.sdk.android.data.datasources

import com.dravizo.sdk.android.domain.entities.DravizoAnalyticsEvents

internal class DravizoAnalyticsRemoteDataSourceImpl(private val apiInterface: DravizoAnalyticsApi) : DravizoAnalyticsRemoteDataSource {

    override suspend fun postAnalytics(sessionId: String?, body: DravizoAnalyticsEvents): Boolean {
        apiInterface.postAnalytics(sessionId = sessionId, body = body)
        // Failures propagate as exceptions, so false is never returned.
        return true
    }
}
