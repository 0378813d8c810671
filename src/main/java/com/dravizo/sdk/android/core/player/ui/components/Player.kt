package com.dravizo.sdk.android.core.player.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.theoplayer.android.api.THEOplayerConfig
import com.theoplayer.android.api.THEOplayerView
import com.theoplayer.android.api.event.player.PlayerEventTypes

/**
 * The controls' view of a THEOplayerView: its playback state kept as Compose state, updated from
 * the player's events, and the actions that the controls take.
 */
@Stable
class Player internal constructor(val theoPlayerView: THEOplayerView) {
    private val player = theoPlayerView.player

    /** True until playback has started for the first time. */
    var firstPlay by mutableStateOf(true)
        private set
    var paused by mutableStateOf(player.isPaused)
        private set
    var currentTime by mutableDoubleStateOf(player.currentTime)
        private set
    var duration by mutableDoubleStateOf(player.duration)
        private set
    var pictureInPicture by mutableStateOf(false)
        private set

    init {
        player.addEventListener(PlayerEventTypes.PLAY) { paused = false }
        player.addEventListener(PlayerEventTypes.PAUSE) { paused = true }
        player.addEventListener(PlayerEventTypes.ENDED) { paused = true }
        player.addEventListener(PlayerEventTypes.PLAYING) {
            paused = false
            firstPlay = false
        }
        player.addEventListener(PlayerEventTypes.TIMEUPDATE) { currentTime = it.currentTime }
        player.addEventListener(PlayerEventTypes.DURATIONCHANGE) { duration = it.duration }
    }

    fun play() = player.play()

    fun pause() = player.pause()

    fun seek(time: Double) {
        player.currentTime = time
    }

    fun setInPictureInPictureMode(inPictureInPictureMode: Boolean) {
        pictureInPicture = inPictureInPictureMode
    }
}

@Composable
fun rememberPlayer(theoPlayerView: THEOplayerView): Player = remember(theoPlayerView) { Player(theoPlayerView) }

/**
 * A player over a THEOplayerView of its own, made with the default configuration.
 */
@Composable
fun rememberPlayer(): Player {
    val context = LocalContext.current
    return rememberPlayer(remember { THEOplayerView(context, THEOplayerConfig.Builder().build()) })
}
