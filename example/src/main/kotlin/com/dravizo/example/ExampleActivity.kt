package com.dravizo.example

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dravizo.sdk.android.core.DravizoSDK
import com.dravizo.sdk.android.core.player.entities.DravizoPlayerEvent
import com.dravizo.sdk.android.core.player.fullscreen.DravizoFullScreenPlayerActivity
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerListener
import com.dravizo.sdk.android.core.player.view.DravizoPlayerView

/**
 * The host app's part: initializes the SDK, sets a session id, and plays the content that it is
 * given in the player view of its layout, or opens it in the full-screen player.
 */
class ExampleActivity : AppCompatActivity(), DravizoPlayerListener {
    private var playerView: DravizoPlayerView? = null

    /** What the player reported, in order. */
    val events = mutableListOf<DravizoPlayerEvent>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DravizoSDK.initialize(this, intent.getStringExtra(EXTRA_TOKEN) ?: "example-token")
        DravizoSDK.sessionId = "example-session"

        val contentId = intent.getStringExtra(EXTRA_CONTENT_ID) ?: return finish()
        val live = intent.getBooleanExtra(EXTRA_LIVE, false)
        if (intent.getBooleanExtra(EXTRA_FULL_SCREEN, false)) {
            DravizoFullScreenPlayerActivity.Builder(contentId, live, true).build().show(this)
            return
        }
        setContentView(R.layout.activity_example)
        val view = requireViewById<DravizoPlayerView>(R.id.playerView)
        view.registerPlayerListener(this)
        view.load(contentId, live, true, 0.0)
        playerView = view
    }

    override fun onEvent(event: DravizoPlayerEvent) {
        events += event
    }

    override fun onResume() {
        super.onResume()
        playerView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        playerView?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        playerView?.onDestroy()
    }

    companion object {
        const val EXTRA_CONTENT_ID = "content_id"
        const val EXTRA_LIVE = "live"
        const val EXTRA_FULL_SCREEN = "full_screen"
        const val EXTRA_TOKEN = "token"
    }
}
