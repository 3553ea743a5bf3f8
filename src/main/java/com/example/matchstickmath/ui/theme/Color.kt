package com.example.matchstickmath.ui.theme

import androidx.compose.ui.graphics.Color

// Screen background: a dark vertical gradient that keeps the white text readable.
val BackgroundDark = Color(0xFF1A1A2E)
/**
 * This is the lighter bottom end of the gradient.
 */
val BackgroundLight = Color(0xFF2E3A59)

// Cards and buttons carry white text.
val Primary = Color(0xFF3F51B5)
val Secondary = Color(0xFF00796B)
/**
 * These two are darker shades, so white text stays readable on them.
 */
val SuccessColor = Color(0xFF388E3C)
val WarningColor = Color(0xFFE65100)

val TextPrimary = Color.White
/**
 * This grey is for body text, such as the intro rules, so it sits below the white headings.
 */
val TextSecondary = Color(0xFFB0BEC5)

// A plain stick is wood with a red head; the selected one is bright yellow with a cyan glow.
val matchstickColor = Color(0xFFBC8A5F)
val matchstickHeadColor = Color(0xFFE53935)
val matchstickGlowColor = Color(0xFF80DEEA)
val MatchstickSelectedColor = Color(0xFFFFEB3B)
