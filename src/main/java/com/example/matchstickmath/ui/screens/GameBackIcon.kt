/*
 * Back-arrow icon for the game screen, tinted with the theme's primary text colour.
 */
package com.example.matchstickmath.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.example.matchstickmath.ui.theme.TextPrimary

/**
 * The contentDescription is passed positionally as the second argument.
 */
val gameBackIcon: @Composable () -> Unit = { Icon(Icons.Default.ArrowBack, "返回", tint = TextPrimary) }
