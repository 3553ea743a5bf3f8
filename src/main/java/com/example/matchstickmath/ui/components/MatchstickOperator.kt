/*
 * Draws one operator sign from matchsticks centred on a 36 dp square canvas. Each stick goes
 * through drawStick, which paints the red head at the end point and then the wooden body over it.
 * Any operator string other than "+", "-" or "=" draws nothing.
 */
package com.example.matchstickmath.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import com.example.matchstickmath.ui.theme.matchstickColor
import com.example.matchstickmath.ui.theme.matchstickHeadColor

/**
 * Draws "+", "-" or "=" in matchsticks, with sticks as long and thick as those of a 90 dp digit.
 */
@Composable
fun MatchstickOperator(
    operator: String,
    modifier: Modifier = Modifier
) {
    Canvas(modifier = modifier.size(36.dp)) {
        // Half of a 28.8 dp stick: on the 36 dp canvas a horizontal stick runs from 3.6 dp to 32.4
        // dp.
        val halfLength = 14.4.dp.toPx()
        // The two "=" bars sit 6 dp above and below the centre, 12 dp apart.
        val gap = 6.dp.toPx()
        when (operator) {
            "+" -> {
                drawStick(Offset(center.x - halfLength, center.y), Offset(center.x + halfLength, center.y))
                // The vertical stick is drawn second, so it covers the horizontal one where they
                // cross. Its head sits at the bottom end.
                drawStick(Offset(center.x, center.y - halfLength), Offset(center.x, center.y + halfLength))
            }
            "-" -> drawStick(Offset(center.x - halfLength, center.y), Offset(center.x + halfLength, center.y))
            "=" -> {
                drawStick(Offset(center.x - halfLength, center.y - gap), Offset(center.x + halfLength, center.y - gap))
                drawStick(Offset(center.x - halfLength, center.y + gap), Offset(center.x + halfLength, center.y + gap))
            }
        }
    }
}

// Like a digit's stick: the head at the end, painted over in part by the body.
private fun DrawScope.drawStick(start: Offset, end: Offset) {
    val strokeWidth = 7.2.dp.toPx()
    // The head radius is 0.6 × 7.2 = 4.32 dp, wider than the body's 3.6 dp half-width, so a rim of
    // red stays visible around the rounded tip.
    drawCircle(color = matchstickHeadColor, radius = strokeWidth * 0.6f, center = end)
    drawLine(color = matchstickColor, start = start, end = end, strokeWidth = strokeWidth, cap = StrokeCap.Round)
}
