package com.dravizo.sdk.android.core.player.listeners

import android.content.Context
import android.content.res.Configuration
import android.view.OrientationEventListener

/**
 * Turns the sensor's degrees into landscape and portrait calls. The value handed on is what
 * PlayerViewImpl.openFullscreenDialog reads: a device turned clockwise (around 90 degrees) hands on
 * ORIENTATION_PORTRAIT, which opens in reverse landscape, and one turned the other way (around 270)
 * hands on ORIENTATION_LANDSCAPE. Readings between the ranges change nothing.
 */
abstract class SimpleOrientationListener(context: Context) : OrientationEventListener(context) {

    abstract fun onLandscape(orientation: Int)

    abstract fun onPortrait(orientation: Int)

    override fun onOrientationChanged(orientation: Int) {
        when (orientation) {
            ORIENTATION_UNKNOWN -> Unit
            in 60..120 -> onLandscape(Configuration.ORIENTATION_PORTRAIT)
            in 240..300 -> onLandscape(Configuration.ORIENTATION_LANDSCAPE)
            in 0..30, in 150..210, in 330..359 -> onPortrait(Configuration.ORIENTATION_PORTRAIT)
        }
    }
}
