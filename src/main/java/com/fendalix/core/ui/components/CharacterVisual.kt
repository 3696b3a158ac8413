/*
 * Renders the characters used to pick a gender preference: a tappable card that shows a bundled
 * drawable for each preference, and three Canvas-drawn figures that bob on an endless loop. The
 * card derives its scale, border colour and background from isSelected through animated state, so
 * it holds no selection of its own and changes only when the caller flips that flag. Each Canvas
 * visual runs an infinite transition that yields a small pixel offset and picks its colours from
 * highlighted. It then draws with them, through a private DrawScope helper or, for the droplet,
 * inline. All shapes are placed as fractions of the canvas width and height, so the figures follow
 * the canvas size.
 */
package com.fendalix.core.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fendalix.R
import com.fendalix.core.designsystem.FendaLixMotion
import com.fendalix.core.designsystem.FendaLixPalette
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.domain.model.GenderPreference

/**
 * FendaLix Character Visual Components
 *
 * - Selectable character card showing the character image for a gender preference
 * - Male: short hair, shirt, smile
 * - Female: longer hair, lashes, smile
 * - Neutral: droplet-shaped character
 * - Infinite breathing idle animation
 */

@Composable
fun FendaLixCharacterCard(
    gender: GenderPreference,
    isSelected: Boolean,
    onSelect: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 150.dp,
) {
    // Remembered so the same source survives recomposition; it is passed to clickable only so that
    // the ripple can be turned off there.
    val interactionSource = remember { MutableInteractionSource() }

    // Grows the selected card by 5 percent; because scale is a draw-time transform, neighbouring
    // cards are not pushed aside in layout.
    val scale by animateFloatAsState(
        targetValue = if (isSelected) 1.05f else 1f,
        animationSpec = FendaLixMotion.quickSpring(),
        label = "CharacterScale",
    )

    // Border colour fades between border and primary over DurationShort, while the stroke width
    // below switches at once between 1 dp and 2 dp.
    val borderColor by animateColorAsState(
        targetValue = if (isSelected) FendaLixTheme.colors.primary else FendaLixTheme.colors.border,
        animationSpec = tween(FendaLixMotion.DurationShort),
        label = "CharacterBorder",
    )

    val bgColor by animateColorAsState(
        targetValue = if (isSelected) FendaLixTheme.colors.primarySubtle else FendaLixTheme.colors.surface,
        animationSpec = tween(FendaLixMotion.DurationShort),
        label = "CharacterBackground",
    )

    // Using loaded assets from R.drawable
    val drawableRes = when (gender) {
        // The when is used as a value with no else branch, so every GenderPreference case must map
        // to a drawable or the code will not compile.
        GenderPreference.MALE -> R.drawable.char_full_male
        GenderPreference.FEMALE -> R.drawable.char_full_female
        GenderPreference.PREFER_NOT_TO_SAY -> R.drawable.char_full_neutral
    }

    // Scale comes before clip, so the clip and the click area grow together with the card;
    // indication is null because scale, border and colour already show the selection, and
    // Role.RadioButton lets accessibility services treat the cards as one choice among several.
    Surface(
        modifier = modifier
            .scale(scale)
            .clip(FendaLixTheme.shapes.large)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.RadioButton,
                onClick = onSelect,
            ),
        shape = FendaLixTheme.shapes.large,
        color = bgColor,
        border = BorderStroke(if (isSelected) 2.dp else 1.dp, borderColor),
    ) {
        Column(
            modifier = Modifier.padding(FendaLixTheme.spacing.m),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The description sits on this Box while the Image below passes null, so screen
            // readers announce the character once, for example "Male Character" if displayName is
            // "Male".
            Box(
                modifier = Modifier
                    .size(size)
                    .semantics { contentDescription = "${gender.displayName} Character" },
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(id = drawableRes),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
            }

            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.s))

            // Label style and colour both switch with isSelected but are not animated, unlike the
            // surface around them.
            Text(
                text = gender.displayName,
                style = if (isSelected) FendaLixTheme.typography.labelLarge else FendaLixTheme.typography.bodyMedium,
                color = if (isSelected) FendaLixTheme.colors.primaryDark else FendaLixTheme.colors.textPrimary,
            )
        }
    }
}

