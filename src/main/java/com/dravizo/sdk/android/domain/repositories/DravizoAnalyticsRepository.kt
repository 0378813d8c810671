/*
 * Defines a suspend contract that posts analytics events under an optional, nullable session id
 * and returns a Boolean result.
 */
package com.dravizo.sdk.android.domain.repositories

import com.dravizo.sdk.android.domain.entities.DravizoAnalyticsEvents

internal interface DravizoAnalyticsRepository {
  suspend fun postAnalytics(
    sessionId: String?,
    body: DravizoAnalyticsEvents
  ): Boolean
}
