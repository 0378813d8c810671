/*
 * Forwards player duration changes to a Dravizo listener as DurationUpdate events.
 */
package com.dravizo.sdk.android.core.player.view

import com.dravizo.sdk.android.core.player.entities.DravizoPlayerEvent
import com.dravizo.sdk.android.core.player.listeners.DravizoPlayerListener
import com.theoplayer.android.api.event.EventListener
import com.theoplayer.android.api.event.player.DurationChangeEvent

class DurationChangeListener(
    private val listener: DravizoPlayerListener
): EventListener<DurationChangeEvent> {
    override fun handleEvent(event: DurationChangeEvent) {
        // The duration is copied unchanged from the event; no rounding or unit conversion happens
        // here.
        listener.onEvent(
            DravizoPlayerEvent.DurationUpdate(duration = event.duration)
        )
    }
}
