/*
 * Flags the view model as playing an ad, then reports AdBreakBegin to the view's listener, if one
 * is set.
 */
package com.dravizo.sdk.android.core.player.view

import com.dravizo.sdk.android.core.player.entities.DravizoPlayerEvent

class AdBreakBeginHandler(private val playerView: PlayerViewImpl) {
    suspend operator fun invoke(){
        playerView.viewModel.setIsPlayinAd(true)
        playerView.dravizoListener?.onEvent(DravizoPlayerEvent.AdBreakBegin())
    }
}
