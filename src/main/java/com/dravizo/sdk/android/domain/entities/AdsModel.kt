/*
 * Holds an ad tag URL and optional offset, and turns them into a THEOplayer Google IMA ad
 * description.
 */
package com.dravizo.sdk.android.domain.entities

import com.theoplayer.android.api.source.addescription.GoogleImaAdDescription
import java.io.Serializable

data class AdsModel(
    val url: String,
    val offset: String?
) : Serializable {
    fun toGoogleImaDescription(): GoogleImaAdDescription {
        return GoogleImaAdDescription.Builder(url).apply {
            // When offset is null, timeOffset is never called on the builder.
            offset?.let {
                timeOffset(offset)
            }
        }.build()
    }
}
