/*
 * Forwards player rate changes to a Dravizo listener as PlaybackRateSelected events carrying the
 * new playback rate.
 */
package com.dravizo.sdk.android.core.player.view

import com.dravizo.sdk.android.core.player.entities.DravizoPlayerEvent
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerListener
import com.theoplayer.android.api.event.EventListener
import com.theoplayer.android.api.event.player.RateChangeEvent

class RateChangeListener(private val listener: DravizoPlayerListener): EventListener<RateChangeEvent> {
    override fun handleEvent(event: RateChangeEvent) {
        // The rate passes through unchanged, so 1.5 arrives as value 1.5.
        listener.onEvent(DravizoPlayerEvent.PlaybackRateSelected(value = event.playbackRate))
    }
}
