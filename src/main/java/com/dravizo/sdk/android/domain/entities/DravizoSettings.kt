package com.dravizo.sdk.android.domain.entities

import java.io.Serializable

/**
 * Java serialization fails at runtime with NotSerializableException unless DravizoAssets is
 * Serializable too.
 */
data class DravizoSettings(
    val title: String,
    val broadcasting: Boolean,
    val videoOnDemand: Boolean,
    val assets: DravizoAssets,
    val highlights: Boolean,
    val audioOnly: Boolean,
    val createdAt: String
) : Serializable
