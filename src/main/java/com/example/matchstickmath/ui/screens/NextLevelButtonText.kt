/*
 * Label for the next-level button, shaped as a RowScope lambda for a button's content slot.
 */
package com.example.matchstickmath.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The 16dp horizontal padding matches the hint and reset labels, so the buttons share a width
 * margin.
 */
val nextLevelButtonText: @Composable (RowScope.() -> Unit) = { Text("下一关", modifier = Modifier.padding(horizontal = 16.dp)) }
