/*
 * Relays each Google IMA ad event it is registered for to a Dravizo listener as an AdEnd event,
 * reading nothing from the event itself.
 */
package com.dravizo.sdk.android.core.player.view

import com.dravizo.sdk.android.core.player.entities.DravizoPlayerEvent
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerListener
import com.theoplayer.android.api.ads.ima.GoogleImaAdEvent
import com.theoplayer.android.api.event.EventListener

class AdEndListener(private val listener: DravizoPlayerListener): EventListener<GoogleImaAdEvent> {
    override fun handleEvent(event: GoogleImaAdEvent) {
        listener.onEvent(DravizoPlayerEvent.AdEnd())
    }
}
