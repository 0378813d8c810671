package com.dravizo.sdk.android.core.player.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * The scope that controller content runs in: the box that the controls fill.
 */
class UIControllerScope internal constructor(boxScope: BoxScope) : BoxScope by boxScope

/**
 * A round, clickable box around an icon. A null modifier or padding counts as none.
 */
@Composable
fun IconButton(
    modifier: Modifier? = Modifier,
    contentPadding: PaddingValues? = PaddingValues(8.dp),
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    Box(
        modifier = (modifier ?: Modifier)
            .clip(CircleShape)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(contentPadding ?: PaddingValues(0.dp)),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

@Composable
fun LoadingSpinner(color: Color) {
    CircularProgressIndicator(color = color)
}
