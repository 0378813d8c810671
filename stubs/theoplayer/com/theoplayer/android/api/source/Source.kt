// Stand-in for THEOplayer's Android SDK, which no registry here serves: only the members that this
// library calls, written from those calls. It decodes and draws no video.
package com.theoplayer.android.api.source

import com.theoplayer.android.api.player.track.texttrack.TextTrackKind
import com.theoplayer.android.api.source.metadata.ChromecastMetadataDescription

/**
 * This stub has HLS as its only source type, while THEOplayer's SourceType also offers others,
 * such as DASH.
 */
enum class SourceType(val mimeType: String) { HLS("application/x-mpegurl") }

class TypedSource private constructor(val src: String, val type: SourceType?) {
    class Builder(private val src: String) {
        private var type: SourceType? = null

        fun type(type: SourceType) = apply { this.type = type }

        fun build() = TypedSource(src, type)
    }
}

class TextTrackDescription private constructor(
    val src: String,
    val kind: TextTrackKind?,
    val label: String?,
    val srclang: String?
) {
    class Builder(private val src: String) {
        private var kind: TextTrackKind? = null
        private var label: String? = null
        private var srclang: String? = null

        fun kind(kind: TextTrackKind) = apply { this.kind = kind }

        fun label(label: String) = apply { this.label = label }

        fun srclang(srclang: String) = apply { this.srclang = srclang }

        fun build() = TextTrackDescription(src, kind, label, srclang)
    }
}

class SourceDescription private constructor(
    val sources: List<TypedSource>,
    val poster: String?,
    val metadata: ChromecastMetadataDescription?,
    val textTracks: List<TextTrackDescription>
) {
    class Builder(vararg sources: TypedSource) {
        private val sources = sources.toList()
        private var poster: String? = null
        private var metadata: ChromecastMetadataDescription? = null
        private val textTracks = mutableListOf<TextTrackDescription>()

        fun poster(poster: String) = apply { this.poster = poster }

        fun metadata(metadata: ChromecastMetadataDescription) = apply { this.metadata = metadata }

        /** Each call adds to the tracks given before. */
        fun textTracks(vararg textTracks: TextTrackDescription) = apply { this.textTracks += textTracks }

        fun build() = SourceDescription(sources, poster, metadata, textTracks.toList())
    }
}
