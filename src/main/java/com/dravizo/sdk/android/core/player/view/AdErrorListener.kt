/*
 * Forwards player ad error events to a Dravizo listener as AdError events carrying the error
 * message.
 */
package com.dravizo.sdk.android.core.player.view

import com.dravizo.sdk.android.core.player.entities.DravizoPlayerEvent
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerListener
import com.theoplayer.android.api.event.EventListener
import com.theoplayer.android.api.event.ads.AdErrorEvent

class AdErrorListener(private val listener: DravizoPlayerListener): EventListener<AdErrorEvent> {
    override fun handleEvent(event: AdErrorEvent) {
        // A null error becomes "Unknown error", so AdError always gets a non-null message.
        listener.onEvent(DravizoPlayerEvent.AdError(event.error ?: "Unknown error"))
    }
}
