package com.dravizo.sdk.android.domain.entities

import java.io.Serializable

/**
 * Statuses for a content stream.
 * @param isLive Content stream is currently streaming.
 * @param isPaused Content stream is currently paused.
 * @param isShutdown Content stream has been shut down.
 * @param eventDate UNIX Epoch timestamp that represents the date and time of the event.
 * @param enableAutoStart Boolean that indicates if your player must auto-start.
 * @param status Status of the streaming.
 * @param assets  Assets used for your player.
 * @param cdn Content Delivery Network to be used for fetching your stream assets.
 * @param highlights Controls whether highlights are enabled for this content or not.
 * @param lastUpdate UNIX Epoch timestamp that represents the last time statuses were updated.
 * @param serverTime UNIX Epoch timestamp that represents the current server time.
 */
data class DravizoStatus(
    val isLive: Boolean,
    val isPaused: Boolean,
    val isShutdown: Boolean,
    val eventDate: Long,
    val enableAutoStart: Boolean,
    val status: String,
    val assets: DravizoAssetsStatus,
    val cdn: DravizoCdn,
    val highlights: Boolean,
    val lastUpdate: Long,
    val serverTime: Long,
) : Serializable
