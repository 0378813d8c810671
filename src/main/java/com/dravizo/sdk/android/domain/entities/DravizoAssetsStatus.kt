/*
 * Java-serializable holder for the pause, start-soon, ending and thumbnail screen strings plus the
 * player colour.
 */
package com.dravizo.sdk.android.domain.entities

import java.io.Serializable

data class DravizoAssetsStatus(
    val thumbnail: String,
    val startSoonScreen: String,
    val pauseScreen: String,
    val endingScreen: String,
    val playerColor: String
) : Serializable
