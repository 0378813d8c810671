/*
 * Groups the HLS, VTT, thumbnail, end-screen and player-colour strings; none may be null.
 */
package com.dravizo.sdk.android.domain.entities

import java.io.Serializable

data class DravizoAssets (
    val hls: String,
    val vtt: String,
    val thumbnail: String,
    val endScreen: String,
    val playerColor: String
): Serializable
