/*
 * Carries one analytics sample as a Gson-mapped record. Event name, video name and sequence number
 * are required, and every player, buffer, source and device reading is an optional field that
 * defaults to null.
 */
package com.dravizo.sdk.android.domain.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DravizoAnalyticsData(
    @SerializedName("evento") val event: String,
    @SerializedName("video_nome") val videoName: String,
    @SerializedName("sequencia") val sequence: Int,
    @SerializedName("usuario_id") val uuid: String? = null,
    @SerializedName("fazendo_rebuffer") val rebuffer: Boolean? = null,
    @SerializedName("tamanho_buffer") val bufferSize: Double? = null,
    @SerializedName("player_fullscreen") val playerFullscreen: Boolean? = null,
    @SerializedName("player_autoplay") val playerAutoplay: Boolean? = null,
    @SerializedName("player_pausado") val playerPaused: Boolean? = null,
    @SerializedName("video_src") val videoSrc: String? = null,
    @SerializedName("video_altura") val videoHeight: Int? = null,
    @SerializedName("video_largura") val videoWidth: Int? = null,
    @SerializedName("versao_theo") val playerVersion: String? = null,
    @SerializedName("current_time") val currentTime: Double? = null,
    @SerializedName("host") val host: String? = null,
    @SerializedName("browser_dispositivo") val browserDevice: String? = null,
): Serializable
