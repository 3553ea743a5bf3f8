/*
 * Supplies the about screen's pieces: a tinted back-arrow icon for the top bar and a padded column
 * with a bold heading and the game's introduction and numbered rules.
 */
package com.example.matchstickmath.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.matchstickmath.ui.theme.TextPrimary
import com.example.matchstickmath.ui.theme.TextSecondary

/**
 * The contentDescription lets screen readers announce the icon as back. It has no click handling,
 * so the enclosing button must provide it.
 */
val aboutTopBarIcon: @Composable () -> Unit = { Icon(Icons.Default.ArrowBack, contentDescription = "返回", tint = TextPrimary) }

/**
 * Although typed as a ColumnScope extension for use as a column slot, it nests its own Column with
 * 16dp padding and 12dp gaps. The rules rely on embedded newlines, and the 20sp lineHeight spaces
 * them out.
 */
val aboutContent: @Composable (ColumnScope.() -> Unit) = { Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) { Text("游戏介绍", color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold); Text("火柴棒数学是一款益智游戏，通过移动火柴棒来修正错误的数学等式。\n\n游戏规则：\n1. 点击数字上的火柴棒段来选择它\n2. 再点击另一个数字的空白位置来移动火柴棒\n3. 移动火柴棒后，数字会发生变化\n4. 目标是使等式成立", color = TextSecondary, fontSize = 14.sp, textAlign = TextAlign.Start, lineHeight = 20.sp) } }
