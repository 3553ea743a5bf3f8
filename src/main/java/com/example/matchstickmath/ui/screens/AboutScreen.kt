/*
 * Lays out the intro screen: a back button above the rules text, on the same gradient as the home
 * screen. The icon and the body come from the composable lambdas aboutTopBarIcon and aboutContent.
 * The default onBackClick does nothing, so only a caller's callback leaves the screen.
 */
package com.example.matchstickmath.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import com.example.matchstickmath.ui.theme.BackgroundDark
import com.example.matchstickmath.ui.theme.BackgroundLight

/**
 * 游戏介绍界面
 */
@Composable
fun AboutScreen(onBackClick: () -> Unit = {}) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(brush = Brush.verticalGradient(colors = listOf(BackgroundDark, BackgroundLight)))
            .padding(16.dp)
    ) {
        IconButton(onClick = onBackClick, content = aboutTopBarIcon)
        Column(content = aboutContent)
    }
}
