/*
 * Bold title text for the hint dialog, given as a plain composable lambda.
 */
package com.example.matchstickmath.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

val hintDialogTitle: @Composable (() -> Unit) = { Text("解题提示", fontWeight = FontWeight.Bold) }