/**
 * Draws the male figure on a 120 dp canvas; breatheOffset runs from 0 to 3 pixels and back over
 * 2200 ms each way, so one full bob takes 4400 ms. The offset is subtracted from raw pixel
 * coordinates, so the motion does not scale with screen density. highlighted only swaps the shirt
 * colour.
 */
@Composable
fun CharacterMaleVisual(
    highlighted: Boolean = false,
    modifier: Modifier = Modifier,
) {
    val infiniteTransition = rememberInfiniteTransition(label = "BreathingMale")
    val breatheOffset by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 3f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2200, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "BreathingOffset",
    )

    // Skin and hair use fixed colours, while the shirt, eyes and blush come from the shared
    // palette.
    val skinColor = Color(0xFFFFD6BA)
    val hairColor = Color(0xFF718087)
    val suitColor = if (highlighted) FendaLixPalette.hydrationBlueDark else FendaLixPalette.mutedSlate
    val eyeColor = FendaLixPalette.deepSlate
    val blushColor = FendaLixPalette.softCoral.copy(alpha = 0.3f)

    // Redraws whenever breatheOffset changes, handing the helper the canvas centre and height so
    // it can place every shape relative to them.
    Canvas(modifier = modifier.size(120.dp)) {
        drawMaleCharacter(
            centerX = size.width / 2,
            canvasHeight = size.height,
            breatheOffset = breatheOffset,
            skinTone = skinColor,
            hairColor = hairColor,
            shirtColor = suitColor,
            eyeColor = eyeColor,
            blushColor = blushColor,
        )
    }
}

/**
 * Same breathing loop and canvas as the male figure; highlighted swaps the dress between
 * hydrationBlue and hydrationBlueDark, and the blush alpha is 0.35 rather than 0.3.
 */
@Composable
fun CharacterFemaleVisual(
    highlighted: Boolean = false,
    modifier: Modifier = Modifier,
) {
    val infiniteTransition = rememberInfiniteTransition(label = "BreathingFemale")
    val breatheOffset by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 3f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2200, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "BreathingOffset",
    )

    val skinColor = Color(0xFFFFD6BA)
    val hairColor = Color(0xFFA58068)
    val dressColor = if (highlighted) FendaLixPalette.hydrationBlue else FendaLixPalette.hydrationBlueDark
    val eyeColor = FendaLixPalette.deepSlate
    val blushColor = FendaLixPalette.softCoral.copy(alpha = 0.35f)

    Canvas(modifier = modifier.size(120.dp)) {
        drawFemaleCharacter(
            centerX = size.width / 2,
            canvasHeight = size.height,
            breatheOffset = breatheOffset,
            skinTone = skinColor,
            hairColor = hairColor,
            shirtColor = dressColor,
            eyeColor = eyeColor,
            blushColor = blushColor,
        )
    }
}

/**
 * Draws a droplet-shaped figure whose breathing is smaller and quicker, from 0 to 2 pixels over
 * 2000 ms each way.
 */
