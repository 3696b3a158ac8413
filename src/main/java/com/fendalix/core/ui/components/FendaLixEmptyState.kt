package com.fendalix.core.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fendalix.core.designsystem.FendaLixTheme

/**
 * FENDALIX Empty State Component
 * 
 * Shows friendly character with message when content is empty.
 * Always uses CharacterPose for illustrations.
 * 
 * @param title Main title text
 * @param subtitle Supporting text
 * @param pose Character pose to display (default: EmptyState)
 * @param buttonText Optional action button text
 * @param onButtonClick Optional action button callback
 * @param modifier Modifier for the component
 */
@Composable
fun FendaLixEmptyState(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    pose: CharacterPose = CharacterPose.EmptyState,
    buttonText: String? = null,
    onButtonClick: (() -> Unit)? = null
) {
    // Vertical centering only shows when the caller gives the column a height. Otherwise the
    // column wraps its content.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Character illustration
        FendaLixCharacter(
            pose = pose,
            size = 200.dp
        )
        
        // Fixed gaps: 24dp below the character, then 8dp between title and subtitle.
        Spacer(modifier = Modifier.height(24.dp))
        
        // Title
        Text(
            text = title,
            style = FendaLixTheme.typography.titleLarge,
            color = FendaLixTheme.colors.textPrimary,
            textAlign = TextAlign.Center
        )
        
        Spacer(modifier = Modifier.height(8.dp))
        
        // Subtitle
        Text(
            text = subtitle,
            style = FendaLixTheme.typography.bodyLarge,
            color = FendaLixTheme.colors.textSecondary,
            textAlign = TextAlign.Center
        )
        
        // Optional action button
        if (buttonText != null && onButtonClick != null) {
            // The button shows only when both text and callback are given; either alone shows
            // nothing. Its 32dp gap sits inside this branch, so no empty space is left below the
            // subtitle.
            Spacer(modifier = Modifier.height(32.dp))
            
            // 80% of the column's width left after its 24dp padding.
            FendaLixPrimaryButton(
                text = buttonText,
                onClick = onButtonClick,
                modifier = Modifier.fillMaxWidth(0.8f)
            )
        }
    }
}
