package com.dravizo.sdk.android.core.player.view

import android.view.View
import com.dravizo.sdk.android.core.player.entities.DravizoPlayerViewState

interface DravizoPlayerViewListener {
    fun onPlayerViewCreated(view: View)

    fun onStateChanged(state: DravizoPlayerViewState)
}
