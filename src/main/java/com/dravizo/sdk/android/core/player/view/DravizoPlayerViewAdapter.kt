/*
 * Wraps a single PlayerView, loads content into it and turns player and status events into
 * DravizoPlayerViewState updates for a view listener. load first resets the state to loading.
 * On-demand content then goes straight to getSettings, which fetches the license, settings and
 * video detail and hands them to setupPlayer. Live content instead starts a status poll every 5000
 * ms that chooses the ending, pause or start-soon screen, or (re)builds the player. The host
 * activity must forward lifecycle and picture-in-picture callbacks, and onDestroy stops every
 * handler task, job and timer.
 */
package com.dravizo.sdk.android.core.player.view

import android.app.Activity
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.dravizo.sdk.android.R
import com.dravizo.sdk.android.core.DravizoSDK
import com.dravizo.sdk.android.core.di.DravizoDi
import com.dravizo.sdk.android.core.exceptions.DravizoException
import com.dravizo.sdk.android.core.exceptions.DravizoGeoBlockingException
import com.dravizo.sdk.android.core.player.entities.DravizoPlayerEvent
import com.dravizo.sdk.android.core.player.entities.DravizoPlayerViewState
import com.dravizo.sdk.android.core.player.listeners.DravizoPictureInPictureParamsListener
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerCastListener
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerFullScreenListener
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerListener
import com.dravizo.sdk.android.core.utils.EventDateHelper
import com.dravizo.sdk.android.core.utils.PictureInPictureHelper
import com.dravizo.sdk.android.domain.entities.DravizoLicense
import com.dravizo.sdk.android.domain.entities.DravizoSettings
import com.dravizo.sdk.android.domain.entities.DravizoVideoDetail
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class DravizoPlayerViewAdapter(
    private val context: Context,
) : DravizoPlayerListener {
    private var playerInstance: PlayerView? = null

    private var license: DravizoLicense? = null

    private var thumbColorResId: Int? = null
    private var activeTrackColorResId: Int? = null
    private var inactiveTrackColorResId: Int? = null

    /**
     * Both full-screen flags are read only when createPlayerView builds the view, so changing them
     * through setup after the view exists has no effect on it.
     */
    private var isFullScreen: Boolean = false
    private var isFullScreenOrientationCoupled: Boolean = false

    /**
     * Replaced only through updateState, so every change reaches the view listener.
     */
    private var state: DravizoPlayerViewState = DravizoPlayerViewState()

    private var viewListener: DravizoPlayerViewListener? = null
    private var castListener: DravizoPlayerCastListener? = null
    private var playerListener: DravizoPlayerListener? = null
    private var pictureInPictureParamsListener: DravizoPictureInPictureParamsListener? = null

    private var contentId: String? = null
    private var isLiveContent: Boolean = false
    private var isAutoPlay: Boolean = false
    /**
     * Saved by onPause and read by onResume to decide whether to restart playback.
     */
    private var wasPlaying: Boolean = false
    /**
     * Forwarded to the player on every setupPlayer call, including each rebuild after a live CDN
     * switch.
     */
    private var startTime: Double = 0.0
    private var subtitle: String? = null

    /**
     * Cleared when a live stream pauses; a null value makes the next live status poll call
     * getSettings instead of comparing CDN hosts.
     */
    private var settings: DravizoSettings? = null
    private var videoDetails: DravizoVideoDetail? = null

    // Requests run here rather than blocking the main thread; each resumes on it to update the
    // player and state.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var settingsJob: Job? = null
    private var statusJob: Job? = null

    /**
     * Width and height are only forwarded in analytics pings.
     */
    private var width: Int = 0
    private var height: Int = 0

    /**
     * Incremented after each analytics tick, so the first ping sends 1, the next 2, and so on.
     */
    private var sequence: Int = 1
    private var rebuffer: Boolean = false
    /**
     * Counts 100 ms ticks of bufferTask since the last Waiting event.
     */
    private var bufferSize: Int = 0

    private var duration: Double = 0.0
    private var currentTime: Double = 0.0

    private var isInPictureInPictureMode: Boolean = false

    private val statusHandler = Handler(Looper.getMainLooper())
    private val analyticsHandler = Handler(Looper.getMainLooper())
    private val bufferHandler = Handler(Looper.getMainLooper())

    private var countDownTimer: CountDownTimer? = null

    private fun logPlayerDestroyedErrorMsg() {
        Log.e(TAG, context.getString(R.string.dravizo_destroyed_player_error))
    }

    /**
     * Stores view styling and listeners that later player creation uses, so it has to run before
     * load for them to apply.
     */
    fun setup(
        thumbColorResId: Int?,
        activeTrackColorResId: Int?,
        inactiveTrackColorResId: Int?,
        isFullScreen: Boolean,
        isFullScreenOrientationCoupled: Boolean,
        viewListener: DravizoPlayerViewListener,
        castListener: DravizoPlayerCastListener,
    ) {
        this.thumbColorResId = thumbColorResId
        this.activeTrackColorResId = activeTrackColorResId
        this.inactiveTrackColorResId = inactiveTrackColorResId
        this.isFullScreen = isFullScreen
        this.isFullScreenOrientationCoupled = isFullScreenOrientationCoupled
        this.viewListener = viewListener
        this.castListener = castListener
    }

    fun registerPlayerListener(listener: DravizoPlayerListener) {
        this.playerListener = listener
    }

    /**
     * Forwards straight to the current player, so a call before a player exists is dropped rather
     * than remembered.
     */
    fun registerFullScreenListener(listener: DravizoPlayerFullScreenListener) {
        this.playerInstance?.registerFullScreenListener(listener)
    }

    /**
     * Keeps the request parameters so that retry and the live status poll can reload the same
     * content without the caller passing them again.
     */
    fun load(
        id: String,
        isLiveContent: Boolean,
        autoPlay: Boolean,
        startTime: Double,
        subtitle: String? = null,
    ) {
        contentId = id
        this.isLiveContent = isLiveContent
        this.isAutoPlay = autoPlay
        this.startTime = startTime
        this.subtitle = subtitle

        load()
    }

    fun retry() = load()

    /**
     * A fresh DravizoPlayerViewState is used rather than a copy, so any earlier error, screen or
     * countdown is cleared when loading starts.
     */
    private fun load() {
        updateState(
            DravizoPlayerViewState().copy(
                loading = true,
            )
        )

        // Live content does not load directly: the first status poll calls getSettings once it
        // sees a live, unpaused stream with no settings yet.
        if (isLiveContent) {
            statusHandler.removeCallbacks(checkStatusTask)
            statusHandler.post(checkStatusTask)
        } else {
            getSettings()
        }
    }

    private fun getSettings() {
        // With no content id nothing is launched, and the state stays at loading = true.
        contentId?.let { id ->
            with(scope) {
                // Cancelling first means only the latest request can install settings and set up
                // the player.
                settingsJob?.cancel()
                settingsJob = launch {
                    try {
                        // The license is fetched once and kept for later loads and polls; a second
                        // null check turns a failed fetch into the generic retryable error below.
                        if (license == null) {
                            license = DravizoSDK.getLicense()
                        }

                        if (license == null) {
                            throw DravizoException("License acquisition error")
                        }

                        val settings = DravizoSDK.getSettings(id)
                        val videoDetail = DravizoSDK.getVideoDetail(id)

                        // Settings and details are stored before setupPlayer so that the status
                        // poll and ping can read them afterwards.
                        this@DravizoPlayerViewAdapter.settings = settings
                        videoDetails = videoDetail

                        setupPlayer(settings, videoDetail)

                        updateState(
                            state.copy(
                                loading = false
                            )
                        )

                        // Reported only after loading ends, carrying the keys of the available
                        // subtitle map.
                        videoDetail.assets.availableSrt?.let { availableSrt ->
                            onEvent(DravizoPlayerEvent.SubtitlesAvailable(availableSrt.map { it.key }))
                        }
                    } catch (e: Exception) {
                        // Errors go through onEvent, which stores the message and retry flag in
                        // the state and forwards the event to the player listener. Geo-blocking is
                        // sent with retryAvailable = false; every other failure is sent with true.
                        if (e is DravizoGeoBlockingException) {
                            onEvent(
                                DravizoPlayerEvent.Error(
                                    e.reason ?: context.getString(R.string.dravizo_geo_blocking_error),
                                    false,
                                )
                            )
                        } else {
                            onEvent(
                                DravizoPlayerEvent.Error(
                                    context.getString(R.string.dravizo_data_error),
                                    true,
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Posted on the main looper, so each getStatus launch starts on the main thread.
     */
    private val checkStatusTask = object : Runnable {
        override fun run() {
            getStatus()
            // The task reschedules itself every 5000 ms for as long as it runs. A new load
            // replaces it, and dispose removes it.
            statusHandler.postDelayed(this, 5000)
        }
    }

    private fun getStatus() {
        contentId?.let { id ->
            with(scope) {
                // Only one status request runs at a time; a slow request is cancelled when the
                // next tick starts.
                statusJob?.cancel()
                statusJob = launch {
                    try {
                        // The countdown is stopped on every poll, and only the future-event branch
                        // starts it again, so it survives only while the event is still in the
                        // future.
                        countDownTimer?.cancel()
                        val status = DravizoSDK.getStatus(id)
                        if (status.isShutdown) {
                            Log.d(TAG, "Status: shutdown")
                            // These copy calls pass positional arguments, so their meaning depends
                            // on the parameter order of DravizoPlayerViewState. Reordering its
                            // constructor silently changes which field each value lands in.
                            updateState(
                                state.copy(
                                    false,
                                    state.error,
                                    state.retryAvailable,
                                    true,
                                    status.assets.endingScreen
                                )
                            )
                        } else if (status.isLive) {
                            if (status.isPaused) {
                                Log.d(TAG, "Status: live paused")

                                // Stopping playback and dropping settings makes the next live poll
                                // go through getSettings, which rebuilds the player from fresh
                                // settings.
                                playerInstance?.stop()
                                settings = null
                                updateState(
                                    state.copy(
                                        false,
                                        state.error,
                                        state.retryAvailable,
                                        true,
                                        status.assets.pauseScreen
                                    )
                                )
                            } else {
                                Log.d(TAG, "Status: live")

                                // With no settings yet, the full load path runs and this poll
                                // ends; CDN comparison starts with the following poll.
                                val prevSettings = settings ?: run {
                                    getSettings()
                                    return@launch
                                }

                                if (license == null) {
                                    license = DravizoSDK.getLicense()
                                }

                                if (videoDetails == null) {
                                    videoDetails = DravizoSDK.getVideoDetail(id)
                                }

                                val prevCdn =
                                    prevSettings.assets.hls
                                        .replace("https://", "")
                                        .split("/")[0]
                                val newCdn =
                                    status.cdn.cdn
                                        .replace("https://", "")
                                        .split("/")[0]

                                // Move the stream to the new CDN host when it changed
                                if (prevCdn != newCdn) {
                                    val hls =
                                        "${status.cdn.cdn}${
                                            prevSettings.assets.hls.replace(
                                                "https://$prevCdn",
                                                "",
                                            )
                                        }"
                                    val newSettings =
                                        prevSettings.copy(
                                            assets =
                                            prevSettings.assets.copy(
                                                hls = hls,
                                            ),
                                        )
                                    settings = newSettings

                                    // The player is stopped before setupPlayer reuses the same
                                    // PlayerView instance with the rewritten source.
                                    playerInstance?.stop()

                                    setupPlayer(newSettings, videoDetails!!)
                                }
                            }
                        } else if (EventDateHelper.futureEvent(status.eventDate)) {
                            Log.d(TAG, "Status: eventDate=${status.eventDate}")
                            updateState(
                                state.copy(
                                    false,
                                    state.error,
                                    state.retryAvailable,
                                    true,
                                    status.assets.startSoonScreen
                                )
                            )
                            startCountDown(status.eventDate)
                        }
                    } catch (e: Exception) {
                        // Failures are only logged; the runnable still reschedules itself, so
                        // polling keeps going.
                        Log.d(TAG, "Get status failed")
                    }
                }
            }
        }
    }

    /**
     * Reuses the existing view when there is one, so only the first setup notifies
     * onPlayerViewCreated. Passing this adapter as the player listener routes every player event
     * through onEvent before it reaches the registered listener.
     */
    private fun setupPlayer(settings: DravizoSettings, videoDetail: DravizoVideoDetail) {
        contentId?.let { id ->
            (playerInstance ?: createPlayerView()).run {
                setup(
                    contentId = id,
                    isLive = isLiveContent,
                    hls = settings.assets.hls,
                    title = settings.title,
                    thumbnail = settings.assets.thumbnail,
                    autoPlay = isAutoPlay,
                    playerListener = this@DravizoPlayerViewAdapter,
                    castListener = castListener,
                    startTime = startTime,
                    subtitle = subtitle,
                    availableSrt = videoDetail.assets.availableSrt
                )
                playerInstance = this
            }
        }
    }

    private fun createPlayerView(): PlayerView =
        PlayerViewImpl().apply {
            getView(
                context,
                license?.licenceKey ?: "",
                thumbColorResId,
                activeTrackColorResId,
                inactiveTrackColorResId,
                isFullScreen,
                isFullScreenOrientationCoupled,
            ).also {
                // The host receives the created view here and is expected to attach it to its
                // layout.
                viewListener?.onPlayerViewCreated(it)
            }
        }

    /**
     * Updates buffering, position and picture-in-picture bookkeeping first, then forwards every
     * event, including errors raised by this adapter, to the registered player listener.
     */
    override fun onEvent(event: DravizoPlayerEvent) {
        Log.d(TAG, event.toString())

        // Each Waiting event restarts the buffer count at zero. The tick task keeps counting until
        // the next Waiting event or dispose.
        if (event is DravizoPlayerEvent.Waiting) {
            this.rebuffer = false
            this.bufferSize = 0
            bufferHandler.removeCallbacks(bufferTask)
            bufferHandler.post(bufferTask)
        } else if (event is DravizoPlayerEvent.Playing) {
            // The picture-in-picture play/pause action is swapped to match the new playback state,
            // and only while in that mode on API 26 or higher.
            if (isInPictureInPictureMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                updatePictureInPictureActions(true)
            }

            // Marks that playback resumed after a wait; each analytics tick reports this flag and
            // then clears it.
            this.rebuffer = true
        } else if (event is DravizoPlayerEvent.Pause) {
            if (isInPictureInPictureMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                updatePictureInPictureActions(false)
            }
        } else if (event is DravizoPlayerEvent.DurationUpdate) {
            duration = event.duration
        } else if (event is DravizoPlayerEvent.TimeUpdate) {
            currentTime = event.currentTime
        } else if (event is DravizoPlayerEvent.Error) {
            updateState(
                state.copy(
                    loading = false,
                    error = event.message,
                    retryAvailable = event.retryAvailable,
                )
            )
        }

        playerListener?.onEvent(event)
    }

    /**
     * Listeners see the same instance that is stored, so later copies do not alter what they
     * received.
     */
    private fun updateState(state: DravizoPlayerViewState) {
        this.state = state
        viewListener?.onStateChanged(this.state)
    }

    private var bufferTask = object : Runnable {
        override fun run() {
            this@DravizoPlayerViewAdapter.bufferSize++
            bufferHandler.postDelayed(this, 100)
        }
    }

    /**
     * Runs only between onResume and onPause, which post and remove it.
     */
    private val analyticsTask = object : Runnable {
        override fun run() {
            // ping launches on Main.immediate from the main looper, so its arguments are read
            // before sequence and rebuffer change below.
            ping()
            sequence++
            rebuffer = false
            analyticsHandler.postDelayed(this, 10000)
        }
    }

    private fun ping() {
        // A tick without content id, settings or player sends nothing, yet the sequence still
        // advances.
        contentId?.let { id ->
            settings?.let { settings ->
                playerInstance?.let { playerInstance ->
                    with(scope) {
                        launch {
                            try {
                                DravizoDi.postDravizoAnalytics.call(
                                    eventName = "ping",
                                    videoName = id,
                                    sequence = sequence,
                                    rebuffer = rebuffer,
                                    bufferSize = bufferSize / 100.0,
                                    playerFullscreen = playerInstance.isFullScreen(),
                                    playerAutoplay = isAutoPlay,
                                    playerPaused = !playerInstance.isPlaying(),
                                    videoSrc = settings.assets.hls,
                                    videoHeight = height,
                                    videoWidth = width,
                                    playerVersion = playerInstance.getVersion(),
                                    currentTime = currentTime,
                                    host = settings.assets.hls
                                        .substringAfter("https://")
                                        .substringBefore("/live"),
                                    browserDevice = "app-android"
                                )
                            } catch (e: Exception) {
                                Log.e(TAG, e.toString())
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * eventDate is treated as seconds and multiplied by 1000. The difference depends only on the
     * two epoch instants, so an event 90 s ahead gives a 90000 ms countdown.
     */
    private fun startCountDown(eventDate: Long) {
        countDownTimer?.cancel()

        val current = Calendar.getInstance().apply {
            timeZone = TimeZone.getTimeZone("GMT-03:00")
        }

        val compare = Calendar.getInstance().apply {
            timeZone = TimeZone.getTimeZone("GMT-03:00")
            timeInMillis = eventDate * 1000
        }

        val durationInMillis = compare.timeInMillis - current.timeInMillis

        countDownTimer = EventCountDownTimer(durationInMillis, this)
        countDownTimer?.start()
    }

    /**
     * Turns the remaining milliseconds into display text through EventDateHelper and stores it in
     * the state's countDown.
     */
    internal fun setCountDown(millisUntilFinished: Long) {
        updateState(state.copy(countDown = EventDateHelper.timestamp(context, millisUntilFinished)))
    }

    fun setWidth(width: Int) {
        this.width = width
    }

    fun setHeight(height: Int) {
        this.height = height
    }

    /**
     * All playback controls below forward to the current player and do nothing when none exists or
     * after onDestroy.
     */
    fun play() {
        playerInstance?.play()
    }

    fun pause() {
        playerInstance?.pause()
    }

    fun stop() {
        playerInstance?.stop()
    }

    fun setMuted(muted: Boolean) {
        playerInstance?.setMuted(muted)
    }

    fun setAutoPlay(autoPlay: Boolean) {
        playerInstance?.setAutoPlay(autoPlay)
    }

    fun seekTo(position: Double) {
        playerInstance?.seekTo(position)
    }

    fun selectSubtitle(subtitle: String?) {
        playerInstance?.selectSubtitle(subtitle)
    }

    /**
     * Duration and current time are cached from the last DurationUpdate and TimeUpdate events, not
     * read from the player.
     */
    fun getDuration(): Double = duration

    fun getCurrentTime(): Double = currentTime

    /**
     * Returns true only when a player exists, the device and content allow it, and the activity
     * call does not throw. The initial action reflects whether the player is currently paused.
     */
    fun enterPictureInPictureMode(
        activity: Activity,
        listener: DravizoPictureInPictureParamsListener?,
    ): Boolean  {
        playerInstance?.let { playerInstance ->
            pictureInPictureParamsListener = listener

            if (PictureInPictureHelper.hasPictureInPicture(activity) && canEnterPictureInPicture()) {
                try {
                    activity.enterPictureInPictureMode(
                        createPictureInPictureActions(!playerInstance.isPaused())
                    )
                    setIsInPictureInPictureMode(true)
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return false
    }

    /**
     * Requires a content id, a loaded source, and no casting of this content.
     */
    private fun canEnterPictureInPicture(): Boolean {
        playerInstance?.let {
            return contentId != null && it.hasSource() && !it.isCasting(contentId)
        }

        return false
    }

    /**
     * Registers the control receiver when the mode is entered and unregisters it when the mode is
     * left. Registration errors are swallowed, for example unregistering a receiver that was never
     * registered.
     */
    fun onPictureInPictureModeChanged(activity: Activity, isInPictureInPictureMode: Boolean) {
        try {
            if (isInPictureInPictureMode) {
                ContextCompat.registerReceiver(
                    activity,
                    pipReceiver,
                    IntentFilter(PictureInPictureHelper.ACTION_MEDIA_CONTROL),
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
            } else {
                activity.unregisterReceiver(pipReceiver)
            }
        } catch (e: Exception) {
        }

        setIsInPictureInPictureMode(isInPictureInPictureMode)
    }

    /**
     * Keeps this flag and the player's own flag in step; onEvent and the lifecycle methods read
     * the adapter's flag.
     */
    private fun setIsInPictureInPictureMode(isInPictureInPictureMode: Boolean) {
        this.isInPictureInPictureMode = isInPictureInPictureMode

        playerInstance?.setIsInPictureInPictureMode(isInPictureInPictureMode)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun createPictureInPictureActions(isPlaying: Boolean): PictureInPictureParams {
        val remoteActions = mutableListOf<RemoteAction>()
        val playPauseRemoteAction =
            PictureInPictureHelper.createPlayPauseRemoteAction(context, isPlaying)
        remoteActions.add(playPauseRemoteAction)
        return PictureInPictureParams.Builder()
            .setActions(remoteActions)
            .build()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun updatePictureInPictureActions(isPlaying: Boolean) {
        val params = createPictureInPictureActions(isPlaying)
        pictureInPictureParamsListener?.onPictureParamsChanged(params)
    }

    private val pipReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    PictureInPictureHelper.ACTION_MEDIA_CONTROL -> {
                        // A missing control type reads as 0 and is passed to onPiPReceiver.
                        onPiPReceiver(
                            intent.getIntExtra(
                                PictureInPictureHelper.EXTRA_CONTROL_TYPE,
                                0
                            )
                        )
                    }
                }
            }
        }

    /**
     * Control types other than play and pause are ignored.
     */
    private fun onPiPReceiver(controlType: Int) {
        when (controlType) {
            PictureInPictureHelper.CONTROL_TYPE_PAUSE -> {
                pause()
            }

            PictureInPictureHelper.CONTROL_TYPE_PLAY -> {
                play()
            }
        }
    }

    /**
     * Does nothing while in picture-in-picture or casting, so playback there is not touched by
     * activity lifecycle.
     */
    fun onResume() {
        playerInstance?.let { player ->
            if (isInPictureInPictureMode || player.isCasting(contentId)) {
                return
            }

            if (isDestroyed()) {
                logPlayerDestroyedErrorMsg()
            } else {
                player.onResume()
                // Restarts playback only if it was running when onPause last ran.
                if (wasPlaying) {
                    player.play()
                }
            }
            // Removing the callback before posting keeps a single analytics loop running.
            analyticsHandler.removeCallbacks(analyticsTask)
            analyticsHandler.post(analyticsTask)
        }
    }

    fun onPause() {
        playerInstance?.let { player ->
            if (isInPictureInPictureMode || player.isCasting(contentId)) {
                return
            }

            if (isDestroyed()) {
                logPlayerDestroyedErrorMsg()
            } else {
                // Recorded before pausing so that onResume can restore the previous playing state.
                wasPlaying = !player.isPaused()
                player.onPause()
            }
            analyticsHandler.removeCallbacks(analyticsTask)
        }
    }

    /**
     * Asks the player to destroy itself at most once, then releases everything this adapter holds.
     */
    fun onDestroy() {
        if (!isDestroyed()) {
            playerInstance?.onDestroy()
        }
        dispose()
    }

    /**
     * A missing player counts as destroyed, so after dispose every lifecycle call only logs.
     */
    fun isDestroyed(): Boolean = playerInstance?.isDestroyed() ?: true

    /**
     * Clearing playerInstance makes all later control calls no-ops. Cancelling the jobs and
     * removing the three handler tasks stops polling, analytics and buffer counting.
     */
    private fun dispose() {
        playerInstance = null

        viewListener = null
        castListener = null

        settingsJob?.cancel()
        settingsJob = null

        statusJob?.cancel()
        statusJob = null

        statusHandler.removeCallbacks(checkStatusTask)
        analyticsHandler.removeCallbacks(analyticsTask)
        bufferHandler.removeCallbacks(bufferTask)

        countDownTimer?.cancel()

        pictureInPictureParamsListener = null
    }

    companion object {
        private const val TAG = "DravizoPlayerViewAdapter"
    }
}
