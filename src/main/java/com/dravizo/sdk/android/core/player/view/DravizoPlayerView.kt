/*
 * Hosts a video player surface supplied by DravizoPlayerViewAdapter and layers loading, error,
 * background-image, countdown and casting overlays over it. Playback commands and the lifecycle
 * calls onResume, onPause and onDestroy go straight to the adapter. The adapter calls back through
 * two private listeners passed in setup. The first inserts the player surface and applies each
 * DravizoPlayerViewState to the overlays. The second relays cast changes to an optional external
 * listener and the casting overlay. The view's size reaches the adapter once, after the first
 * layout pass.
 */
package com.dravizo.sdk.android.core.player.view

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.os.Build
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.dravizo.sdk.android.R
import com.dravizo.sdk.android.core.player.entities.DravizoPlayerViewState
import com.dravizo.sdk.android.core.player.listeners.DravizoPictureInPictureParamsListener
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerCastListener
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerFullScreenListener
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerListener
import com.dravizo.sdk.android.databinding.DravizoPlayerViewBinding
import com.squareup.picasso.Picasso

import kotlin.jvm.JvmOverloads

/**
 * A non-null colour resource id passed here wins over the matching XML attribute. When the
 * argument is null, the styled attribute is used, and it falls back to -1 when the attribute is
 * absent.
 */
class DravizoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    thumbColorResId: Int? = null,
    activeTrackColorResId: Int? = null,
    inactiveTrackColorResId: Int? = null,
    isFullScreen: Boolean = false,
    isFullScreenOrientationCoupled: Boolean = true
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Because attachToParent is true, the overlay layout becomes a child of this view straight
     * away. The player surface is later slid in beneath it.
     */
    private var binding: DravizoPlayerViewBinding = DravizoPlayerViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    private val adapter: DravizoPlayerViewAdapter = DravizoPlayerViewAdapter(context)
    /**
     * Handed to the adapter in setup, so the adapter's surface and state callbacks end up in
     * onViewCreated and onViewStateChanged.
     */
    private val dravizoPlayerViewListener = object : DravizoPlayerViewListener {
        override fun onPlayerViewCreated(view: View) {
            this@DravizoPlayerView.onViewCreated(view)
        }

        override fun onStateChanged(state: DravizoPlayerViewState) {
            this@DravizoPlayerView.onViewStateChanged(state)
        }
    }
    /**
     * The externally registered listener hears the change first, then the casting overlay is
     * updated. Until registerCastListener is called, only the overlay reacts.
     */
    private val dravizoPlayerCastListener = object : DravizoPlayerCastListener {
        override fun onCastChanged(casting: Boolean, castName: String?) {
            externalCastListener?.onCastChanged(casting, castName)
            onMediaCastChanged(casting, castName)
        }
    }

    private var playerView: View? = null

    private var dravizoPictureInPictureParamsListener: DravizoPictureInPictureParamsListener? = null

    private var externalCastListener: DravizoPlayerCastListener? = null

    init {
        // The three ids are copied into locals before recycle, so the TypedArray is not touched
        // after it is released.
        context.obtainStyledAttributes(attrs, R.styleable.DravizoPlayerView).apply {
            val thumbColorResourceId = getResourceId(R.styleable.DravizoPlayerView_playerThumbColor, -1)
            val activeTrackColorResourceId = getResourceId(R.styleable.DravizoPlayerView_playerActiveTrackColor, -1)
            val inactiveTrackColorResourceId = getResourceId(R.styleable.DravizoPlayerView_playerInactiveTrackColor, -1)
            recycle()

            adapter.setup(
                thumbColorResId ?: thumbColorResourceId,
                activeTrackColorResId ?: activeTrackColorResourceId,
                inactiveTrackColorResId ?: inactiveTrackColorResourceId,
                isFullScreen,
                isFullScreenOrientationCoupled,
                dravizoPlayerViewListener,
                dravizoPlayerCastListener
            )
        }
        // The underline spans the whole string, from 0 to its length, marking the try-again label
        // as clickable text.
        SpannableString(context.getString(R.string.dravizo_try_again)).apply {
            setSpan(UnderlineSpan(), 0, this.length, 0)
            binding.errorView.tryAgainTextView.text = this
        }
        // Pass the measured size to the adapter once, after the first layout
        viewTreeObserver.takeIf(ViewTreeObserver::isAlive)?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself before doing anything else, so it runs only
                    // once. Size changes after the first layout are not passed to the adapter.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    adapter.setWidth(width)
                    adapter.setHeight(height)
                }
            }
        )
    }

    internal fun onViewCreated(view: View) {
        // Only the first surface is kept, and later calls are ignored. onDestroy resets playerView
        // to null, so the next call after it is accepted again.
        if (playerView == null) {
            playerView = view
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Index 0 puts the surface first in drawing order, so every overlay in the inflated
            // layout draws above it.
            binding.root.addView(view, 0, layoutParams)
        }
    }

    /**
     * Every state rewrites all four overlays, so a state that lacks a field hides the overlay for
     * that field.
     */
    internal fun onViewStateChanged(state: DravizoPlayerViewState) {
        updateLoadingView(state.loading)
        updateErrorView(state.error, state.retryAvailable)
        updateBackgroundImage(state.showBackgroundImage, state.backgroundImage)
        updateCountDown(state.countDown)
    }

    internal fun onMediaCastChanged(casting: Boolean, castName: String?) {
        if (casting) {
            // The label and the device name are joined by one space, giving something like
            // "<playing in> <name>". A null castName leaves a trailing space.
            binding.castingView.castingTextView.text = "%s %s".format(context.getString(R.string.dravizo_playing_in), castName ?: "")
            binding.castingView.root.visibility = VISIBLE
        } else {
            binding.castingView.root.visibility = GONE
        }
    }

    fun registerPlayerListener(listener: DravizoPlayerListener) {
        adapter.registerPlayerListener(listener)
    }

    fun registerFullScreenListener(listener: DravizoPlayerFullScreenListener) {
        adapter.registerFullScreenListener(listener)
    }

    fun registerCastListener(listener: DravizoPlayerCastListener) {
        // A second registration replaces the first, since only one external cast listener is held.
        this.externalCastListener = listener
    }

    fun onResume() {
        adapter.onResume()
    }

    fun onPause() {
        adapter.onPause()
    }

    fun onDestroy() {
        // The parameters listener is dropped here, so the next enterPictureInPictureMode builds a
        // new one bound to the activity it is given.
        playerView = null
        dravizoPictureInPictureParamsListener = null
        adapter.onDestroy()
    }

    fun load(
        id: String,
        isLiveContent: Boolean,
        autoPlay: Boolean,
        startTime: Double,
        subtitle: String? = null
    ) {
        adapter.load(id, isLiveContent, autoPlay, startTime, subtitle)
    }

    fun play() {
        adapter.play()
    }

    fun pause() {
        adapter.pause()

    }

    fun stop() {
        adapter.stop()
    }

    val isDestroyed: Boolean
        get() = adapter.isDestroyed()

    val duration: Double
        get() = adapter.getDuration()

    val currentTime: Double
        get() = adapter.getCurrentTime()

    fun setMuted(muted: Boolean) {
        adapter.setMuted(muted)
    }

    fun setAutoPlay(autoPlay: Boolean) {
        adapter.setAutoPlay(autoPlay)
    }

    fun seekTo(position: Double) {
        adapter.seekTo(position)
    }

    fun selectSubtitle(subtitle: String?) {
        adapter.selectSubtitle(subtitle)
    }

    fun enterPictureInPictureMode(activity: Activity): Boolean {
        // The listener is built only once and captures the activity from that first call. Later
        // calls reuse it even if they pass a different activity, until onDestroy clears it.
        if (dravizoPictureInPictureParamsListener == null) {
            dravizoPictureInPictureParamsListener = object : DravizoPictureInPictureParamsListener {
                override fun onPictureParamsChanged(params: PictureInPictureParams) {
                    // Activity.setPictureInPictureParams exists only from API 26 (O), so on older
                    // devices the new parameters are ignored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        activity.setPictureInPictureParams(params)
                    }
                }
            }
        }
        return adapter.enterPictureInPictureMode(activity, dravizoPictureInPictureParamsListener)
    }

    fun onPictureInPictureModeChanged(activity: Activity, isInPictureInPictureMode: Boolean) {
        adapter.onPictureInPictureModeChanged(activity, isInPictureInPictureMode)
    }

    private fun updateLoadingView(visible: Boolean) {
        if (visible) showLoading() else hideLoading()
    }

    private fun showLoading() {
        binding.loadingView.root.visibility = VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = GONE
    }

    private fun updateErrorView(message: String?, enableRetry: Boolean) {
        // A null message hides the error overlay. An empty message still shows the overlay, with
        // the generic text.
        if (message != null) showError(message, enableRetry) else hideError()
    }

    private fun showError(message: String, enableRetry: Boolean) {
        binding.errorView.errorTextView.text = if (message.isEmpty()) {
            context.getText(R.string.dravizo_generic_player_error)
        } else {
            message
        }
        if (enableRetry) {
            binding.errorView.tryAgainTextView.visibility = VISIBLE
            // The whole error overlay becomes the retry target, not just the underlined label.
            // When retry is disabled, the click listener is removed so a tap does nothing.
            binding.errorView.root.setOnClickListener { adapter.retry() }
        } else {
            binding.errorView.tryAgainTextView.visibility = GONE
            binding.errorView.root.setOnClickListener(null)
        }
        binding.errorView.root.visibility = VISIBLE
    }

    private fun hideError() {
        binding.errorView.root.visibility = GONE
    }

    private fun updateBackgroundImage(showBackgroundImage: Boolean, backgroundImage: String?) {
        // The old bitmap is cleared before the new load, so a previous image is not shown while
        // Picasso fetches. The load runs even when the overlay is about to be hidden.
        binding.backgroundView.backgroundImageView.setImageBitmap(null)
        Picasso.get().load(backgroundImage).into(binding.backgroundView.backgroundImageView)
        binding.backgroundView.root.visibility = if (showBackgroundImage) VISIBLE else GONE
    }

    private fun updateCountDown(countDown: String?) {
        binding.countDownView.countDownTextView.text = countDown ?: ""
        // Both null and "" hide the countdown. For example, "00:10" shows it with that text, and
        // null sets the text to "" and hides the overlay.
        binding.countDownView.root.visibility = if (countDown.isNullOrEmpty()) GONE else VISIBLE
    }
}
