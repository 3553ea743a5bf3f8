/*
 * Hosts the app's three screens in one activity and switches among them by a string key held in
 * saveable state. The key starts at "home", and every screen callback only rewrites that key, so
 * the back arrows of the game and the intro both lead to the home screen. HomeScreen keeps no
 * state of its own. It draws the title and two buttons over a vertical gradient and passes clicks
 * to the lambdas it is given.
 */
package com.example.matchstickmath

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.matchstickmath.ui.screens.AboutScreen
import com.example.matchstickmath.ui.screens.GameScreen
import com.example.matchstickmath.ui.theme.BackgroundDark
import com.example.matchstickmath.ui.theme.BackgroundLight
import com.example.matchstickmath.ui.theme.Primary
import com.example.matchstickmath.ui.theme.Secondary
import com.example.matchstickmath.ui.theme.TextPrimary

/**
 * The launcher's entry: a first screen that opens the game or the intro; their back arrows return to it.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // rememberSaveable, unlike plain remember, keeps the chosen screen when the activity
            // is recreated, for example on rotation; a String fits in the saved Bundle without a
            // custom Saver.
            var screen by rememberSaveable { mutableStateOf("home") }
            // Any key other than "game" or "about" falls through to the home screen, so an
            // unexpected value still shows a usable screen.
            when (screen) {
                "game" -> GameScreen(onBackClick = { screen = "home" })
                "about" -> AboutScreen(onBackClick = { screen = "home" })
                else -> HomeScreen(onStartClick = { screen = "game" }, onAboutClick = { screen = "about" })
            }
        }
    }
}

@Composable
private fun HomeScreen(onStartClick: () -> Unit, onAboutClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(brush = Brush.verticalGradient(colors = listOf(BackgroundDark, BackgroundLight))),
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = "火柴棒数学", color = TextPrimary, fontSize = 36.sp, fontWeight = FontWeight.Bold)
        Button(onClick = onStartClick, colors = ButtonDefaults.buttonColors(containerColor = Primary)) {
            Text("开始游戏")
        }
        Button(onClick = onAboutClick, colors = ButtonDefaults.buttonColors(containerColor = Secondary)) {
            Text("游戏介绍")
        }
    }
}
