/*
 * Builds one analytics event and posts it with the current session id. Both overloads read the
 * session id from DravizoRepository and wrap the payload as a single-element
 * DravizoAnalyticsEvents. Only the post runs on the IO dispatcher, and its Boolean is returned.
 * The short form sends event name, video name and sequence; the long form also adds the stored
 * UUID and player and video state.
 */
package com.dravizo.sdk.android.domain.usecases

import com.dravizo.sdk.android.domain.entities.DravizoAnalyticsData
import com.dravizo.sdk.android.domain.entities.DravizoAnalyticsEvent
import com.dravizo.sdk.android.domain.entities.DravizoAnalyticsEvents
import com.dravizo.sdk.android.domain.repositories.DravizoAnalyticsRepository
import com.dravizo.sdk.android.domain.repositories.DravizoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PostDravizoAnalytics(
    private val dravizoRepository: DravizoRepository,
    private val analyticsRepository: DravizoAnalyticsRepository
) {
    suspend fun call(
        eventName: String,
        videoName: String,
        sequence: Int
    ): Boolean {
        // The id is read at call time, so whatever the repository holds now, possibly before
        // SetDravizoSessionId has run, is what gets sent.
        val sessionId = dravizoRepository.getSessionId()

        val data = DravizoAnalyticsData(
            eventName,
            videoName,
            sequence
        )
        // event and data are passed by name, but videoName is positional, so it must stay the
        // constructor's second parameter.
        val event = DravizoAnalyticsEvent(event = eventName, videoName, data = data)
        val events = DravizoAnalyticsEvents(events = arrayOf(event))
        return withContext(Dispatchers.IO) {
            analyticsRepository.postAnalytics(sessionId, events)
        }
    }

    suspend fun call(
        eventName: String,
        videoName: String,
        sequence: Int,
        rebuffer: Boolean,
        bufferSize: Double,
        playerFullscreen: Boolean,
        playerAutoplay: Boolean,
        playerPaused: Boolean,
        videoSrc: String,
        videoHeight: Int,
        videoWidth: Int,
        playerVersion: String,
        currentTime: Double,
        host: String,
        browserDevice: String
    ): Boolean {
        val sessionId = dravizoRepository.getSessionId()
        // Only this overload reads the UUID; the short form's payload is built without it.
        val uuid = dravizoRepository.getUuid()

        // Arguments reach DravizoAnalyticsData by position, so this order must match its
        // constructor.
        val data = DravizoAnalyticsData(
            eventName,
            videoName,
            sequence,
            uuid,
            rebuffer,
            bufferSize,
            playerFullscreen,
            playerAutoplay,
            playerPaused,
            videoSrc,
            videoHeight,
            videoWidth,
            playerVersion,
            currentTime,
            host,
            browserDevice
        )
        val event = DravizoAnalyticsEvent(event = eventName, videoName, data = data)
        val events = DravizoAnalyticsEvents(events = arrayOf(event))
        return withContext(Dispatchers.IO) {
            analyticsRepository.postAnalytics(sessionId, events)
        }
    }
}
