package com.dravizo.example

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dravizo.sdk.android.core.DravizoSDK
import com.dravizo.stubs.api.ApiStubServer
import com.squareup.picasso.PicassoProvider
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import com.dravizo.sdk.android.R as SdkR

/**
 * Runs the example under Robolectric, which stands for the device here, against the API stand-in:
 * the content id, its kind and the full-screen choice come from the system properties
 * example.content, example.live and example.fullscreen. It prints what the player view shows and
 * the events it reported, and saves a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunExample {

    @Test
    fun run() {
        val contentId = System.getProperty("example.content", "vod-1")
        val live = System.getProperty("example.live").toBoolean()
        val server = ApiStubServer(File("../stubs/api/contents.json")).start()
        System.setProperty(DravizoSDK.API_URL_PROPERTY, server.url)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))

        val intent = Intent(RuntimeEnvironment.getApplication(), ExampleActivity::class.java)
            .putExtra(ExampleActivity.EXTRA_CONTENT_ID, contentId)
            .putExtra(ExampleActivity.EXTRA_LIVE, live)
            .putExtra(ExampleActivity.EXTRA_FULL_SCREEN, System.getProperty("example.fullscreen").toBoolean())
        val example = Robolectric.buildActivity(ExampleActivity::class.java, intent).setup().get()
        val screen = shadowOf(example).nextStartedActivity
            ?.let { Robolectric.buildActivity(Class.forName(it.component!!.className).asSubclass(Activity::class.java), it).setup().get() }
            ?: example
        // The SDK's requests are answered on other threads, so each step also gives them real time.
        repeat(150) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }

        println("Example: ${if (live) "live" else "VOD"} content $contentId on ${screen.javaClass.simpleName}, API stand-in at ${server.url}")
        val root = screen.window.decorView
        for ((overlay, text) in listOf(
            SdkR.id.loadingView to null, SdkR.id.errorView to SdkR.id.errorTextView,
            SdkR.id.backgroundView to null, SdkR.id.castingView to SdkR.id.castingView,
            SdkR.id.countDownView to SdkR.id.countDownTextView
        )) {
            val view = root.findViewById<View>(overlay)
            if (view?.visibility == View.VISIBLE) {
                val words = text?.let { root.findViewById<TextView>(it)?.text }?.let { " \"$it\"" } ?: ""
                println("Shows: ${example.resources.getResourceEntryName(overlay)}$words")
            }
        }
        println("Events: ${example.events}")
        println("Analytics posted: ${server.analytics.size}")

        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val shot = File("target/example-$contentId.png").absoluteFile
        shot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $shot")
        server.stop()
    }
}
