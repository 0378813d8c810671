// Stand-in for THEOplayer's Android SDK, which no registry here serves: only the members that this
// library calls, written from those calls. It decodes and draws no video.
package com.theoplayer.android.api.source.metadata

class ChromecastMetadataDescription private constructor(val title: String?, val images: List<String>) {
    class Builder {
        private var title: String? = null
        private var images = emptyList<String>()

        fun title(title: String) = apply { this.title = title }

        fun images(vararg images: String) = apply { this.images = images.toList() }

        fun build() = ChromecastMetadataDescription(title, images)
    }
}
