package com.fendalix.core.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * FENDALIX character illustration component.
 * 
 * Displays a character illustration in the specified pose.
 * 
 * @param pose The character pose to display
 * @param modifier Modifier to be applied
 * @param size Size of the character image
 * @param contentDescription Accessibility description
 */
@Composable
fun FendaLixCharacter(
    pose: CharacterPose,
    modifier: Modifier = Modifier,
    size: Dp = 160.dp,
    contentDescription: String? = null
) {
    // Corner radius scales with size: 160dp gives 32dp corners. Crop fills the square and trims
    // edges that don't fit. Without a caller description, a label built from pose.name is used, so
    // the image always has one.
    Image(
        painter = painterResource(id = pose.drawableRes),
        contentDescription = contentDescription ?: "FENDALIX character - ${pose.name}",
        modifier = modifier
            .size(size)
            .clip(RoundedCornerShape(size / 5)),
        contentScale = ContentScale.Crop
    )
}
