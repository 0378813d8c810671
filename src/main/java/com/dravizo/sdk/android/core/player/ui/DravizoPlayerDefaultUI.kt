/*
 * Builds the player's default controls: a light Material theme with white as the default content
 * colour wraps DravizoPlayerDefaultUIContent, which gets every argument unchanged.
 * CustomFullscreenButton is an icon button that reports taps through onTapFullScreen and shows one
 * of two icon slots depending on fullScreen.
 */
package com.dravizo.sdk.android.core.player.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.dravizo.sdk.android.core.player.ui.components.IconButton
import com.dravizo.sdk.android.core.player.ui.components.Player
import com.dravizo.sdk.android.core.player.ui.components.rememberPlayer

/**
 * When the caller passes no player, rememberPlayer() runs during composition, so the default
 * player is kept across recompositions. The nullable modifier and player are passed on as they
 * are.
 */
@Composable
fun DravizoPlayerDefaultUI(
    modifier: Modifier? = Modifier,
    player: Player? = rememberPlayer(),
    fullScreenEnabled: Boolean,
    fullScreen: Boolean,
    title: String? = null,
    thumbColor: Color?,
    activeTrackColor: Color?,
    inactiveTrackColor: Color?,
    onTapFullScreen: () -> Unit
) {
    // The light scheme is always used here, whatever the system's dark mode setting.
    val colorScheme = lightColorScheme()

    MaterialTheme(
        colorScheme = colorScheme
    ) {
        // Text and icons below that set no colour of their own draw in white.
        CompositionLocalProvider(
            LocalContentColor provides Color.White
        ) {
            DravizoPlayerDefaultUIContent(
                modifier = modifier,
                player = player,
                title = title,
                thumbColor = thumbColor,
                activeTrackColor = activeTrackColor,
                inactiveTrackColor = inactiveTrackColor,
                fullScreenEnabled = fullScreenEnabled,
                fullScreen = fullScreen,
                onTapFullScreen = onTapFullScreen
            )
        }
    }
}

/**
 * Both icon slots can be replaced; by default each is a 24dp white Material icon.
 */
@Composable
internal fun CustomFullscreenButton(
    modifier: Modifier? = Modifier,
    contentPadding: PaddingValues? = PaddingValues(0.dp),
    enter: @Composable () -> Unit = { Icon(
        modifier = Modifier.size(24.dp),
        imageVector = Icons.Default.Fullscreen,
        contentDescription = "Fullscreen",
        tint = Color.White
    ) },
    exit: @Composable () -> Unit = { Icon(
        modifier = Modifier.size(24.dp),
        imageVector = Icons.Default.FullscreenExit,
        contentDescription = "Exit Fullscreen",
        tint = Color.White
    )},
    fullScreen: Boolean,
    onTapFullScreen: () -> Unit
) {
    IconButton(
        modifier = modifier,
        contentPadding = contentPadding,
        onClick = {
            onTapFullScreen()
        },
    ) {
        // The button never changes fullScreen itself, so the icon switches only after the caller
        // handles onTapFullScreen and passes a new fullScreen value.
        if (fullScreen) {
            exit()
        } else {
            enter()
        }
    }
}
