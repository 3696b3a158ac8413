/*
 * Pairs each character pose with one drawable resource, so callers choose an illustration by enum
 * constant and read drawableRes to load the image; the constants carry no other data.
 */
package com.fendalix.core.ui.components

import androidx.annotation.DrawableRes
import com.fendalix.R

/**
 * The character illustrations that FendaLixCharacter shows, one drawable each.
 */
enum class CharacterPose(@DrawableRes val drawableRes: Int) {
    Morning(R.drawable.char_pose_morning),
    Encouraging(R.drawable.char_pose_encouraging),
    Drinking(R.drawable.char_pose_drinking),
    GoalCompleted(R.drawable.char_pose_goal_completed),
    Celebration(R.drawable.char_pose_celebration),
    Happy(R.drawable.char_pose_happy),
    Progress(R.drawable.char_pose_progress),
    EmptyState(R.drawable.char_pose_empty_state),
    UpdateRequired(R.drawable.char_pose_update_required),
}
