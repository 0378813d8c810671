/*
 * Relays Google IMA ad events to a Dravizo listener as AdBegin events.
 */
package com.dravizo.sdk.android.core.player.view

import com.dravizo.sdk.android.core.player.entities.DravizoPlayerEvent
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerListener
import com.theoplayer.android.api.ads.ima.GoogleImaAdEvent
import com.theoplayer.android.api.event.EventListener

class AdBeginListener(private val listener: DravizoPlayerListener): EventListener<GoogleImaAdEvent> {
    /**
     * The event is never read, so even a null event still yields AdBegin.
     */
    override fun handleEvent(event: GoogleImaAdEvent?) {
        listener.onEvent(DravizoPlayerEvent.AdBegin())
    }
}
