// Stand-in for THEOplayer's Android SDK, which no registry here serves: only the members that this
// library calls, written from those calls. It decodes and draws no video.
package com.theoplayer.android.api

import android.content.Context
import android.graphics.Color
import android.view.View
import com.theoplayer.android.api.player.Player

class THEOplayerConfig private constructor(val license: String?) {
    class Builder {
        private var license: String? = null

        fun license(license: String) = apply { this.license = license }

        fun build() = THEOplayerConfig(license)
    }
}

class FullScreenManager internal constructor() {
    var isFullScreenOrientationCoupled = true
        private set

    /** Nothing here asks the stand-in for its own full screen, so it never is. */
    val isFullScreen: Boolean = false

    fun setFullScreenOrientationCoupled(coupled: Boolean) {
        isFullScreenOrientationCoupled = coupled
    }
}

/** A plain dark surface holding the [Player]. */
class THEOplayerView(context: Context, val config: THEOplayerConfig) : View(context) {
    val player = Player()
    val version = "stand-in"
    val fullScreenManager = FullScreenManager()
    var isDestroyed = false
        private set

    init {
        setBackgroundColor(Color.rgb(20, 20, 24))
    }

    fun onResume() = Unit

    /** The host going to the background pauses playback. */
    fun onPause() = player.pause()

    fun onDestroy() {
        player.stop()
        isDestroyed = true
    }
}
