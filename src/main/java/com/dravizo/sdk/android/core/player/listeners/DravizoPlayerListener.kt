package com.dravizo.sdk.android.core.player.listeners

import com.dravizo.sdk.android.core.player.entities.DravizoPlayerEvent

interface DravizoPlayerListener {
    fun onEvent(event: DravizoPlayerEvent)
}
