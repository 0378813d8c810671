/*
 * Pairs a video's id with its assets; serializable like the other entities.
 */
package com.dravizo.sdk.android.domain.entities

import java.io.Serializable

data class DravizoVideoDetail(
    val id: String,
    val assets: DravizoVideoDetailAssets
) : Serializable
