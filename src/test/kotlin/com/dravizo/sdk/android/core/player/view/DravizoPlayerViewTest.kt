/*
 * Tests DravizoPlayerView against stub: overlays on construction, the loading and error flow
 * around the licence request, geo-blocking, playback through the player, live status screens and
 * polling, CDN moves, start times, picture-in-picture and the lifecycle. The view helper wraps the
 * adapter's viewListener so each state lands in states before it is shown, and registers a player
 * listener that adds each event's text to events, so tests assert both sequences in order. Time is
 * moved with idleMain steps through idleSeconds and pollFor, and waits use idleUntil on visible
 * results.
 */
package com.dravizo.sdk.android.core.player.view

import android.content.Intent
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import androidx.activity.ComponentActivity
import com.dravizo.sdk.android.R
import com.dravizo.sdk.android.TOKEN
import com.dravizo.sdk.android.adapter
import com.dravizo.sdk.android.binding
import com.dravizo.sdk.android.core.DravizoSDK
import com.dravizo.sdk.android.core.exceptions.DravizoGeoBlockingException
import com.dravizo.sdk.android.core.player.entities.DravizoPlayerEvent
import com.dravizo.sdk.android.core.player.entities.DravizoPlayerViewState
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerListener
import com.dravizo.sdk.android.field
import com.dravizo.sdk.android.hostActivity
import com.dravizo.sdk.android.idleMain
import com.dravizo.sdk.android.idleUntil
import com.dravizo.sdk.android.initializeSdk
import com.dravizo.sdk.android.loadBehindLicenceGate
import com.dravizo.sdk.android.playerView
import com.dravizo.sdk.android.setField
import com.dravizo.sdk.android.stub
import com.dravizo.sdk.android.theoPlayer
import com.theoplayer.android.api.player.track.texttrack.TextTrackMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class DravizoPlayerViewTest {
    private lateinit var activity: ComponentActivity
    /**
     * Events are kept as their toString text, for example "TimeUpdate: 30.0", which is the form
     * the sequence assertions compare.
     */
    private val events = mutableListOf<String>()
    private val states = mutableListOf<DravizoPlayerViewState>()

    @Before
    fun setUp() {
        initializeSdk()
        stub.requests.clear()
        stub.analytics.clear()
        activity = hostActivity()
    }

    /** A view in the activity whose states and events are recorded on their way to it. */
    private fun view() = DravizoPlayerView(activity).also { view ->
        activity.setContentView(view)
        val shown = view.adapter.field("viewListener") as DravizoPlayerViewListener
        // The "by shown" delegation forwards every other listener method to the original, so only
        // onStateChanged is intercepted and the view still updates.
        view.adapter.setField("viewListener", object : DravizoPlayerViewListener by shown {
            override fun onStateChanged(state: DravizoPlayerViewState) {
                states += state
                shown.onStateChanged(state)
            }
        })
        view.registerPlayerListener(object : DravizoPlayerListener {
            override fun onEvent(event: DravizoPlayerEvent) {
                events += event.toString()
            }
        })
    }

    /**
     * The order is background, casting, count-down, error, loading, and the assertions compare
     * whole lists in that order.
     */
    private fun DravizoPlayerView.overlays() = binding.run {
        listOf(backgroundView.root, castingView.root, countDownView.root, errorView.root, loadingView.root)
            .map { it.visibility }
    }

    /** The clock moves on in steps, so that what each step posts runs in its time. */
    private fun idleSeconds(seconds: Int) = repeat(seconds * 50) { idleMain() }

    /** Runs the clock on a second at a time, each time until the last status poll has had its answer. */
    private fun DravizoPlayerView.pollFor(seconds: Int) = repeat(seconds) {
        idleSeconds(1)
        // statusJob is the adapter's current poll; each second counts only once that poll is
        // complete, so the request counts read after pollFor are settled.
        idleUntil { (adapter.field("statusJob") as Job).isCompleted }
    }

    /**
     * The path is matched as a prefix, so query strings count as well.
     */
    private fun requests(path: String) = stub.requests.count { it.uri.startsWith(path) }

    @Test
    fun viewsFromXmlAndCodeShowNoOverlayUntilALoad() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.playerThumbColor, "@android:color/holo_red_light")
            .addAttribute(R.attr.playerActiveTrackColor, "@android:color/holo_green_light")
            .addAttribute(R.attr.playerInactiveTrackColor, "@android:color/darker_gray")
            .build()
        val fromXml = DravizoPlayerView(activity, attrs)
        val inCode = DravizoPlayerView(activity, thumbColorResId = android.R.color.black)

        // XML attributes reach the adapter as resource ids; a colour left unset in code is -1.
        assertEquals(android.R.color.holo_red_light, fromXml.adapter.field("thumbColorResId"))
        assertEquals(android.R.color.darker_gray, fromXml.adapter.field("inactiveTrackColorResId"))
        assertEquals(android.R.color.black, inCode.adapter.field("thumbColorResId"))
        assertEquals(-1, inCode.adapter.field("activeTrackColorResId"))
        for (view in listOf(fromXml, inCode)) {
            // All five overlays stay GONE until load is called.
            assertEquals(List(5) { View.GONE }, view.overlays())
        }
    }

    @Test
    fun vodLoadShowsLoadingThenTheLicenceRefusalWithRetry() {
        val view = view()
        view.load("vod-1", false, true, 0.0)

        // load returns while the licence request is out; its answer comes back on the main thread.
        assertTrue(states.single().loading)
        // While the licence request is out, only the loading overlay is visible.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE), view.overlays())
        idleUntil { view.binding.errorView.root.visibility == View.VISIBLE }
        // The licence refusal swaps loading for the error overlay, which shows the generic
        // dravizo_data_error text and a try-again link that has exactly one underline span.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE), view.overlays())
        assertEquals(activity.getString(R.string.dravizo_data_error), view.binding.errorView.errorTextView.text.toString())
        val tryAgain = view.binding.errorView.tryAgainTextView
        assertEquals(View.VISIBLE, tryAgain.visibility)
        assertEquals(1, (tryAgain.text as Spanned).getSpans(0, tryAgain.text.length, UnderlineSpan::class.java).size)

        val licenceRequests = requests("/v1/players/license")
        // A click on the error overlay retries: one more licence request, and a second loading
        // state.
        view.binding.errorView.root.performClick()
        idleUntil { requests("/v1/players/license") == licenceRequests + 1 }
        assertTrue(states.count { it.loading } == 2)
    }

    @Test
    fun geoBlockingShowsTheReasonWithoutRetry() {
        val view = view()
        // The geo-blocking exception comes from the SDK itself, so its reason is the one stub
        // sends.
        val blocked = runCatching { runBlocking { DravizoSDK.getSettings("geo-1") } }.exceptionOrNull()
        // From behind the licence gate, the adapter reports a geo-blocked content as its settings load does.
        view.adapter.onEvent(DravizoPlayerEvent.Error((blocked as DravizoGeoBlockingException).reason!!, false))

        assertEquals("Este conteúdo está disponível apenas no Brasil.", view.binding.errorView.errorTextView.text.toString())
        // Geo-blocking gives no retry: the try-again text is hidden and the error overlay has no
        // click listener.
        assertEquals(View.GONE, view.binding.errorView.tryAgainTextView.visibility)
        assertFalse(view.binding.errorView.root.hasOnClickListeners())
    }

    @Test
    fun behindTheLicenceGateThePlayerGetsTheContentAndTheControls() {
        val view = view()
        view.loadBehindLicenceGate("vod-1", autoPlay = true)
        val player = view.playerView!!.theoPlayer
        val source = player.source!!
        // The source is built from the settings: the hls URL as its only source, the title as
        // metadata, and the thumbnail as poster.
        assertEquals("${stub.url}files/vod-1.m3u8", source.sources.single().src)
        assertEquals("Aula inaugural", source.metadata!!.title)
        assertEquals("${stub.url}files/thumbnail.png", source.poster)
        val tracks = (0 until player.textTracks.length()).map { player.textTracks.getItem(it) }
        // Each subtitle of the content becomes a text track, in the stub's order, with its
        // language and label.
        assertEquals(listOf("pt-br" to "Português", "en" to "Inglês"), tracks.map { it.language to it.label })

        idleUntil { "Playing" in events }
        assertFalse(player.isPaused)
        // 115 seconds is the same length that DravizoPlayerControlsTest uses to find the seek bar.
        assertEquals(115.0, view.duration, 0.0)
        view.pause()
        assertTrue(player.isPaused)
        view.play()
        view.seekTo(30.0)
        assertEquals(30.0, view.currentTime, 0.0)
        view.setMuted(true)
        assertTrue(player.isMuted)
        // "EN" selects the "en" track, so the match ignores case, and the other track is disabled.
        view.selectSubtitle("EN")
        assertEquals(listOf(TextTrackMode.DISABLED, TextTrackMode.SHOWING), tracks.map { it.mode })
        view.stop()
        // stop clears the player's source.
        assertNull(player.source)
        // After the licence refusal: the start at 0, play while loading (WAITING is reported as Play),
        // the first CANPLAY's seek to the start time, then each call.
        assertEquals(
            listOf("TimeUpdate: 0.0", "Play", "Play", "TimeUpdate: 0.0", "Playing", "Pause", "Play", "Playing",
                "TimeUpdate: 30.0", "Subtitle selected en", "Pause"),
            events.drop(1).filter { !it.startsWith("Duration") && !it.startsWith("Subtitles") }
        )
    }

    @Test
    fun liveStatusShowsItsScreens() {
        // Each finished live state shows its own background image with loading off; the view is
        // destroyed before the next is made, so its polling stops.
        for ((id, screen) in listOf("live-ended" to "ending.png", "live-paused" to "pause.png")) {
            val view = view()
            view.load(id, true, true, 0.0)
            idleUntil { view.binding.backgroundView.root.visibility == View.VISIBLE }
            assertEquals("${stub.url}files/$screen", states.last().backgroundImage)
            assertFalse(states.last().loading)
            view.onDestroy()
        }

        val soon = view()
        soon.load("live-soon", true, true, 0.0)
        idleUntil { states.last().backgroundImage != null }
        assertEquals("${stub.url}files/start-soon.png", states.last().backgroundImage)
        val countDown = soon.binding.countDownView.countDownTextView
        idleUntil { countDown.text.isNotEmpty() }
        val first = countDown.text.toString()
        // The event is 1800 s away, so the first count-down reads 29 or 30 minutes depending on
        // the time already passed; the text must change within two idle seconds.
        assertTrue(first, first.matches(Regex("Começa em (29|30) minutos? e \\d+ segundos?")))
        idleSeconds(2)
        assertNotEquals(first, countDown.text.toString())
        soon.onDestroy()

        val live = view()
        live.load("live-on", true, true, 0.0)
        // A live that is on goes on to the licence request, and the refusal shows the error
        // overlay.
        idleUntil { live.binding.errorView.root.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.dravizo_data_error), live.binding.errorView.errorTextView.text.toString())
        assertTrue(requests("/v1/players/license") > 0)
    }

    @Test
    fun behindTheLicenceGateALiveStreamPlaysAtTheLiveEdgeAndFollowsItsCdn() {
        val live = view()
        live.loadBehindLicenceGate("live-on", autoPlay = true, isLive = true)
        val player = live.playerView!!.theoPlayer
        assertEquals("${stub.url}files/live-on.m3u8", player.source!!.sources.single().src)
        idleUntil { "Playing" in events }
        // The seek before play goes to the live edge; the first CANPLAY then seeks to the load's
        // start time, as for any content.
        assertTrue(events.indexOf("TimeUpdate: Infinity") in 0 until events.indexOf("Play"))
        live.pollFor(6)
        // Six seconds of pollFor bring two status requests, the same count the lifecycle test
        // relies on.
        assertEquals(2, requests("/v1/live-streams/live-on/status"))
        assertFalse(player.isPaused)
        // When the status names the same CDN, the source and playback are left alone.
        assertEquals("${stub.url}files/live-on.m3u8", player.source!!.sources.single().src)
        live.onDestroy()

        // A status whose CDN names another host moves the source there, keeping the playlist's path.
        val moving = view()
        moving.loadBehindLicenceGate("live-cdn", autoPlay = true, isLive = true)
        val source = { moving.playerView!!.theoPlayer.source!!.sources.single().src }
        assertEquals("https://cdn-a.invalid/live/live-cdn.m3u8", source())
        val beforeMove = events.size
        moving.pollFor(6)
        // Only the host changes, from cdn-a to cdn-b; the path /live/live-cdn.m3u8 is kept.
        assertEquals("https://cdn-b.invalid/live/live-cdn.m3u8", source())
        // The move sets the same player up again; each of its events still reaches the listener once.
        assertEquals(1, events.drop(beforeMove).count { it == "TimeUpdate: Infinity" })
        moving.onDestroy()
    }

    @Test
    fun eachSourceStartsAtItsStartTimeWithOrWithoutAPlayerListener() {
        val view = view()
        // Two loads on one view each end at their own startTime, first 30 s and then 12 s.
        view.loadBehindLicenceGate("vod-1", autoPlay = false, startTime = 30.0)
        val player = view.playerView!!.theoPlayer
        idleUntil { player.currentTime == 30.0 }
        view.loadBehindLicenceGate("vod-1", autoPlay = false, startTime = 12.0)
        idleUntil { player.currentTime == 12.0 }

        // PlayerViewImpl is used directly here, without DravizoPlayerView, and setup gets no
        // player or cast listener.
        val bare = PlayerViewImpl().apply { getView(activity, "", null, null, null, false, false) }
        bare.setup(
            contentId = "vod-1", isLive = false, hls = "${stub.url}files/vod-1.m3u8", title = "", thumbnail = null,
            autoPlay = false, playerListener = null, castListener = null, startTime = 30.0, subtitle = null,
            availableSrt = null,
        )
        // The start seek must happen even when there is no listener to hear its events.
        idleUntil { bare.theoPlayer.currentTime == 30.0 }
    }

    @Test
    fun pictureInPictureControlsReachThePlayer() {
        val view = view()
        // Picture-in-picture cannot be entered before a source is loaded, nor after stop.
        assertFalse(view.enterPictureInPictureMode(activity))
        view.loadBehindLicenceGate("vod-1", autoPlay = false)
        val player = view.playerView!!.theoPlayer
        idleUntil { player.duration > 0 }

        view.onPictureInPictureModeChanged(activity, true)
        fun control(type: Int) {
            // Controls arrive as "media_control" broadcasts limited to this package; in this test
            // control_type 1 plays and 2 pauses.
            activity.sendBroadcast(Intent("media_control").putExtra("control_type", type).setPackage(activity.packageName))
            idleMain()
        }
        control(1)
        assertFalse(player.isPaused)
        control(2)
        assertTrue(player.isPaused)
        // Once picture-in-picture is left, the broadcasts no longer reach the player.
        view.onPictureInPictureModeChanged(activity, false)
        control(1)
        assertTrue(player.isPaused)

        view.stop()
        assertFalse(view.enterPictureInPictureMode(activity))
    }

    @Test
    fun lifecycleReachesThePlayerAndStopsPolling() {
        val view = view()
        view.loadBehindLicenceGate("vod-1", autoPlay = true)
        val player = view.playerView!!.theoPlayer
        idleUntil { "Playing" in events }
        // onPause pauses the player, and onResume restarts the playback that was running.
        view.onPause()
        assertTrue(player.isPaused)
        view.onResume()
        assertFalse(player.isPaused)
        idleUntil { stub.analytics.isNotEmpty() }
        // Playing produces analytics, and the first post is a ping.
        assertTrue(stub.analytics.first().body.contains("\"evento\":\"ping\""))
        // A ping waits for its answer off the main thread: with a server that never answers, the
        // main looper still runs the next ping's time through at once.
        ServerSocket(0).use { silent ->
            System.setProperty(DravizoSDK.API_URL_PROPERTY, "http://127.0.0.1:${silent.localPort}/")
            DravizoSDK.initialize(activity, TOKEN)
            val started = System.nanoTime()
            idleSeconds(11)
            // 550 idle steps must finish in under five seconds of real time (5_000_000_000 ns),
            // which could not happen if a ping held the main thread.
            assertTrue(System.nanoTime() - started < 5_000_000_000)
        }
        // initializeSdk is called again so that the rest of the test talks to stub.
        initializeSdk()
        view.onDestroy()
        assertTrue(view.isDestroyed)

        val live = view()
        live.load("live-soon", true, true, 0.0)
        live.pollFor(6)
        val polls = requests("/v1/live-streams/live-soon/status")
        // Six seconds of polling on live-soon give two status requests.
        assertEquals(2, polls)
        // A second load while polling restarts the one poll loop rather than adding another.
        live.load("live-soon", true, true, 0.0)
        live.pollFor(6)
        assertEquals(polls + 2, requests("/v1/live-streams/live-soon/status"))
        live.onDestroy()
        // Twenty more seconds after onDestroy bring no status request, so destroying the view ends
        // the poll loop.
        idleSeconds(20)
        assertEquals(polls + 2, requests("/v1/live-streams/live-soon/status"))
    }
}
