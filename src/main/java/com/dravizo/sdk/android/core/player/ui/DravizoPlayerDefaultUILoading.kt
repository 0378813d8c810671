package com.dravizo.sdk.android.core.player.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.dravizo.sdk.android.core.player.ui.components.LoadingSpinner
import com.dravizo.sdk.android.core.player.ui.components.Player
import com.dravizo.sdk.android.core.player.ui.components.UIControllerScope

// Controller content that shows a spinner until the first playback has started.
internal fun DravizoPlayerDefaultUILoading(
    player: Player
): @Composable UIControllerScope.() -> Unit = {
    if (player.firstPlay) {
        // Drawn only while player.firstPlay is true; otherwise this block emits nothing.
        LoadingSpinner(
            color = Color.White
        )
    }
}
