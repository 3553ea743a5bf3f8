/*
 * Label for a confirm button, given as a RowScope lambda for a button's content slot.
 */
package com.example.matchstickmath.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

val confirmButtonText: @Composable (RowScope.() -> Unit) = { Text("知道了") }
