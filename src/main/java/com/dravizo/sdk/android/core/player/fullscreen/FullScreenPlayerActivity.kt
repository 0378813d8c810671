/*
 * Hosts full-screen playback: it reads the extras written by getIntent, builds a DravizoPlayerView
 * with the colour ids, adds it to the container and loads the content. The window is edge-to-edge
 * with the system bars hidden, and a cast button is set up. Each touch shows the toolbar, and an
 * AnimatorSet fades it out again, with this activity as the set's listener so it can switch the
 * toolbar's visibility. Lifecycle calls are forwarded to the player view. Leaving the app enters
 * picture-in-picture, and exiting picture-in-picture sets backstackLost, which makes
 * finishActivity also call TaskHelper.restoreTask.
 */
package com.dravizo.sdk.android.core.player.fullscreen

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.google.android.gms.cast.framework.CastButtonFactory
import com.dravizo.sdk.android.core.player.ExpandedControlsActivity
import com.dravizo.sdk.android.core.player.entities.DravizoPlayerEvent
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerCastListener
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerListener
import com.dravizo.sdk.android.core.player.view.DravizoPlayerView
import com.dravizo.sdk.android.core.utils.TaskHelper
import com.dravizo.sdk.android.databinding.ActivityDravizoFullScreenBinding

