package com.dravizo.sdk.android.domain.entities

import java.io.Serializable

/**
 * Delivery assets for a single video item.
 */
data class DravizoVideoDetailAssets(
    /** Embeddable iframe URL. */
    val iframe: String,
    /** Direct player URL. */
    val player: String,
    /** Thumbnail image URL. */
    val thumbnail: String,
    /** End-screen image URL. */
    val endScreen: String,
    /** Optional HLS manifest URL. */
    val hls: String?,
    /** Optional subtitle entries. */
    val availableSrt: Map<String, String>?,
) : Serializable
