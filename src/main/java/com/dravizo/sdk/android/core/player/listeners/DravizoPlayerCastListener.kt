package com.dravizo.sdk.android.core.player.listeners

interface DravizoPlayerCastListener {
    /**
     * castName is the receiver's name, or null when it is not known.
     */
    fun onCastChanged(casting: Boolean, castName: String?)
}
