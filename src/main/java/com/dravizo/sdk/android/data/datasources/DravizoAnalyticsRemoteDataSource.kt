/*
 * Declares a suspending post of analytics events with an optional session id, returning a Boolean.
 */
package com.dravizo.sdk.android.data.datasources

import com.dravizo.sdk.android.domain.entities.DravizoAnalyticsEvents

internal interface DravizoAnalyticsRemoteDataSource {
    suspend fun postAnalytics(sessionId: String?, body: DravizoAnalyticsEvents): Boolean
}
