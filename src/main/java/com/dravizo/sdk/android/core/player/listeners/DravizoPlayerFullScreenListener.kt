package com.dravizo.sdk.android.core.player.listeners

interface DravizoPlayerFullScreenListener {
    fun onEnterFullScreen()

    fun onExitFullScreen()
}
