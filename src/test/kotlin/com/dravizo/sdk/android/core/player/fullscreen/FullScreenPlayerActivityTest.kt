/*
 * Covers the full-screen player screen opened through DravizoFullScreenPlayerActivity.Builder: the
 * extras it passes, the player it hosts, the toolbar that fades out and comes back on touch, the
 * switch to expanded controls on casting, and the two ways of closing. The screen helper calls
 * show on a host activity, takes the intent Robolectric recorded, and builds
 * FullScreenPlayerActivity from that intent, so the screen gets exactly what show started. setUp
 * initializes the SDK before each test.
 */
package com.dravizo.sdk.android.core.player.fullscreen

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.dravizo.sdk.android.R
import com.dravizo.sdk.android.binding
import com.dravizo.sdk.android.core.player.ExpandedControlsActivity
import com.dravizo.sdk.android.core.player.view.DravizoPlayerView
import com.dravizo.sdk.android.databinding.ActivityDravizoFullScreenBinding
import com.dravizo.sdk.android.field
import com.dravizo.sdk.android.hostActivity
import com.dravizo.sdk.android.idleMain
import com.dravizo.sdk.android.idleUntil
import com.dravizo.sdk.android.initializeSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FullScreenPlayerActivityTest {

    @Before
    fun setUp() = initializeSdk()

    private fun screen(backButton: Int): Pair<FullScreenPlayerActivity, ActivityDravizoFullScreenBinding> {
        val host = hostActivity()
        DravizoFullScreenPlayerActivity.Builder("vod-1", false, true)
            .thumbStyle(android.R.color.holo_red_light, null, null)
            .backButtonDrawable(backButton)
            .build()
            .show(host)
        val intent = shadowOf(host).nextStartedActivity
        val screen = Robolectric.buildActivity(FullScreenPlayerActivity::class.java, intent).setup().get()
        // binding is not public, so it is read by name through field.
        return screen to screen.field("binding") as ActivityDravizoFullScreenBinding
    }

    /**
     * createdFromResId is the drawable resource that the back button's image was last made from.
     */
    private fun icon(binding: ActivityDravizoFullScreenBinding) = shadowOf(binding.backButton.drawable).createdFromResId

    @Test
    fun showOpensTheScreenThatLoadsTheContentAndFadesItsToolbar() {
        val (screen, binding) = screen(android.R.drawable.ic_delete)
        assertEquals("vod-1", screen.intent.getStringExtra("content_id_key"))
        assertTrue(screen.intent.getBooleanExtra("auto_play_key", false))
        // The thumb colour given to thumbStyle arrives as the thumb_color_key extra.
        assertEquals(android.R.color.holo_red_light, screen.intent.getIntExtra("thumb_color_key", 0))
        val player = binding.playerContainer.getChildAt(0) as DravizoPlayerView
        // The hosted DravizoPlayerView runs its own load, which ends in the licence refusal's
        // error overlay.
        idleUntil { player.binding.errorView.root.visibility == View.VISIBLE }
        assertEquals(android.R.drawable.ic_delete, icon(binding))

        assertEquals(View.VISIBLE, binding.toolbar.visibility)
        // After 160 idleMain steps the toolbar has faded out; a touch on touchView brings it back
        // at full alpha within 5 steps.
        repeat(160) { idleMain() }
        assertEquals(View.GONE, binding.toolbar.visibility)
        val now = SystemClock.uptimeMillis()
        binding.touchView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        repeat(5) { idleMain() }
        assertEquals(View.VISIBLE, binding.toolbar.visibility)
        assertEquals(1f, binding.toolbar.alpha)

        // Casting that starts while this screen is shown opens ExpandedControlsActivity.
        screen.onCastChanged(true, "Sala")
        assertEquals(ExpandedControlsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        binding.backButton.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anIdThatIsNoDrawableKeepsTheIconAndSystemBackCloses() {
        val (screen, binding) = screen(R.string.dravizo_cast)
        // A string resource id given as the back button drawable is ignored, and the default
        // dravizo_ic_back stays.
        assertEquals(R.drawable.dravizo_ic_back, icon(binding))
        // The system back, sent through onBackPressedDispatcher, finishes the screen just as the
        // back button does.
        screen.onBackPressedDispatcher.onBackPressed()
        assertTrue(screen.isFinishing)
    }
}