class FullScreenPlayerActivity : AppCompatActivity(), DravizoPlayerListener,
    DravizoPlayerCastListener, View.OnTouchListener,
    Animator.AnimatorListener {

    /**
     * Both are assigned in onCreate; the lifecycle and picture-in-picture overrides assume
     * onCreate has already run.
     */
    private lateinit var binding: ActivityDravizoFullScreenBinding
    private lateinit var dravizoPlayerView: DravizoPlayerView

    /**
     * Holds the fade that is currently pending or running, and is replaced on each showToolbar
     * call.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Set when picture-in-picture is exited and never cleared afterwards.
     */
    private var backstackLost = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDravizoFullScreenBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Content draws behind the bars; with the hide call and the swipe behaviour, a swipe only
        // shows the bars for a moment.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, binding.root)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        // Configure the behavior of the hidden system bars
        controller.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        CastButtonFactory.setUpMediaRouteButton(
            applicationContext,
            binding.mediaRouteButton
        )
        // Keeps the button visible even when no cast routes are available.
        binding.mediaRouteButton.setAlwaysVisible(true)

        // A missing id leaves the player empty, because load is only called when this is non-null.
        val dravizoContentId = intent?.getStringExtra(CONTENT_ID_KEY)
        val isLiveContent = intent?.getBooleanExtra(LIVE_CONTENT_KEY, false) ?: false
        val autoPlay = intent?.getBooleanExtra(AUTO_PLAY_KEY, false) ?: false
        // Missing or null colour ids arrive as -1 and are handed to DravizoPlayerView unchanged.
        val thumbColorResId = intent?.getIntExtra(THUMB_COLOR_KEY, -1) ?: -1
        val activeTrackColorResId = intent?.getIntExtra(ACTIVE_TRACK_COLOR_KEY, -1) ?: -1
        val inactiveTrackColorResId = intent?.getIntExtra(INACTIVE_COLOR_KEY, -1) ?: -1
        // 0 is the "no override" value, and a null drawable from getIntent also reads back as 0.
        val backButtonDrawable = intent?.getIntExtra(BACK_BUTTON_KEY, 0) ?: 0

        // Only the colours go to the view; the back drawable is applied to the activity's own
        // button below.
        dravizoPlayerView = DravizoPlayerView(
            context = this,
            thumbColorResId = thumbColorResId,
            activeTrackColorResId = activeTrackColorResId,
            inactiveTrackColorResId = inactiveTrackColorResId,
        )

        dravizoPlayerView.registerPlayerListener(this)
        dravizoPlayerView.registerCastListener(this)
        binding.playerContainer.addView(
            dravizoPlayerView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        binding.touchView.setOnTouchListener(this)
        binding.backButton.setOnClickListener {
            finishActivity()
        }

        // The system back action and the toolbar button both go through finishActivity, so both
        // apply the task-restore step.
        onBackPressedDispatcher.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finishActivity()
                }
            }
        )

        if (backButtonDrawable != 0) {
            // If the resource cannot be loaded, the exception is ignored and the layout's default
            // icon stays.
            try {
                val drawable = ContextCompat.getDrawable(this, backButtonDrawable)
                binding.backButton.setImageDrawable(drawable)
            } catch (e: Exception) {
            }
        }

        dravizoContentId?.let {
            // Playback always starts at 0.0 seconds, with no resume position.
            dravizoPlayerView.load(
                id = it,
                isLiveContent = isLiveContent,
                autoPlay = autoPlay,
                startTime = 0.0
            )
        }

        // The toolbar shows on open and then fades as if the screen had been touched.
        showToolbar()
    }

    override fun onResume() {
        super.onResume()
        dravizoPlayerView.onResume()
    }

    override fun onPause() {
        super.onPause()
        dravizoPlayerView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        dravizoPlayerView.onDestroy()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        when (motionEvent?.action) {
            MotionEvent.ACTION_DOWN -> {
                showToolbar()
            }

            else -> {}
        }
        // Returning false leaves the gesture unconsumed; after an unconsumed ACTION_DOWN, Android
        // sends no further events of that gesture to this view.
        return false
    }

    /**
     * Resets the alpha to 1 and animates it to 0 over 1 s after a 2 s delay. For example, a touch
     * at t=0 keeps the toolbar fully visible until 2 s, it is transparent at 3 s, and then it is
     * set to GONE. Listeners are removed before cancel, because cancelling calls onAnimationEnd,
     * and the old set would otherwise hide the toolbar that was just shown.
     */
    private fun showToolbar() {
        binding.toolbar.alpha = 1.0f
        val objectAnimator = ObjectAnimator.ofFloat(
            binding.toolbar, "alpha", 0.0f
        )
        objectAnimator.duration = 1000L
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        animatorSet = AnimatorSet().apply {
            startDelay = 2000L
            addListener(this@FullScreenPlayerActivity)
            play(objectAnimator)
            start()
        }
    }

    override fun onEvent(event: DravizoPlayerEvent) {
        // Player events are only logged.
        Log.d(TAG, event.toString())
    }

    /**
     * Only the start of casting is handled: it opens the expanded controls on top. When casting
     * stops, nothing happens.
     */
    override fun onCastChanged(casting: Boolean, castName: String?) {
        if (casting) {
            startActivity(Intent(this, ExpandedControlsActivity::class.java))
        }
    }

    override fun onAnimationStart(animation: Animator) {
        binding.toolbar.visibility = View.VISIBLE
    }

    /**
     * GONE, not just transparent, so the hidden toolbar takes no touches.
     */
    override fun onAnimationEnd(animation: Animator) {
        binding.toolbar.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    /**
     * Called when the user leaves with Home or Recents, so the video continues in
     * picture-in-picture.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        dravizoPlayerView.enterPictureInPictureMode(this)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Exiting picture-in-picture, whether by expanding or by closing the window, sets the
        // flag.
        if (!isInPictureInPictureMode) {
            backstackLost = true
        }
        dravizoPlayerView.onPictureInPictureModeChanged(
            this,
            isInPictureInPictureMode
        )
    }

    /**
     * The activity finishes first; restoreTask is then called only when picture-in-picture has
     * been exited.
     */
    internal fun finishActivity() {
        if (backstackLost) {
            finish()
            TaskHelper.restoreTask(this)
        } else {
            finish()
        }
    }

    companion object {

        private const val TAG = "FullScreenPlayerActivity"

        /**
         * These keys are shared by getIntent and onCreate; renaming one side makes onCreate fall
         * back to its defaults.
         */
        private const val CONTENT_ID_KEY = "content_id_key"
        private const val LIVE_CONTENT_KEY = "live_content_key"
        private const val AUTO_PLAY_KEY = "auto_play_key"
        private const val THUMB_COLOR_KEY = "thumb_color_key"
        private const val ACTIVE_TRACK_COLOR_KEY = "active_track_color_key"
        private const val INACTIVE_COLOR_KEY = "inactive_track_color_key"
        private const val BACK_BUTTON_KEY = "back_button_key"

        /**
         * Null ids are stored as null extras, which getIntExtra reads back as its default (-1 or
         * 0).
         */
        fun getIntent(
            context: Context,
            contentId: String,
            isLiveContent: Boolean,
            autoPlay: Boolean,
            @ColorRes thumbColorResId: Int?,
            @ColorRes activeTrackColorResId: Int?,
            @ColorRes inactiveTrackColorResId: Int?,
            @DrawableRes backButtonDrawable: Int?
        ): Intent {
            val intent = Intent(context, FullScreenPlayerActivity::class.java)
            intent.putExtra(CONTENT_ID_KEY, contentId)
            intent.putExtra(LIVE_CONTENT_KEY, isLiveContent)
            intent.putExtra(AUTO_PLAY_KEY, autoPlay)
            intent.putExtra(THUMB_COLOR_KEY, thumbColorResId)
            intent.putExtra(ACTIVE_TRACK_COLOR_KEY, activeTrackColorResId)
            intent.putExtra(INACTIVE_COLOR_KEY, inactiveTrackColorResId)
            intent.putExtra(BACK_BUTTON_KEY, backButtonDrawable)
            return intent
        }

    }
}
