// Stand-in for THEOplayer's Android SDK, which no registry here serves: only the members that this
// library calls, written from those calls. It decodes and draws no video.
package com.theoplayer.android.api.cast

import com.theoplayer.android.api.THEOplayerView
import com.theoplayer.android.api.player.Integration

enum class CastStrategy { DISABLED }

class CastConfiguration private constructor(val castStrategy: CastStrategy?) {
    class Builder {
        private var castStrategy: CastStrategy? = null

        fun castStrategy(castStrategy: CastStrategy) = apply { this.castStrategy = castStrategy }

        fun build() = CastConfiguration(castStrategy)
    }
}

/** With [CastStrategy.DISABLED], the only strategy that callers use, it casts nothing itself. */
class CastIntegration internal constructor(val view: THEOplayerView, val configuration: CastConfiguration) : Integration

object CastIntegrationFactory {
    @JvmStatic
    fun createCastIntegration(view: THEOplayerView, configuration: CastConfiguration) =
        CastIntegration(view, configuration)
}
