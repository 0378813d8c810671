package com.dravizo.sdk.android.core.player.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.dravizo.sdk.android.core.player.ui.components.IconButton
import com.dravizo.sdk.android.core.player.ui.components.Player
import com.dravizo.sdk.android.core.player.ui.components.UIControllerScope

/**
 * The player's video view with the default controls over it. In picture-in-picture only the video
 * shows; a colour left null takes the theme's.
 */
@Composable
internal fun DravizoPlayerDefaultUIContent(
    modifier: Modifier?,
    player: Player?,
    title: String?,
    thumbColor: Color?,
    activeTrackColor: Color?,
    inactiveTrackColor: Color?,
    fullScreenEnabled: Boolean,
    fullScreen: Boolean,
    onTapFullScreen: () -> Unit
) {
    Box(modifier = (modifier ?: Modifier).fillMaxSize().background(Color.Black)) {
        if (player == null) return@Box
        AndroidView(factory = { player.theoPlayerView }, modifier = Modifier.fillMaxSize())
        if (player.pictureInPicture) return@Box

        Column(modifier = Modifier.fillMaxSize().padding(8.dp)) {
            title?.let { Text(text = it, style = MaterialTheme.typography.titleMedium) }
            Spacer(modifier = Modifier.weight(1f))
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { if (player.paused) player.play() else player.pause() }) {
                    Icon(
                        imageVector = if (player.paused) Icons.Default.PlayArrow else Icons.Default.Pause,
                        contentDescription = if (player.paused) "Play" else "Pause"
                    )
                }
                Text(text = formatTime(player.currentTime))
                val seekable = player.duration.isFinite() && player.duration > 0
                val colors = SliderDefaults.colors()
                Slider(
                    modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                    value = if (seekable) player.currentTime.toFloat() else 0f,
                    onValueChange = { player.seek(it.toDouble()) },
                    valueRange = 0f..(if (seekable) player.duration.toFloat() else 1f),
                    enabled = seekable,
                    colors = SliderDefaults.colors(
                        thumbColor = thumbColor ?: colors.thumbColor,
                        activeTrackColor = activeTrackColor ?: colors.activeTrackColor,
                        inactiveTrackColor = inactiveTrackColor ?: colors.inactiveTrackColor,
                        disabledThumbColor = thumbColor ?: colors.disabledThumbColor,
                        disabledInactiveTrackColor = inactiveTrackColor ?: colors.disabledInactiveTrackColor
                    )
                )
                Text(text = formatTime(player.duration))
                if (fullScreenEnabled) {
                    CustomFullscreenButton(fullScreen = fullScreen, onTapFullScreen = onTapFullScreen)
                }
            }
        }
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            DravizoPlayerDefaultUILoading(player)(UIControllerScope(this))
        }
    }
}

/** Minutes and seconds, with hours when there are any; an unknown or endless time shows as --:--. */
internal fun formatTime(seconds: Double): String {
    if (!seconds.isFinite()) return "--:--"
    val total = seconds.toLong()
    val clock = "%02d:%02d".format(total / 60 % 60, total % 60)
    return if (total >= 3600) "${total / 3600}:$clock" else clock
}
