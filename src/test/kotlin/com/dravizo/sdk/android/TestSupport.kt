package com.dravizo.sdk.android

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import androidx.activity.ComponentActivity
import com.dravizo.sdk.android.core.player.entities.DravizoPlayerViewState
import com.dravizo.sdk.android.core.player.view.DravizoPlayerView
import com.dravizo.sdk.android.core.player.view.DravizoPlayerViewAdapter
import com.dravizo.sdk.android.core.player.view.PlayerViewImpl
import com.dravizo.sdk.android.databinding.DravizoPlayerViewBinding
import com.dravizo.sdk.android.domain.entities.DravizoSettings
import com.dravizo.sdk.android.domain.entities.DravizoVideoDetail
import com.squareup.picasso.PicassoProvider
import com.theoplayer.android.api.THEOplayerView
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import com.dravizo.sdk.android.core.DravizoSDK
import com.dravizo.stubs.api.ApiStubServer
import java.io.File
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

const val TOKEN = "test-token"

/** The API stand-in of this sandbox; the SDK is pointed at it on each initialize. */
val stub: ApiStubServer by lazy { ApiStubServer(File("../stubs/api/contents.json")).start() }

val app: Application get() = RuntimeEnvironment.getApplication()

fun initializeSdk(token: String = TOKEN) {
    System.setProperty(DravizoSDK.API_URL_PROPERTY, stub.url)
    DravizoSDK.initialize(app, token)
}

/**
 * Runs the main looper and its frames for a moment. hostActivity pauses the frames to the clock:
 * unpaused, each frame at once asks for the next, and Compose's endless spinner never lets go.
 */
fun idleMain() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

/** Runs the main looper until the condition holds, for work that other threads post to it. */
fun idleUntil(condition: () -> Boolean) {
    repeat(500) {
        idleMain()
        if (condition()) return
        Thread.sleep(10)
    }
    error("timed out")
}

fun Any.field(name: String): Any? {
    var type: Class<*>? = javaClass
    while (type != null) {
        type.declaredFields.firstOrNull { it.name == name }?.let { it.isAccessible = true; return it.get(this) }
        type = type.superclass
    }
    error("no field $name")
}

fun Any.setField(name: String, value: Any?) =
    javaClass.getDeclaredField(name).apply { isAccessible = true }.set(this, value)

/** An activity to host views; like a device's start, it creates Picasso's provider first. */
fun hostActivity(): ComponentActivity {
    Robolectric.setupContentProvider(PicassoProvider::class.java)
    ShadowChoreographer.setPaused(true)
    ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    // Compose's dispatchers outlive a test, but the messages they had posted are dropped when the
    // looper is reset after it; post those again, or Compose never runs another frame.
    for (context in listOf(AndroidUiDispatcher.Main, AndroidUiDispatcher.CurrentThread)) {
        val ui = context[ContinuationInterceptor] as AndroidUiDispatcher
        val callback = ui.field("dispatchCallback")
        if (ui.field("scheduledTrampolineDispatch") == true) Handler(Looper.getMainLooper()).post(callback as Runnable)
        if (ui.field("scheduledFrameDispatch") == true) ui.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
    }
    return Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
}

val DravizoPlayerView.binding get() = field("binding") as DravizoPlayerViewBinding
val DravizoPlayerView.adapter get() = field("adapter") as DravizoPlayerViewAdapter
internal val DravizoPlayerView.playerView get() = adapter.field("playerInstance") as PlayerViewImpl?
internal val PlayerViewImpl.theoPlayer get() = (field("theoPlayerView") as THEOplayerView).player

/**
 * Loads a content as far as the licence refusal (for live content, at the first status poll), then
 * goes on from behind the licence gate as the adapter does once it has a licence: with the settings
 * and detail that the API answers.
 */
fun DravizoPlayerView.loadBehindLicenceGate(id: String, autoPlay: Boolean, isLive: Boolean = false, startTime: Double = 0.0) {
    load(id, isLive, autoPlay, startTime)
    idleUntil { (adapter.field("state") as DravizoPlayerViewState).error != null }
    val settings = runBlocking { DravizoSDK.getSettings(id) }
    val detail = runBlocking { DravizoSDK.getVideoDetail(id) }
    // The load that got past the gate began from a fresh state, as load() does.
    adapter.setField("state", DravizoPlayerViewState())
    onViewStateChanged(DravizoPlayerViewState())
    adapter.setField("settings", settings)
    adapter.setField("videoDetails", detail)
    DravizoPlayerViewAdapter::class.java
        .getDeclaredMethod("setupPlayer", DravizoSettings::class.java, DravizoVideoDetail::class.java)
        .apply { isAccessible = true }
        .invoke(adapter, settings, detail)
}
