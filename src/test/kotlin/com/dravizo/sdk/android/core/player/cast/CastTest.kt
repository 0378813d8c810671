/*
 * Checks the Google Cast integration in three parts: CastOptionsProvider taking its receiver id
 * from application meta-data, the hand-over of a playing video to a receiver and back, and the
 * expanded controls menu. CastContext.getSharedInstance is replaced with mockStatic inside use
 * blocks, so the static stubbing is released when each block ends. The session manager, session,
 * remote client and device are built with Mockito's mock and wired with when. The SDK's own
 * listeners are pulled out with ArgumentCaptor and fired by hand, so the test decides when
 * connection and disconnection happen.
 */
package com.dravizo.sdk.android.core.player.cast

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import com.dravizo.sdk.android.R
import com.dravizo.sdk.android.app
import com.dravizo.sdk.android.binding
import com.dravizo.sdk.android.core.player.ExpandedControlsActivity
import com.dravizo.sdk.android.core.player.view.DravizoPlayerView
import com.dravizo.sdk.android.hostActivity
import com.dravizo.sdk.android.idleUntil
import com.dravizo.sdk.android.initializeSdk
import com.dravizo.sdk.android.loadBehindLicenceGate
import com.dravizo.sdk.android.playerView
import com.dravizo.sdk.android.stub
import com.dravizo.sdk.android.theoPlayer
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentCaptor
import org.mockito.ArgumentMatchers.any
import org.mockito.ArgumentMatchers.eq
import org.mockito.Mockito.atLeastOnce
import org.mockito.Mockito.mock
import org.mockito.Mockito.mockStatic
import org.mockito.Mockito.verify
import org.mockito.Mockito.`when`
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CastTest {

    @Test
    fun optionsFollowTheCastIdMetaData() {
        val metaData = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        // The manifest must name CastOptionsProvider as the Cast framework's options provider, or
        // the framework would never ask it for options.
        assertEquals(CastOptionsProvider::class.java.name, metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME"))
        val plain = CastOptionsProvider().getCastOptions(app)
        // Without the CAST_ID meta-data, the expanded controller is not pointed at
        // ExpandedControlsActivity.
        assertNotEquals(ExpandedControlsActivity::class.java.name, plain.castMediaOptions?.expandedControllerActivityClassName)

        // Copying the existing meta-data Bundle keeps the provider entry while adding CAST_ID; a
        // new provider is then built so that its getCastOptions sees the change.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle(metaData).apply { putString("com.dravizo.sdk.CAST_ID", "A1B2C3D4") }
        // With CAST_ID present, the id becomes the receiver application id, and both the expanded
        // controller and the notification open ExpandedControlsActivity.
        val options = CastOptionsProvider().getCastOptions(app)
        assertEquals("A1B2C3D4", options.receiverApplicationId)
        assertEquals(ExpandedControlsActivity::class.java.name, options.castMediaOptions!!.expandedControllerActivityClassName)
        assertEquals(ExpandedControlsActivity::class.java.name, options.castMediaOptions!!.notificationOptions!!.targetActivityClassName)
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun castingLoadsTheContentOnTheReceiverAndItsEndResumesLocally() {
        initializeSdk()
        val castContext = mock(CastContext::class.java)
        val sessionManager = mock(SessionManager::class.java)
        val session = mock(CastSession::class.java)
        val client = mock(RemoteMediaClient::class.java)
        val device = mock(CastDevice::class.java)
        `when`(castContext.sessionManager).thenReturn(sessionManager)
        `when`(sessionManager.currentCastSession).thenReturn(session)
        `when`(session.remoteMediaClient).thenReturn(client)
        `when`(session.castDevice).thenReturn(device)
        `when`(device.friendlyName).thenReturn("Sala")
        // Starting NOT_CONNECTED keeps the view playing locally until the captured state listener
        // is told CONNECTED.
        `when`(castContext.castState).thenReturn(CastState.NOT_CONNECTED)

        mockStatic(CastContext::class.java).use { static ->
            static.`when`<CastContext> { CastContext.getSharedInstance() }.thenReturn(castContext)
            val activity = hostActivity()
            val view = DravizoPlayerView(activity).also { activity.setContentView(it) }
            view.loadBehindLicenceGate("vod-1", autoPlay = true)
            val player = view.playerView!!.theoPlayer
            // The hand-over is only tested once local playback runs and a duration is known, so
            // there is a position to carry over.
            idleUntil { !player.isPaused && player.duration > 0 }
            // The 12.7-second position turns up as 12000 ms in the load request below, so the
            // receiver gets the position cut to whole seconds.
            view.seekTo(12.7)

            val stateListener = ArgumentCaptor.forClass(CastStateListener::class.java)
            verify(castContext, atLeastOnce()).addCastStateListener(stateListener.capture())
            // The castState stub is switched first so that what castContext reports agrees with
            // the change the listener is told about.
            `when`(castContext.castState).thenReturn(CastState.CONNECTED)
            stateListener.value.onCastStateChanged(CastState.CONNECTED)

            val request = ArgumentCaptor.forClass(MediaLoadRequestData::class.java)
            // verify without a count demands exactly one load on the remote client.
            verify(client).load(request.capture())
            val media = request.value.mediaInfo!!
            assertEquals("${stub.url}files/vod-1.m3u8", media.contentId)
            // "metadata.ID" is a custom key that carries the content id next to the standard title
            // and image.
            assertEquals("vod-1", media.metadata!!.getString("metadata.ID"))
            assertEquals("Aula inaugural", media.metadata!!.getString(MediaMetadata.KEY_TITLE))
            assertEquals("${stub.url}files/thumbnail.png", media.metadata!!.images.single().url.toString())
            assertEquals(12000L, request.value.currentTime)
            assertEquals(true, request.value.autoplay)
            // While casting, the casting overlay is visible, and its text is dravizo_playing_in
            // followed by a space and the device's friendly name.
            assertEquals(View.VISIBLE, view.binding.castingView.root.visibility)
            assertEquals(activity.getString(R.string.dravizo_playing_in) + " Sala", view.binding.castingView.castingTextView.text.toString())

            // The cast is needed because ArgumentCaptor.forClass cannot name the generic
            // SessionManagerListener<CastSession>, hence the UNCHECKED_CAST suppression.
            val sessionListener = ArgumentCaptor.forClass(SessionManagerListener::class.java)
                as ArgumentCaptor<SessionManagerListener<CastSession>>
            verify(sessionManager, atLeastOnce()).addSessionManagerListener(sessionListener.capture(), eq(CastSession::class.java))
            `when`(client.mediaInfo).thenReturn(media)
            `when`(client.isPlaying).thenReturn(true)
            // The remote client now reports the loaded media playing at 42000 ms, which is what
            // the end of the session has to carry back.
            `when`(client.approximateStreamPosition).thenReturn(42000L)
            val ending = sessionListener.value
            // Ending and ended are fired in that order on the same captured listener.
            ending.onSessionEnding(session)
            ending.onSessionEnded(session, 0)
            // Local playback picks up at the remote position, 42000 ms becoming 42.0 s, stays
            // unpaused, and the casting overlay is hidden.
            assertEquals(42.0, player.currentTime, 0.0)
            assertFalse(player.isPaused)
            assertEquals(View.GONE, view.binding.castingView.root.visibility)
        }
    }

    @Test
    fun expandedControlsMenuHoldsTheCastButton() {
        mockStatic(CastContext::class.java).use { static ->
            val castContext = mock(CastContext::class.java)
            `when`(castContext.sessionManager).thenReturn(mock(SessionManager::class.java))
            // Here the overload that takes an argument is stubbed, unlike the no-argument one in
            // the test above.
            static.`when`<CastContext> { CastContext.getSharedInstance(any()) }.thenReturn(castContext)
            val activity = Robolectric.buildActivity(ExpandedControlsActivity::class.java).setup().get()
            val menu = shadowOf(activity).optionsMenu
            // findItem returns null when the item is missing, so this line fails unless the
            // activity's options menu holds the media route button.
            assertEquals(R.id.media_route_menu_item, menu.findItem(R.id.media_route_menu_item).itemId)
        }
    }
}
