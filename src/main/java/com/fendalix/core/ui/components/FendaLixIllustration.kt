package com.fendalix.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fendalix.core.designsystem.FendaLixTheme

/**
 * FENDALIX Illustration Container
 * 
 * Container for character illustrations with background.
 * Always uses CharacterPose for illustrations.
 * 
 * @param pose Character pose to display
 * @param modifier Modifier for the container
 * @param characterSize Size of the character image
 * @param containerSize Size of the illustration area
 */
@Composable
fun FendaLixIllustration(
    pose: CharacterPose,
    modifier: Modifier = Modifier,
    characterSize: Dp = 120.dp,
    containerSize: Dp = 160.dp
) {
    // Clip comes before background so the tint is circular. Each side's padding is half the size
    // gap: (160 − 120) / 2 = 20dp, giving a 160dp circle. characterSize must not exceed
    // containerSize, since Compose rejects negative padding.
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(FendaLixTheme.colors.primary.copy(alpha = 0.1f))
            .padding((containerSize - characterSize) / 2),
        contentAlignment = Alignment.Center
    ) {
        FendaLixCharacter(
            pose = pose,
            size = characterSize
        )
    }
}
