package com.dravizo.sdk.android.core.player.ui.theme

import androidx.compose.runtime.Composable

/**
 * Central entry point for accessing THEOplayer theme settings in Compose.
 *
 * This object provides composable properties to retrieve the current [PlayerColors] and
 * [PlayerAnimations] from the composition locals.
 *
 * Usage example:
 * ```
 * val colors = THEOplayerTheme.playerColors
 * val animations = THEOplayerTheme.playerAnimations
 * ```
 */
object THEOplayerTheme {
    /**
     * Retrieves the current [PlayerColors] from the composition local.
     *
     * @return The current player color settings.
     */
    val playerColors: PlayerColors
        @Composable
        get() = LocalPlayerColors.current

    /**
     * Retrieves the current [PlayerAnimations] from the composition local.
     *
     * @return The current player animation settings.
     */
    val playerAnimations: PlayerAnimations
        /**
         * Like playerColors, this reads LocalPlayerAnimations.current, so it can only be called
         * from composable code and follows the nearest provided value.
         */
        @Composable
        get() = LocalPlayerAnimations.current
}
