/*
 * Drives the Compose controls drawn over the player: play and pause, the seek bar, the loading
 * spinner, the thumb colour, and full screen by button and by device rotation. The view helper
 * builds a DravizoPlayerView in the host activity, loads vod-1 without auto-play, records
 * full-screen callbacks in fullScreenCalls, and returns once the player knows its duration. The
 * node helpers walk the Compose semantics tree level by level. tap climbs from a described node to
 * its nearest clickable ancestor and runs its OnClick, so controls are pressed through their
 * semantics rather than by touch coordinates.
 */
package com.dravizo.sdk.android.core.player.ui

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerFullScreenListener
import com.dravizo.sdk.android.core.player.listeners.SimpleOrientationListener
import com.dravizo.sdk.android.core.player.view.DravizoPlayerView
import com.dravizo.sdk.android.field
import com.dravizo.sdk.android.hostActivity
import com.dravizo.sdk.android.idleMain
import com.dravizo.sdk.android.idleUntil
import com.dravizo.sdk.android.initializeSdk
import com.dravizo.sdk.android.loadBehindLicenceGate
import com.dravizo.sdk.android.playerView
import com.dravizo.sdk.android.theoPlayer
import com.theoplayer.android.api.THEOplayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class DravizoPlayerControlsTest {
    private lateinit var activity: ComponentActivity
    /**
     * The list is shared by every view a test makes, so the callbacks of all of them land in one
     * ordered list.
     */
    private val fullScreenCalls = mutableListOf<String>()

    @Before
    fun setUp() {
        initializeSdk()
        activity = hostActivity()
    }

    private fun view(isFullScreen: Boolean = false, thumbColor: Int? = null) =
        DravizoPlayerView(activity, thumbColorResId = thumbColor, isFullScreen = isFullScreen).also { view ->
            activity.setContentView(view)
            view.loadBehindLicenceGate("vod-1", autoPlay = false)
            view.registerFullScreenListener(object : DravizoPlayerFullScreenListener {
                override fun onEnterFullScreen() {
                    fullScreenCalls += "enter"
                }

                override fun onExitFullScreen() {
                    fullScreenCalls += "exit"
                }
            })
            // A known duration means the source has loaded and the seek bar has its range.
            idleUntil { view.playerView!!.theoPlayer.duration > 0 }
        }

    private val DravizoPlayerView.compose get() = playerView!!.field("composeView") as ComposeView

    private fun DravizoPlayerView.nodes(): List<SemanticsNode> {
        // Three idleMain steps let pending recompositions run before the tree is read.
        repeat(3) { idleMain() }
        // The ComposeView's first child is the Compose root; the unmerged tree keeps nodes that
        // merging would fold into their parents, so descriptions are found on the exact node that
        // carries them.
        val root = (compose.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        // generateSequence yields each level of children in turn and stops at the first empty
        // level; flatten then gives one breadth-first list.
        return generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten().toList()
    }

    private fun DravizoPlayerView.described(description: String) =
        nodes().filter { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true }

    private fun DravizoPlayerView.tap(description: String) {
        var node: SemanticsNode? = described(description).single()
        // The described node may have no OnClick itself; the loop stops at the first ancestor that
        // has one, and !! throws if the root is reached without one.
        while (node!!.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node.config[SemanticsActions.OnClick].action!!()
        idleMain()
    }

    private fun DravizoPlayerView.seekBar() = nodes().single {
        // The seek bar is recognised by its range ending at 115, the length in seconds of vod-1 in
        // stub.
        it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.range?.endInclusive == 115f
    }

    private fun DravizoPlayerView.spinners() = nodes().count {
        // An indeterminate progress range is a spinner: one shows before play, none after.
        it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) == ProgressBarRangeInfo.Indeterminate
    }

    @Test
    fun controlsPlayPauseAndSeekTheVideoUnderThem() {
        val view = view()
        val player = view.playerView!!.theoPlayer
        // THEOplayerView is found by walking the Android views under the ComposeView, which shows
        // the video sits inside the Compose layout and is bound to the same player.
        val videoView = generateSequence(listOf<View>(view.compose)) { level ->
            level.filterIsInstance<ViewGroup>().flatMap { group -> (0 until group.childCount).map(group::getChildAt) }.ifEmpty { null }
        }.flatten().filterIsInstance<THEOplayerView>().single()
        assertSame(player, videoView.player)
        assertEquals(1, view.spinners())

        view.tap("Play")
        assertFalse(player.isPaused)
        assertEquals(0, view.spinners())
        assertEquals(1, view.described("Pause").size)
        view.tap("Pause")
        assertTrue(player.isPaused)
        assertEquals(1, view.described("Play").size)

        // SetProgress at 40 seeks the player to 40.0 s at once; the slider reports 40 only after
        // the next idleMain.
        view.seekBar().config[SemanticsActions.SetProgress].action!!(40f)
        assertEquals(40.0, player.currentTime, 0.0)
        idleMain()
        assertEquals(40f, view.seekBar().config[SemanticsProperties.ProgressBarRangeInfo].current)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun thumbColourResourceReachesTheSeekBar() {
        val thumb = activity.getColor(android.R.color.holo_red_light)
        fun pixels(view: DravizoPlayerView): Int {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val all = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
            // Counts pixels exactly equal to the holo red colour: a view without a thumb colour
            // has none, and one given that colour must paint more than 20.
            return all.count { it == thumb }
        }
        assertEquals(0, pixels(view()))
        assertTrue(pixels(view(thumbColor = android.R.color.holo_red_light)) > 20)
    }

    @Test
    fun fullScreenButtonMovesTheViewIntoADialogAndBack() {
        val view = view()
        val container = view.compose.parent
        view.tap("Fullscreen")
        // Entering full screen requests landscape and moves the ComposeView out of its container
        // into fullscreenDialog; exiting puts it back into the same parent and requests portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        assertNotSame(container, view.compose.parent)
        assertTrue(view.playerView!!.isFullScreen())
        view.tap("Exit Fullscreen")
        assertSame(container, view.compose.parent)
        assertFalse(view.playerView!!.isFullScreen())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)

        view.tap("Fullscreen")
        (view.playerView!!.field("fullscreenDialog") as Dialog).cancel()
        idleMain()
        assertSame(container, view.compose.parent)
        // Two enter and exit pairs: one closed by the exit button, one by the dialog cancel.
        assertEquals(listOf("enter", "exit", "enter", "exit"), fullScreenCalls)

        // Because described matches substrings, zero here means a view made already full screen
        // shows neither a Fullscreen nor an Exit Fullscreen button.
        assertEquals(0, view(isFullScreen = true).described("Fullscreen").size)
    }

    @Test
    fun turningTheDeviceOpensAndClosesFullScreenOnlyWithAutoRotate() {
        val view = view()
        val container = view.compose.parent
        val sensor = view.playerView!!.field("simpleOrientationListener") as SimpleOrientationListener

        // With ACCELEROMETER_ROTATION at 0, meaning auto-rotate is off, a 270-degree reading
        // leaves the view in place and fires no callback.
        Settings.System.putInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
        sensor.onOrientationChanged(270)
        assertSame(container, view.compose.parent)

        Settings.System.putInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1)
        // With auto-rotate on, 90 degrees enters full screen in reverse landscape, 0 leaves it,
        // and 270 enters again in landscape.
        sensor.onOrientationChanged(90)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.requestedOrientation)
        assertNotSame(container, view.compose.parent)
        sensor.onOrientationChanged(0)
        assertSame(container, view.compose.parent)
        sensor.onOrientationChanged(270)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        // The ignored first reading added nothing, and the last entry leaves the view in full
        // screen without a closing exit.
        assertEquals(listOf("enter", "exit", "enter"), fullScreenCalls)
    }
}
