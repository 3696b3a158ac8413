package com.fendalix.feature.settings

import com.fendalix.domain.model.AppSettings
import com.fendalix.domain.model.HydrationPlan
import com.fendalix.domain.model.UserProfile

/**
 * All defaults leave every sheet and dialog closed with no review pending. The review fields are
 * separate, so a plan can be reviewed without a draft profile.
 */
data class SettingsUiState(
  val userProfile: UserProfile = UserProfile(),
  val hydrationPlan: HydrationPlan = HydrationPlan(),
  val appSettings: AppSettings = AppSettings(),
  // Sheet visibility.
  val isProfileEditorOpen: Boolean = false,
  val isCustomPlanOpen: Boolean = false,
  val isPresetEditorOpen: Boolean = false,
  val isPrivacyAboutOpen: Boolean = false,
  // Confirmation dialog visibility.
  val isClearHistoryDialogOpen: Boolean = false,
  val isResetProfileDialogOpen: Boolean = false,
  // Plan candidate staged for review, or null when none is pending.
  val planCandidateForReview: HydrationPlan? = null,
  // Draft profile staged alongside the plan candidate, or null when the
  // profile is not part of the review.
  val draftProfileForReview: UserProfile? = null,
)
