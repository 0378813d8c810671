package com.dravizo.sdk.android.core.player.view

import android.content.Context
import android.view.View
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerCastListener
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerFullScreenListener
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerListener

/**
 * Interface for the core player view and its configuration. Provides methods for applying
 * configuration, initializing the player view, and setting the media source.
 */
interface PlayerView {

    // region Public Values
    /**
     * The version of the player.
     */
    fun getVersion(): String

    /**
     * Whether the player is currently playing.
     */
    fun isPlaying(): Boolean

    /**
     * `true` if the player is in fullscreen mode.
     */
    fun isFullScreen(): Boolean

    /**
     * `true` if the player is casting to a receiver.
     */
    fun isCasting(contentId: String?): Boolean


    /**
     * `true` if the player has a source.
     */
    fun hasSource(): Boolean

    /**
     * `true` if the player is paused.
     */
    fun isPaused(): Boolean

    /**
     * `true` if the player has been destroyed.
     */
    fun isDestroyed(): Boolean
    // endregion

    // region Public Functions
    /**
     * Setup the player view and configuration handlers.
     */
    fun getView(
        context: Context,
        license: String,
        thumbColorResourceId: Int?,
        activeTrackColorResourceId: Int?,
        inactiveTrackColorResourceId: Int?,
        isFullScreen: Boolean,
        isFullScreenOrientationCoupled: Boolean
    ): View

    /**
     * Setup the player to play the given content.
     * @param contentId the id of the content.
     * @param isLive whether the content is live.
     * @param hls url to the hls playlist.
     * @param title title of the content.
     * @param thumbnail url to thumbnail of the content.
     * @param autoPlay whether the content should play after loading.
     * @param playerListener listener for player state changes.
     * @param castListener listener for cast state changes.
     * @param startTime time to start the playback at.
     * @param subtitle by default the desired subtitle language.
     * @param availableSrt the available SRT subtitles.
     */
    fun setup(
        contentId: String,
        isLive: Boolean,
        hls: String,
        title: String,
        thumbnail: String?,
        autoPlay: Boolean,
        playerListener: DravizoPlayerListener?,
        castListener: DravizoPlayerCastListener?,
        startTime: Double,
        subtitle: String?,
        availableSrt: Map<String, String>?
    )

    /**
     * Start playback of the current source.
     */
    fun play()

    /**
     * Pause the current playback.
     */
    fun pause()
    /**
     * Declared separately from pause() and onDestroy(), and nothing here says whether the source
     * is kept afterwards. Check the result through hasSource(), isPaused() and isDestroyed().
     */
    fun stop()

    /**
     * Mute or unmute the player.
     */
    fun setMuted(muted: Boolean)

    /**
     * Seek to the given position.
     * @param position the position to seek to.
     */
    fun seekTo(position: Double)

    /**
     * Register a listener for changes in the player's fullscreen state.
     * @param listener the listener to add.
     */
    fun registerFullScreenListener(listener: DravizoPlayerFullScreenListener)

    /**
     * Register a listener for changes in the player's cast state.
     */
    fun registerCastListener(listener: DravizoPlayerCastListener)
    // endregion


    // region Lifecycle Functions
    /**
     * The hosting activity or fragment is being resumed.
     */
    fun onResume()

    /**
     * The hosting activity or fragment is being paused.
     */
    fun onPause()

    /**
     * The hosting activity or fragment is being destroyed.
     */
    fun onDestroy()
    // endregion

    // region Other
    /**
     * Whether the player should auto play when the source is set.
     * @param autoPlay whether the player should auto play.
     */
    fun setAutoPlay(autoPlay: Boolean)

    /**
     * Change the picture-in-picture state of the player.
     */
    fun setIsInPictureInPictureMode(isInPictureInPictureMode: Boolean)

    /**
     * Change the selected subtitle track.
     * @param subtitle the language of the subtitle.
     */
    fun selectSubtitle(subtitle: String?)
    // endregion
}
