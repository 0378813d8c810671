package com.dravizo.sdk.android.core.player.listeners

import android.app.PictureInPictureParams

interface DravizoPictureInPictureParamsListener {
    fun onPictureParamsChanged(params: PictureInPictureParams)
}
