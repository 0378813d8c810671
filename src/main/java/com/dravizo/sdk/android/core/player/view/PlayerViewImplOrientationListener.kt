/*
 * Couples device rotation to the player's fullscreen dialog: landscape opens it and portrait
 * closes it, based on the fullscreen flag in the player view's UI state.
 */
package com.dravizo.sdk.android.core.player.view

import android.content.Context
import com.dravizo.sdk.android.core.player.listeners.SimpleOrientationListener
import com.dravizo.sdk.android.core.utils.OrientationUtils

internal class PlayerViewImplOrientationListener(
    private val context: Context,
    private val isFullScreen: Boolean,
    private val isFullScreenOrientationCoupled: Boolean,
    private val playerView: PlayerViewImpl
): SimpleOrientationListener(context) {
    override fun onLandscape(
        orientation: Int
    ) {
        // Acts only when the view is not already a fullscreen player and coupling is enabled;
        // landscape while already fullscreen does nothing.
        if (!isFullScreen && isFullScreenOrientationCoupled) {
            if (!playerView.viewModel.uiState.fullScreen) {
                // When the device's orientation is locked, rotation does not toggle fullscreen.
                if (OrientationUtils.isDeviceOrientationLocked(context)) {
                    return;
                }
                // If the context yields no activity, nothing is opened.
                playerView.getActivityOrNull(context)?.let { activity ->
                    playerView.openFullscreenDialog(activity, orientation)
                }
            }
        }
    }

    override fun onPortrait(
        orientation: Int
    ) {
        if (!isFullScreen && isFullScreenOrientationCoupled) {
            if (playerView.viewModel.uiState.fullScreen) {
                if (OrientationUtils.isDeviceOrientationLocked(context)) {
                    return;
                }
                playerView.getActivityOrNull(context)?.let { activity ->
                    playerView.closeFullscreenDialog(activity)
                }
            }
        }
    }
}
