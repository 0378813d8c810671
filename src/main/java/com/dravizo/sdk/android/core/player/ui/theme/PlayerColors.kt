package com.dravizo.sdk.android.core.player.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Container for player color settings.
 *
 * This class groups color properties used throughout the player UI for various states such as live
 * indicator and DVR button.
 *
 * @property liveButtonLive Color for the "live" state in live buttons.
 * @property liveButtonDvr Color for the DVR state in live buttons.
 */
@Immutable
data class PlayerColors(
    val liveButtonLive: Color = Color.Red,
    val liveButtonDvr: Color = Color.Gray
)

/**
 * The PlayerColors that THEOplayerTheme reads; the defaults unless a caller provides others.
 */
val LocalPlayerColors = staticCompositionLocalOf { PlayerColors() }