@Composable
fun CharacterNeutralVisual(
    highlighted: Boolean = false,
    modifier: Modifier = Modifier,
) {
    val infiniteTransition = rememberInfiniteTransition(label = "BreathingNeutral")
    val breatheOffset by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 2f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "BreathingOffset",
    )

    val bodyColor = if (highlighted) FendaLixPalette.hydrationBlueDark else FendaLixPalette.hydrationBlue

    Canvas(modifier = modifier.size(120.dp)) {
        val centerX = size.width / 2
        val height = size.height

        // Two mirrored cubic curves run from the top tip down to the bottom point at 0.82 of the
        // height and back. Only the tip moves with breatheOffset, so the droplet stretches upward
        // instead of shifting as a whole. On a 300 px canvas the tip swings between y 54 and 52.
        val squishPath = Path().apply {
            moveTo(centerX, height * 0.18f - breatheOffset)
            // The right side bulges out to 0.35 of the width near mid-height and narrows to 0.3
            // toward the base, which gives the droplet its rounded lower body; the next curve
            // mirrors these points on the left.
            cubicTo(centerX + size.width * 0.35f, height * 0.45f, centerX + size.width * 0.3f, height * 0.78f, centerX, height * 0.82f)
            cubicTo(centerX - size.width * 0.3f, height * 0.78f, centerX - size.width * 0.35f, height * 0.45f, centerX, height * 0.18f - breatheOffset)
            close()
        }

        drawPath(path = squishPath, color = bodyColor)

        // Two translucent white dots, larger then smaller, drawn up and to the left as a shine;
        // they and the face are fixed and do not follow the breathing tip.
        drawCircle(
            color = Color.White.copy(alpha = 0.5f),
            radius = size.width * 0.06f,
            center = Offset(centerX - size.width * 0.1f, height * 0.42f),
        )

        drawCircle(color = Color.White.copy(alpha = 0.3f), radius = size.width * 0.035f, center = Offset(centerX - size.width * 0.15f, height * 0.48f))

        // Eyes sit 0.08 of the width either side of the centre at 0.55 of the height.
        drawCircle(color = FendaLixPalette.deepSlate, radius = size.width * 0.035f, center = Offset(centerX - size.width * 0.08f, height * 0.55f))
        drawCircle(color = FendaLixPalette.deepSlate, radius = size.width * 0.035f, center = Offset(centerX + size.width * 0.08f, height * 0.55f))

        // The control point lies below both ends, and y grows downward, so the curve bends down
        // into a smile.
        val mouthPath = Path().apply {
            moveTo(centerX - size.width * 0.06f, height * 0.62f)
            quadraticTo(centerX, height * 0.68f, centerX + size.width * 0.06f, height * 0.62f)
        }
        drawPath(path = mouthPath, color = FendaLixPalette.deepSlate, style = Stroke(width = 2.dp.toPx()))
    }
}

/**
 * Drawing order sets the layering: body first, then head over it, hair cap on the head, face on
 * top and the shine last. Only headY carries breatheOffset, so the head bobs while the body stays
 * put.
 */
private fun DrawScope.drawMaleCharacter(
    centerX: Float,
    canvasHeight: Float,
    breatheOffset: Float,
    skinTone: Color,
    hairColor: Color,
    shirtColor: Color,
    eyeColor: Color,
    blushColor: Color,
) {
    // Worked example on a 300 px square canvas at rest: headRadius is 60, headY is 105, and the
    // shirt spans x 84 to 216 and y 156 to 252.
    val headRadius = size.width * 0.2f
    val headY = canvasHeight * 0.35f - breatheOffset
    val bodyTop = canvasHeight * 0.52f

    drawRoundRect(
        color = shirtColor,
        topLeft = Offset(centerX - size.width * 0.22f, bodyTop),
        size = Size(size.width * 0.44f, canvasHeight * 0.32f),
        cornerRadius = CornerRadius(x = size.width * 0.1f),
    )

    drawCircle(color = skinTone, radius = headRadius, center = Offset(centerX, headY))

    // The cap starts 1.1 radii above the head centre and is 0.8 radii tall, so it covers from just
    // above the crown down to 0.3 radii above the centre. It is 2.2 radii wide, a little wider
    // than the head.
    drawRoundRect(
        color = hairColor,
        topLeft = Offset(centerX - headRadius * 1.1f, headY - headRadius * 1.1f),
        size = Size(headRadius * 2.2f, headRadius * 0.8f),
        cornerRadius = CornerRadius(x = headRadius * 0.5f),
    )

    // Eye radius is 0.025 of the width, which equals 0.125 of headRadius, so eyes and head scale
    // together.
    drawCircle(color = eyeColor, radius = size.width * 0.025f, center = Offset(centerX - headRadius * 0.35f, headY + headRadius * 0.1f))
    drawCircle(color = eyeColor, radius = size.width * 0.025f, center = Offset(centerX + headRadius * 0.35f, headY + headRadius * 0.1f))

    drawCircle(color = blushColor, radius = headRadius * 0.15f, center = Offset(centerX - headRadius * 0.55f, headY + headRadius * 0.3f))
    drawCircle(color = blushColor, radius = headRadius * 0.15f, center = Offset(centerX + headRadius * 0.55f, headY + headRadius * 0.3f))

    // Runs from 0.2 radii left to 0.2 radii right at 0.35 below the centre, with its control point
    // at 0.5. The midpoint of a quadratic lies halfway to the control point, so the lowest point
    // of the smile is 0.425 radii below the centre.
    val mouthCurve = Path().apply {
        moveTo(centerX - headRadius * 0.2f, headY + headRadius * 0.35f)
        quadraticTo(centerX, headY + headRadius * 0.5f, centerX + headRadius * 0.2f, headY + headRadius * 0.35f)
    }
    drawPath(path = mouthCurve, color = eyeColor, style = Stroke(width = 1.5.dp.toPx()))

    drawCircle(
        color = Color.White.copy(alpha = 0.4f),
        radius = headRadius * 0.08f,
        center = Offset(centerX - headRadius * 0.25f, headY - headRadius * 0.2f),
    )
}

