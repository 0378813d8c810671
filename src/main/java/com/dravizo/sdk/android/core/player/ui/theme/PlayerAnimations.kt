package com.dravizo.sdk.android.core.player.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Container for player animation settings.
 *
 * This class groups animation parameters (like durations and delays) used throughout the player UI
 * for smooth transitions and consistent behavior.
 *
 * @property controlsEnterDuration Duration of the enter animation for player controls.
 * @property controlsExitDuration Duration of the exit animation for player controls.
 * @property loadingSpinnerDelay Delay before showing the loading spinner.
 */
@Immutable
data class PlayerAnimations(
    val controlsEnterDuration: Duration = 0.milliseconds,
    val controlsExitDuration: Duration = 500.milliseconds,
    val loadingSpinnerDelay: Duration = 500.milliseconds
)

/**
 * The PlayerAnimations that THEOplayerTheme reads; the defaults unless a caller provides others.
 */
val LocalPlayerAnimations = staticCompositionLocalOf { PlayerAnimations() }
