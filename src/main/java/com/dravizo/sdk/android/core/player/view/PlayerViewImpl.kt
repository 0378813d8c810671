/*
 * Wraps a THEOplayer view in a Compose UI and keeps local playback, a fullscreen dialog and Google
 * Cast sessions in step. getView must run first: it builds the player view, the first-CANPLAY seek
 * hook, the orientation listener and the single ComposeView that both the host layout and the
 * fullscreen dialog display. setup then loads an HLS source with optional subtitle tracks and
 * registers the player listener. It either hands the media to a connected cast device or starts
 * local playback. After that, cast state and session callbacks move playback between the device
 * and the phone, and the control methods act on the local player only while a source is set and
 * this content is not the media playing remotely.
 */
package com.dravizo.sdk.android.core.player.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage
import com.dravizo.sdk.android.core.player.entities.DravizoPlayerEvent
import com.dravizo.sdk.android.core.player.listeners.SimpleOrientationListener
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerCastListener
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerFullScreenListener
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerListener
import com.dravizo.sdk.android.core.player.ui.DravizoPlayerDefaultUI
import com.dravizo.sdk.android.core.player.ui.components.Player
import com.dravizo.sdk.android.core.player.ui.components.rememberPlayer
import com.dravizo.sdk.android.core.player.view.view_model.PlayerViewModel
import com.dravizo.sdk.android.core.utils.CastHelper
import com.theoplayer.android.api.THEOplayerConfig
import com.theoplayer.android.api.THEOplayerView
import com.theoplayer.android.api.cast.CastConfiguration
import com.theoplayer.android.api.cast.CastIntegrationFactory
import com.theoplayer.android.api.cast.CastStrategy
import com.theoplayer.android.api.event.EventListener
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
import com.theoplayer.android.api.event.track.texttrack.list.TextTrackListEventTypes
import com.theoplayer.android.api.event.track.texttrack.list.TrackListChangeEvent
import com.theoplayer.android.api.player.track.texttrack.TextTrack
import com.theoplayer.android.api.player.track.texttrack.TextTrackKind
import com.theoplayer.android.api.player.track.texttrack.TextTrackMode
import com.theoplayer.android.api.source.SourceDescription
import com.theoplayer.android.api.source.SourceType
import com.theoplayer.android.api.source.TextTrackDescription
import com.theoplayer.android.api.source.TypedSource
import com.theoplayer.android.api.source.metadata.ChromecastMetadataDescription

/**
 * Acts as its own cast state listener, which is why setup passes this to
 * CastHelper.addStateListener and onDestroy removes it.
 */
internal class PlayerViewImpl : PlayerView, CastStateListener {

    /**
     * Assigned only in getView; because it is lateinit, any member that reads it or player before
     * getView throws UninitializedPropertyAccessException.
     */
    private lateinit var theoPlayerView: THEOplayerView
    /**
     * Holds the fullScreen flag that the composed UI reads and that isFullScreen returns;
     * onEnterFullScreen and onExitFullScreen are the places that change it.
     */
    internal val viewModel = PlayerViewModel()
    /**
     * Stays null until the Compose content first composes, so setIsInPictureInPictureMode only
     * stores its flag before then.
     */
    private var playerUi: Player? = null
    /**
     * Remembers the composeView's original parent while the fullscreen dialog hosts it, so
     * closeFullscreenDialog can put the view back; it is cleared on close.
     */
    private var containerView: ViewGroup? = null
    private var castListener: DravizoPlayerCastListener? = null
    private var playerListener: DravizoPlayerListener? = null
    private var fullScreenListener: DravizoPlayerFullScreenListener? = null
    private var simpleOrientationListener: SimpleOrientationListener? = null

    /**
     * Stays null until setup runs, and while it is null isSameRemoteMedia returns false and
     * onCastStateChanged does nothing.
     */
    private var contentId: String? = null
    private var isLive = false
    private var hls: String = ""
    private var title: String = ""
    private var thumbnail: String? = null
    private var autoPlay: Boolean = false
    /**
     * Remote position in milliseconds, refreshed by progressListener and again in onSessionEnding;
     * onSessionEnded divides it by 1000 to resume locally.
     */
    private var currentRemoteMediaTime: Long = 0L
    /**
     * Set from player events rather than polled: true only after a PLAYING event and false again
     * after PLAY, PAUSE, WAITING, ENDED or ERROR, and after each setup.
     */
    private var playing: Boolean = false