/**
 * Uses the same head and body geometry as the male figure, but draws the hair before the head so
 * it sits behind the face as a frame.
 */
private fun DrawScope.drawFemaleCharacter(
    centerX: Float,
    canvasHeight: Float,
    breatheOffset: Float,
    skinTone: Color,
    hairColor: Color,
    shirtColor: Color,
    eyeColor: Color,
    blushColor: Color,
) {
    val headRadius = size.width * 0.2f
    val headY = canvasHeight * 0.35f - breatheOffset
    val bodyTop = canvasHeight * 0.52f

    drawRoundRect(
        color = shirtColor,
        topLeft = Offset(centerX - size.width * 0.22f, bodyTop),
        size = Size(size.width * 0.44f, canvasHeight * 0.32f),
        cornerRadius = CornerRadius(x = size.width * 0.1f),
    )

    // The hair block is 2.6 radii wide and 2.5 radii tall, starting level with the crown. With
    // headRadius 60 and headY 105 it spans y 45 to 195, reaching past bodyTop at 156 and
    // overlapping the dress drawn before it.
    drawRoundRect(
        color = hairColor,
        topLeft = Offset(centerX - headRadius * 1.3f, headY - headRadius * 1.0f),
        size = Size(headRadius * 2.6f, headRadius * 2.5f),
        cornerRadius = CornerRadius(x = headRadius * 0.8f),
    )

    drawCircle(color = skinTone, radius = headRadius, center = Offset(centerX, headY))

    drawCircle(color = eyeColor, radius = size.width * 0.025f, center = Offset(centerX - headRadius * 0.35f, headY + headRadius * 0.1f))
    drawCircle(color = eyeColor, radius = size.width * 0.025f, center = Offset(centerX + headRadius * 0.35f, headY + headRadius * 0.1f))

    // Lashes
    drawLine(color = eyeColor, start = Offset(centerX - headRadius * 0.35f - 3.dp.toPx(), headY + headRadius * 0.05f), end = Offset(centerX - headRadius * 0.35f - 5.dp.toPx(), headY - 2.dp.toPx()), strokeWidth = 1.dp.toPx())
    // Each lash starts 3 dp outside its eye and ends 5 dp out and 2 dp above the head centre, so
    // the two lashes slant up and away from the face. These offsets are in dp, unlike the
    // radius-based positions around them.
    drawLine(color = eyeColor, start = Offset(centerX + headRadius * 0.35f + 3.dp.toPx(), headY + headRadius * 0.05f), end = Offset(centerX + headRadius * 0.35f + 5.dp.toPx(), headY - 2.dp.toPx()), strokeWidth = 1.dp.toPx())

    // Blush is slightly larger here than on the male figure, 0.16 radii against 0.15.
    drawCircle(color = blushColor, radius = headRadius * 0.16f, center = Offset(centerX - headRadius * 0.55f, headY + headRadius * 0.3f))
    drawCircle(color = blushColor, radius = headRadius * 0.16f, center = Offset(centerX + headRadius * 0.55f, headY + headRadius * 0.3f))

    val mouthCurve = Path().apply {
        moveTo(centerX - headRadius * 0.2f, headY + headRadius * 0.35f)
        quadraticTo(centerX, headY + headRadius * 0.5f, centerX + headRadius * 0.2f, headY + headRadius * 0.35f)
    }
    drawPath(path = mouthCurve, color = eyeColor, style = Stroke(width = 1.5.dp.toPx()))

    // The shine dot is drawn last so it stays above the head and hair, at the same upper-left spot
    // as on the male figure.
    drawCircle(
        color = Color.White.copy(alpha = 0.4f),
        radius = headRadius * 0.08f,
        center = Offset(centerX - headRadius * 0.25f, headY - headRadius * 0.2f),
    )
}
