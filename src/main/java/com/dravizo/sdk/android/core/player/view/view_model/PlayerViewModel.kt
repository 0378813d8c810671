/*
 * Holds the player screen state in Compose observable state, replaced whole on each change.
 */
package com.dravizo.sdk.android.core.player.view.view_model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

internal class PlayerViewModel(
    initialState: PlayerViewState = PlayerViewState()
): ViewModel() {
    var uiState by mutableStateOf(initialState)

    fun setFullScreen(fullScreen: Boolean) {
        // A fresh copy must be assigned, because only reassignment notifies readers of uiState.
        uiState = uiState.copy(
            fullScreen = fullScreen
        )
    }
}
