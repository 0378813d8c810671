/*
 * Immutable player screen state; full-screen mode is off by default.
 */
package com.dravizo.sdk.android.core.player.view.view_model

internal data class PlayerViewState(
    val fullScreen: Boolean = false
)
