// Stand-in for THEOplayer's Android SDK, which no registry here serves: only the members that this
// library calls, written from those calls. It decodes and draws no video.
package com.theoplayer.android.api.player

import android.os.Handler
import android.os.Looper
import com.theoplayer.android.api.event.EventDispatcher
import com.theoplayer.android.api.event.player.CanPlayEvent
import com.theoplayer.android.api.event.player.DurationChangeEvent
import com.theoplayer.android.api.event.player.EndedEvent
import com.theoplayer.android.api.event.player.ErrorEvent
import com.theoplayer.android.api.event.player.PauseEvent
import com.theoplayer.android.api.event.player.PlayEvent
import com.theoplayer.android.api.event.player.PlayerEventTypes
import com.theoplayer.android.api.event.player.PlayingEvent
import com.theoplayer.android.api.event.player.TimeUpdateEvent
import com.theoplayer.android.api.event.player.WaitingEvent
import com.theoplayer.android.api.player.track.texttrack.TextTrackList
import com.theoplayer.android.api.source.SourceDescription
import java.net.URL
import kotlin.concurrent.thread

interface Integration

/**
 * Keeps the state that calls set and fires the events a player fires for each call. A new source
 * is loaded by reading its HLS playlist in the background: its #EXTINF durations give the duration
 * (infinite for a live playlist without #EXT-X-ENDLIST), then CANPLAY fires; a playlist that can't
 * be read fires ERROR. Time does not advance by itself.
 */
class Player internal constructor() : EventDispatcher() {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val integrations = mutableListOf<Integration>()
    private var canPlay = false
    private var autoplay = false
    private var muted = false

    val textTracks = TextTrackList()

    val isAutoplay get() = autoplay
    val isMuted get() = muted
    var isPaused = true
        private set
    var duration = Double.NaN
        private set

    var currentTime = 0.0
        set(value) {
            field = if (duration.isFinite()) value.coerceIn(0.0, duration) else value
            dispatch(PlayerEventTypes.TIMEUPDATE, TimeUpdateEvent(field))
            if (duration.isFinite() && field >= duration) {
                pause()
                dispatch(PlayerEventTypes.ENDED, EndedEvent())
            }
        }

    var source: SourceDescription? = null
        set(value) {
            pause()
            field = value
            canPlay = false
            textTracks.reset(value?.textTracks.orEmpty())
            duration = Double.NaN
            dispatch(PlayerEventTypes.DURATIONCHANGE, DurationChangeEvent(duration))
            value?.sources?.firstOrNull()?.let { load(value, it.src) }
        }

    fun addIntegration(integration: Integration) {
        integrations += integration
    }

    fun setAutoplay(autoplay: Boolean) {
        this.autoplay = autoplay
    }

    fun setMuted(muted: Boolean) {
        this.muted = muted
    }

    fun play() {
        if (source == null || !isPaused) return
        isPaused = false
        dispatch(PlayerEventTypes.PLAY, PlayEvent())
        if (canPlay) {
            dispatch(PlayerEventTypes.PLAYING, PlayingEvent())
        } else {
            dispatch(PlayerEventTypes.WAITING, WaitingEvent())
        }
    }

    fun pause() {
        if (isPaused) return
        isPaused = true
        dispatch(PlayerEventTypes.PAUSE, PauseEvent())
    }

    /** Stops playback and unloads the source. */
    fun stop() {
        source = null
    }

    private fun load(description: SourceDescription, src: String) {
        thread(isDaemon = true) {
            val result = runCatching { playlistDuration(src) }
            mainHandler.post {
                if (source !== description) return@post
                result.onSuccess { onLoaded(it) }.onFailure {
                    dispatch(PlayerEventTypes.ERROR, ErrorEvent(it as? Exception ?: Exception(it)))
                }
            }
        }
    }

    private fun onLoaded(duration: Double) {
        this.duration = duration
        dispatch(PlayerEventTypes.DURATIONCHANGE, DurationChangeEvent(duration))
        canPlay = true
        dispatch(PlayerEventTypes.CANPLAY, CanPlayEvent())
        if (!isPaused) {
            dispatch(PlayerEventTypes.PLAYING, PlayingEvent())
        } else if (autoplay) {
            play()
        }
    }

    private fun playlistDuration(src: String): Double {
        val lines = URL(src).openStream().bufferedReader().use { it.readLines() }
        require(lines.firstOrNull()?.trim() == "#EXTM3U") { "Not an HLS playlist: $src" }
        if (lines.none { it.startsWith("#EXT-X-ENDLIST") }) return Double.POSITIVE_INFINITY
        return lines.filter { it.startsWith("#EXTINF:") }
            .sumOf { it.substringAfter(':').substringBefore(',').toDouble() }
    }
}