    /**
     * Host-supplied flags; when isFullScreen is true the Compose UI gets fullScreenEnabled =
     * false, and both flags are passed to the orientation listener.
     */
    private var isFullScreen = false
    private var isFullScreenOrientationCoupled = false
    private var isInPictureInPictureMode: Boolean = false

    /**
     * Read from the view on every access, so it also depends on getView having run.
     */
    private val player: com.theoplayer.android.api.player.Player
        get() = theoPlayerView.player

    /**
     * This one view is moved between containerView and fullscreenDialog rather than recreated.
     */
    private lateinit var composeView: ComposeView

    /**
     * Start position in seconds, applied once by the CANPLAY handler; setup resets didSetStartTime
     * so each new source seeks again.
     */
    private var startTime: Double = 0.0
    private var didSetStartTime = false
    private var subtitle: String? = null

    /**
     * Non-null only between openFullscreenDialog and closeFullscreenDialog or onDestroy.
     */
    private var fullscreenDialog: Dialog? = null

    override fun getView(
        context: Context,
        license: String,
        thumbColorResourceId: Int?,
        activeTrackColorResourceId: Int?,
        inactiveTrackColorResourceId: Int?,
        isFullScreen: Boolean,
        isFullScreenOrientationCoupled: Boolean
    ): View {

        // Stored before the orientation listener and Compose content are built, since both use
        // these values.
        this.isFullScreen = isFullScreen
        this.isFullScreenOrientationCoupled = isFullScreenOrientationCoupled

        // The license string goes into the player config, so it must be known before the view
        // exists.
        theoPlayerView = THEOplayerView(context, THEOplayerConfig.Builder().apply {
            license(license)
        }.build()).apply {
            // Adds the cast integration with its strategy set to DISABLED, while castMedia loads
            // media onto a device through the Cast framework's RemoteMediaClient.
            player.addIntegration(
                CastIntegrationFactory.createCastIntegration(
                    this,
                    CastConfiguration.Builder().apply {
                        castStrategy(CastStrategy.DISABLED)
                    }.build()
                )
            )
        }

        // Registered once, with or without a player listener.
        player.addEventListener(PlayerEventTypes.CANPLAY, object : EventListener<CanPlayEvent> {
            override fun handleEvent(event: CanPlayEvent) {
                // Only the first CANPLAY of each source seeks to startTime. Later CANPLAY events,
                // for example after buffering, leave the position alone.
                if (!didSetStartTime) {
                    didSetStartTime = true
                    player.currentTime = startTime
                }
            }
        })

        // Turns off the view's own coupling of fullscreen to orientation; orientation changes come
        // from the dialog code and the orientation listener instead.
        theoPlayerView.fullScreenManager.setFullScreenOrientationCoupled(false)

        // Created once; a later getView keeps the listener with the flags from the first call.
        if (simpleOrientationListener == null) {
            simpleOrientationListener = PlayerViewImplOrientationListener(
                context, isFullScreen, isFullScreenOrientationCoupled, this
            )
        }

        // With DisposeOnViewTreeLifecycleDestroyed the composition is not disposed on detach, so
        // it survives being moved into the dialog window and back.
        composeView = ComposeView(context).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                val uiState = viewModel.uiState
                // This one value decides both the UI's fullscreen state and which branch the
                // toggle callback below takes.
                val fullScreen = uiState.fullScreen

                val player = rememberPlayer(theoPlayerView)
                // Reassigned on each composition, so playerUi follows the player object that
                // rememberPlayer returns.
                playerUi = player

                DravizoPlayerDefaultUI(
                    player = player,
                    fullScreenEnabled = !isFullScreen,
                    fullScreen = fullScreen,
                    thumbColor = if (thumbColorResourceId != null && thumbColorResourceId != -1) colorResource(
                        thumbColorResourceId
                    ) else null,
                    activeTrackColor = if (activeTrackColorResourceId != null && activeTrackColorResourceId != -1) colorResource(
                        activeTrackColorResourceId
                    ) else null,
                    inactiveTrackColor = if (inactiveTrackColorResourceId != null && inactiveTrackColorResourceId != -1) colorResource(
                        inactiveTrackColorResourceId
                    ) else null,
                )
                {
                    // Toggle callback: with no Activity in the context chain, pressing the button
                    // does nothing.
                    getActivityOrNull(context)?.let {
                        // 3 is neither portrait nor landscape, so the dialog opens in landscape
                        if (!fullScreen) openFullscreenDialog(
                            it,
                            3
                        ) else closeFullscreenDialog(it)
                    }
                }
            }
        }

        return composeView
    }

    /**
     * Unwraps ContextWrapper layers until it finds an Activity; for example, a ContextThemeWrapper
     * around an Activity yields that Activity, while an application context ends on a non-wrapper
     * base and yields null.
     */
    internal fun getActivityOrNull(start: Context): Activity? {
        var context = start
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }

    /**
     * Updates state first, builds a plain Dialog, locks the orientation, then moves composeView
     * into it; ORIENTATION_PORTRAIT (1) maps to reverse landscape and any other value to
     * landscape.
     */
    internal fun openFullscreenDialog(activity: Activity, orientation: Int) {

        onEnterFullScreen()

        fullscreenDialog = object : Dialog(activity) {}

        fullscreenDialog?.apply {
            // Back or outside-touch cancel goes through the same close path as the button, so the
            // activity's orientation and the view's parent are restored.
            setOnCancelListener {
                viewModel.setFullScreen(false)
                closeFullscreenDialog(activity)
            }
        }

        fullscreenDialog?.apply {
            // System bars can only be hidden once the dialog's window is showing, so this runs in
            // the show listener.
            setOnShowListener {
                fullscreenDialog?.window?.let { dialogWindow ->
                    hideSystemUI(dialogWindow)
                }
            }
        }

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }


        // composeView must already have a parent here; a null parent makes the cast throw.
        containerView = composeView.parent as ViewGroup
        // A view can have only one parent, so it must leave its container before addContentView or
        // that call throws.
        containerView?.removeView(composeView)
        fullscreenDialog?.addContentView(
            composeView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        fullscreenDialog?.show()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    internal fun closeFullscreenDialog(activity: Activity) {
        onExitFullScreen()

        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        (composeView.parent as ViewGroup).removeView(composeView)

        containerView?.addView(
            composeView, 0, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // The cancel listener is dropped before dismissing so the dialog no longer calls back into
        // this method.
        fullscreenDialog?.setOnCancelListener(null)
        fullscreenDialog?.dismiss()
        fullscreenDialog = null
        containerView = null
    }

    /**
     * Lets the window draw behind the system bars and hides them; a swipe shows them only briefly.
     */
    private fun hideSystemUI(window: Window) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(
            window,
            window.decorView
        ).let { controller ->
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    /**
     * Holds a single listener; a new call replaces the previous one, and setup also overwrites it.
     */
    override fun registerCastListener(listener: DravizoPlayerCastListener) {
        castListener = listener
    }

    override fun registerFullScreenListener(listener: DravizoPlayerFullScreenListener) {
        fullScreenListener = listener
    }

    /**
     * Translates THEOplayer events into player events and keeps the playing flag current; setup
     * calls it only when a different listener arrives.
     */
    private fun registerPlayerListener(listener: DravizoPlayerListener) {
        player.addEventListener(PlayerEventTypes.PLAY, object : EventListener<PlayEvent> {
            override fun handleEvent(event: PlayEvent) {
                playing = false
                listener.onEvent(DravizoPlayerEvent.Play)
                // Each PLAY reapplies the remembered subtitle language to the current tracks.
                enableSubtitle()
            }
        })
        player.addEventListener(PlayerEventTypes.PAUSE, object : EventListener<PauseEvent> {
            override fun handleEvent(event: PauseEvent) {
                playing = false
                listener.onEvent(DravizoPlayerEvent.Pause)
            }
        })
        player.addEventListener(PlayerEventTypes.PLAYING, object : EventListener<PlayingEvent> {
            override fun handleEvent(event: PlayingEvent) {
                playing = true
                listener.onEvent(DravizoPlayerEvent.Playing)
            }
        })
        player.addEventListener(PlayerEventTypes.WAITING, object : EventListener<WaitingEvent> {
            override fun handleEvent(event: WaitingEvent) {
                playing = false
                listener.onEvent(DravizoPlayerEvent.Play)
            }
        })
        player.addEventListener(PlayerEventTypes.ENDED, object : EventListener<EndedEvent> {
            override fun handleEvent(event: EndedEvent) {
                playing = false
                listener.onEvent(DravizoPlayerEvent.Ended)
            }
        })
        player.addEventListener(
            PlayerEventTypes.DURATIONCHANGE,
            object : EventListener<DurationChangeEvent> {
                override fun handleEvent(event: DurationChangeEvent) {
                    // The event's duration is passed to the listener as a Double.
                    listener.onEvent(DravizoPlayerEvent.DurationUpdate(event.duration.toDouble()))
                }
            })
        player.addEventListener(PlayerEventTypes.TIMEUPDATE, object : EventListener<TimeUpdateEvent> {
            override fun handleEvent(event: TimeUpdateEvent) {
                listener.onEvent(DravizoPlayerEvent.TimeUpdate(event.currentTime))
            }
        })
        player.addEventListener(PlayerEventTypes.ERROR, object : EventListener<ErrorEvent> {
            override fun handleEvent(event: ErrorEvent) {
                playing = false
                // A missing error message is passed as an empty string.
                listener.onEvent(DravizoPlayerEvent.Error(event.errorObject.message ?: "", true))
            }
        })
        player.textTracks.addEventListener(
            TextTrackListEventTypes.TRACKLISTCHANGE,
            object : EventListener<TrackListChangeEvent> {
                override fun handleEvent(event: TrackListChangeEvent) {
                    // A track switching to SHOWING becomes the remembered subtitle; a track
                    // leaving SHOWING clears it only if it was the remembered one. For example,
                    // showing "en" reports "en", and disabling "en" later reports null.
                    if ((event.track as TextTrack).mode == TextTrackMode.SHOWING) {
                        subtitle = (event.track as TextTrack).language
                        listener.onEvent(DravizoPlayerEvent.SubtitleSelected((event.track as TextTrack).language))
                    } else if (subtitle == (event.track as TextTrack).language) {
                        listener.onEvent(DravizoPlayerEvent.SubtitleSelected(null))
                        subtitle = null
                    }
                }
            })
    }

    /**
     * Compares languages ignoring case: with subtitle "PT-BR", a "pt-br" track is shown and all
     * others are disabled, and a null subtitle disables every track. Tracks already SHOWING are
     * left untouched.
     */
    fun enableSubtitle() {
        val textTracks = player.textTracks
        for (i in 0 until textTracks.length()) {
            val track = textTracks.getItem(i) as TextTrack
            if ((track.language?.lowercase() != subtitle?.lowercase()) || (subtitle == null)) {
                track.mode = TextTrackMode.DISABLED
            } else {
                if (track.mode != TextTrackMode.SHOWING) {
                    track.mode = TextTrackMode.SHOWING
                }
            }
        }
    }


    /**
     * This listener nicely shows the conceptual lifecycle of the SessionManager with a Cast Session.
     */
    private val sessionManagerListener: SessionManagerListener<CastSession> =
        object : SessionManagerListener<CastSession> {

            // Carries state from onSessionEnding to onSessionEnded, because the remote media is
            // read while the session is still ending.
            var isSameMedia = false
            var isRemoteMediaPlaying = false

            override fun onSessionStarting(castSession: CastSession) =
                Unit

            override fun onSessionStarted(castSession: CastSession, sessionId: String) {

                // Samples the remote position every PROGRESS_PERIOD_MS so the local player can
                // resume from it if the session ends.
                castSession.remoteMediaClient?.addProgressListener(progressListener, PROGRESS_PERIOD_MS)
            }

            override fun onSessionStartFailed(castSession: CastSession, error: Int) = Unit

            override fun onSessionSuspended(castSession: CastSession, reason: Int) = Unit

            override fun onSessionResuming(castSession: CastSession, sessionId: String) =
                Unit

            override fun onSessionResumed(castSession: CastSession, wasSuspended: Boolean) =
                Unit

            override fun onSessionResumeFailed(castSession: CastSession, error: Int) = Unit

            override fun onSessionEnding(castSession: CastSession) {
                // Captures play state and position only when the device is playing this content;
                // other media leaves them as they were.
                isSameMedia = isSameRemoteMedia(castSession, contentId)

                if (isSameMedia) {
                    isRemoteMediaPlaying = castSession.remoteMediaClient?.isPlaying ?: false
                    currentRemoteMediaTime = castSession.remoteMediaClient?.approximateStreamPosition ?: 0L
                }
            }

            override fun onSessionEnded(castSession: CastSession, error: Int) {

                castSession.remoteMediaClient?.removeProgressListener(progressListener)

                // If the device was playing other media, local playback is not resumed or
                // reported.
                if (!isSameMedia) {
                    return
                }

                // Live always resumes playing; for VOD, a remote position of 65 000 ms with
                // playback running becomes startPlayer(true, 65.0). Live uses POSITIVE_INFINITY as
                // the start time.
                val isPlaying = isLive || isRemoteMediaPlaying

                startPlayer(
                    isPlaying,
                    if (isLive) Double.POSITIVE_INFINITY else currentRemoteMediaTime / 1000.0
                )
                onCastChanged(false)
            }
        }

    /**
     * Kept as one instance so the same reference can be removed on session end and in onDestroy;
     * the duration argument is ignored.
     */
    private val progressListener =
        RemoteMediaClient.ProgressListener { progressMs, durationMs ->
            currentRemoteMediaTime = progressMs
        }

    override fun setup(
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
    ) {
        // Caches the content so cast callbacks can load the same media later without another setup
        // call.
        this.contentId = contentId
        this.isLive = isLive
        this.hls = hls
        this.title = title
        this.thumbnail = thumbnail
        this.autoPlay = autoPlay
        this.castListener = castListener
        this.startTime = startTime
        // Resetting this makes the next first CANPLAY seek to the new startTime. For example,
        // startTime 30.0 with no cast gives startPlayer(…, 0.0) first, then a seek to 30.0 on
        // CANPLAY.
        this.didSetStartTime = false
        this.subtitle = subtitle
        this.playing = false

        // Title and image for the cast integration's metadata; a null thumbnail becomes an empty
        // string.
        val chromecastMetadata = ChromecastMetadataDescription.Builder().apply {
            title(title)
            images(thumbnail ?: "")
        }

        val sourceDescription = SourceDescription.Builder(
            TypedSource.Builder(hls).apply {
                type(SourceType.HLS)
            }.build()
        ).apply {
            poster(thumbnail ?: "")
            metadata(chromecastMetadata.build())

            // Each map entry adds a subtitle track: the key is the srclang and picks the label,
            // and the value is the track's source. For example, key "pt-BR" gets the label
            // "Português".
            availableSrt?.keys?.forEach { key ->
                textTracks(TextTrackDescription.Builder(availableSrt[key].toString())
                    .kind(TextTrackKind.SUBTITLES)
                    .label(getSubtitleNameForKey(key))
                    .srclang(key)
                    .build()
                )
            }
        }.build()

        // A listener is registered once; a later setup with the same listener adds nothing.
        if (playerListener != null && playerListener != this.playerListener) {
            this.playerListener = playerListener
            registerPlayerListener(playerListener)
        }

        // Autoplay is forced off so that startPlayer alone decides whether playback begins after
        // the source loads.
        player.setAutoplay(false)
        player.source = sourceDescription

        // Removing before adding keeps repeated setup calls from registering the session listener
        // twice; without a cast context both steps are skipped.
        CastHelper.getContext()?.sessionManager?.removeSessionManagerListener(
            sessionManagerListener,
            CastSession::class.java
        )

        CastHelper.getContext()?.sessionManager?.addSessionManagerListener(
            sessionManagerListener,
            CastSession::class.java
        )

        val castConnected = CastHelper.getState() == CastState.CONNECTED

        // When connected, the device keeps this content if it already plays it, or loads it from 0
        // ms otherwise; the local player is not started in either case.
        if (castConnected) {
            val sameMedia = isSameRemoteMedia(CastHelper.getCastSession(), contentId)

            if (!sameMedia) {
                castMedia(contentId, hls, title, thumbnail, autoPlay, 0)
            }
            onCastChanged(true)
        } else {
            startPlayer(autoPlay, if (isLive) Double.POSITIVE_INFINITY else 0.0)
            onCastChanged(false)
        }

        CastHelper.addStateListener(this)
    }

    /**
     * Matches the MEDIA_ID value that castMedia writes into the remote metadata against contentId.
     * A null contentId, no session, no media or no stored id all give false.
     */
    private fun isSameRemoteMedia(session: CastSession?, contentId: String?): Boolean {
        if (contentId == null) {
            return false
        }

        val mediaClient = session?.remoteMediaClient

        val currentMedia = mediaClient?.mediaInfo

        val currentMediaId = currentMedia?.metadata?.getString(MEDIA_ID)

        return currentMediaId == contentId
    }

    /**
     * Does nothing without a remote client; otherwise it pauses local playback and loads the HLS
     * stream with MEDIA_ID set, so isSameRemoteMedia can recognise it later. The start time is in
     * milliseconds.
     */
    private fun castMedia(
        contentId: String,
        hls: String,
        title: String,
        thumbNail: String?,
        autoPlay: Boolean,
        startAtTimeInMillis: Long
    ) {
        CastHelper.getRemoteMediaClient()?.also { remoteMediaClient ->
            player.pause()
            val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
            movieMetadata.putString(MEDIA_ID, contentId)
            movieMetadata.putString(MediaMetadata.KEY_TITLE, title)
            if (!thumbNail.isNullOrEmpty()) {
                movieMetadata.addImage(WebImage(Uri.parse(thumbNail)))
            }

            val mediaInfo = MediaInfo.Builder(hls)
                .setStreamType(if (isLive) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(SourceType.HLS.mimeType)
                .setMetadata(movieMetadata)
                .build()

            remoteMediaClient.load(
                MediaLoadRequestData.Builder()
                    .setMediaInfo(mediaInfo)
                    .setCurrentTime(startAtTimeInMillis)
                    .setAutoplay(autoPlay)
                    .build()
            )
        }
    }

    /**
     * Takes seconds, unlike castMedia, which takes milliseconds.
     */
    private fun startPlayer(autoPlay: Boolean, startAtTimeInSeconds: Double) {
        player.currentTime = startAtTimeInSeconds

        if (autoPlay) player.play()
    }

    private fun onCastChanged(casting: Boolean) {
        // Reports the cast state together with the device name from CastHelper.
        castListener?.onCastChanged(casting, CastHelper.getCastName())
    }

    override fun getVersion(): String = theoPlayerView.version

    override fun play() {
        // Ignored when no source is loaded or when the cast device is playing this content; the
        // same guard is used by pause, stop, setMuted, seekTo and setAutoPlay.
        if (player.source != null && !isCasting(contentId)) {
            player.play()
        }
    }

    override fun pause() {
        if (player.source != null && !isCasting(contentId)) {
            player.pause()
        }
    }

    override fun stop() {
        if (player.source != null && !isCasting(contentId)) {
            player.stop()
        }
    }

    override fun setMuted(muted: Boolean) {
        if (player.source != null && !isCasting(contentId)) {
            player.setMuted(muted)
        }
    }

    override fun seekTo(position: Double) {
        if (player.source != null && !isCasting(contentId)) {
            player.currentTime = position
        }
    }

    /**
     * Only changes track modes; the remembered subtitle is updated through the track list change
     * handler. With a null argument, tracks without a language match and are shown, and the rest
     * are disabled.
     */
    override fun selectSubtitle(subtitle: String?) {
        val textTracks = player.textTracks
        for (i in 0 until textTracks.length()) {
            val track = textTracks.getItem(i) as TextTrack
            if (track.language?.lowercase() == subtitle?.lowercase()) {
                track.mode = TextTrackMode.SHOWING
            } else {
                track.mode = TextTrackMode.DISABLED
            }
        }
    }

    override fun setAutoPlay(autoPlay: Boolean) {
        if (player.source != null && !isCasting(contentId)) {
            player.setAutoplay(autoPlay)
        }
    }

    /**
     * Stored here and forwarded to the UI once it has composed.
     */
    override fun setIsInPictureInPictureMode(isInPictureInPictureMode: Boolean) {
        this.isInPictureInPictureMode = isInPictureInPictureMode
        playerUi?.setInPictureInPictureMode(isInPictureInPictureMode)
    }

    override fun isPlaying(): Boolean {
        return playing
    }

    /**
     * Read directly from the player, whereas isPlaying uses the event-driven flag.
     */
    override fun isPaused(): Boolean {
        return player.isPaused
    }

    /**
     * Full screen is the dialog, so this reads its state held in viewModel.
     */
    override fun isFullScreen(): Boolean {
        return viewModel.uiState.fullScreen
    }

    /**
     * Means the device is playing the given content, not merely that a cast session exists.
     */
    override fun isCasting(contentId: String?): Boolean {
        return isSameRemoteMedia(CastHelper.getCastSession(), contentId)
    }


    override fun hasSource(): Boolean {
        return player.source != null
    }

    override fun onResume() {
        // The orientation listener runs only while the host is resumed.
        simpleOrientationListener?.enable()
        theoPlayerView.onResume()
    }

    override fun onPause() {
        simpleOrientationListener?.disable()
        theoPlayerView.onPause()
    }

    /**
     * Detaches every cast hook this object added, dismisses any open dialog and destroys the view,
     * then stops the orientation listener.
     */
    override fun onDestroy() {

        CastHelper.getContext()?.sessionManager?.currentCastSession?.remoteMediaClient?.removeProgressListener(progressListener)
        CastHelper.getContext()?.sessionManager?.removeSessionManagerListener(
            sessionManagerListener,
            CastSession::class.java
        )
        CastHelper.removeStateListener(this)
        fullscreenDialog?.dismiss()
        fullscreenDialog = null
        theoPlayerView.onDestroy()
        simpleOrientationListener?.disable()
        simpleOrientationListener = null
    }

    override fun isDestroyed(): Boolean {
        return theoPlayerView.isDestroyed
    }

    /**
     * Other cast states are ignored, and nothing happens before setup has stored a contentId.
     */
    override fun onCastStateChanged(state: Int) {

        // When a cast device connects, send the loaded media to it at the current position
        if (state == CastState.CONNECTED) {
            this.contentId?.let { contentId ->

                val currentTime = player.currentTime

                onCastChanged(true)

                castMedia(
                    contentId,
                    hls,
                    title,
                    thumbnail,
                    !player.isPaused,
                    try {
                        // The time is truncated to whole seconds before conversion, so 12.7 s
                        // becomes 12 000 ms; remote autoplay follows whether the local player was
                        // paused.
                        currentTime.toLong() * 1000
                    } catch (e: Exception) {
                        0L
                    }
                )
            }
        }
    }

    /**
     * State is updated before the host listener hears about the change, so the UI and the listener
     * agree.
     */
    private fun onEnterFullScreen() {
        viewModel.setFullScreen(true) // Update Compose state

        fullScreenListener?.onEnterFullScreen()


    }

    private fun onExitFullScreen() {
        viewModel.setFullScreen(false) // Update Compose state

        fullScreenListener?.onExitFullScreen()


    }

    /**
     * Matches language codes ignoring case, so "PT-BR" and "pt-br" get the same label; unknown
     * codes are used as their own label.
     */
    private fun getSubtitleNameForKey(key: String): String {
        return when (key.lowercase()) {
            "es" -> {
                "Espanhol"
            }

            "en" -> {
                "Inglês"
            }

            "pt-br" -> {
                "Português"
            }

            "fr" -> {
                "Francês"
            }

            "zh" -> {
                "Chinês"
            }

            else -> {
                key
            }
        }
    }

    companion object {
        private const val TAG = "PlayerView"
        /**
         * Custom metadata key shared by castMedia, which writes it, and isSameRemoteMedia, which
         * reads it; PROGRESS_PERIOD_MS sets the remote progress sampling period.
         */
        private const val MEDIA_ID = "metadata.ID"
        private const val PROGRESS_PERIOD_MS = 1000L
    }
}
