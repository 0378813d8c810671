/*
 * Holds one live stream's details as a single Serializable tree: screen image assets, event time,
 * state flags, optional ad lists and Google DAI settings.
 */
package com.dravizo.sdk.android.domain.entities

import java.io.Serializable

class DravizoLiveStreamDetail(
    val assets: DravizoLiveStreamAssets,
    val eventDate: Long?,
    val isShutdown: Boolean?,
    val isPaused: Boolean,
    val isLive: Boolean?,
    val ads: AdsGroupModel?,
    val googleDAI: GoogleDAIModel
) : Serializable {

    data class DravizoLiveStreamAssets(
        val thumbnail: String,
        val startSoonScreen: String,
        val pauseScreen: String,
        val endingScreen: String
    ) : Serializable

    /**
     * Each ad list can be null on its own, so callers check each one separately.
     */
    data class AdsGroupModel(
        val vmap: List<AdsModel>?,
        val vast: List<AdsModel>?,
        val googleIMA: List<AdsModel>?
    ) : Serializable

    /**
     * Only enabled is non-null; type and every key or ID may be null.
     */
    data class GoogleDAIModel(
        val enabled: Boolean,
        val type: String?,
        val apiKey: String?,
        val assetKey: String?,
        val contentSourceId: String?,
        val videoId: String?
    ) : Serializable
}
