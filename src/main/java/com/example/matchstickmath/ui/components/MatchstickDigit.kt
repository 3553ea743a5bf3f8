/*
 * Draws one digit as seven matchstick segments on a Compose Canvas and turns taps into segment
 * indices. The composable looks up which segments the digit uses and paints them through
 * drawMatchstickDigit. On each tap it asks getSegmentAtPosition which segment position lies under
 * the finger, then passes that ordinal to the caller. Selection flows back the same way: the
 * caller supplies an ordinal, which is compared with each Segment's index while drawing. Drawing
 * and hit testing each compute the same geometry from the size on their own, so any change to the
 * length or centre formulas must be made in both places.
 */
package com.example.matchstickmath.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.example.matchstickmath.ui.theme.matchstickColor
import com.example.matchstickmath.ui.theme.matchstickGlowColor
import com.example.matchstickmath.ui.theme.matchstickHeadColor
import com.example.matchstickmath.ui.theme.MatchstickSelectedColor
import com.example.matchstickmath.utils.MatchstickPatterns
import com.example.matchstickmath.utils.MatchstickPatterns.Segment
import kotlin.math.abs

/**
 * selectedSegment and the value given to onSegmentClick are Segment ordinals, not digits. A tap
 * can report any of the seven positions, including ones this digit does not use.
 */
@Composable
fun MatchstickDigit(
    digit: Int,
    selectedSegment: Int? = null,
    onSegmentClick: (Int) -> Unit = {},
    modifier: Modifier = Modifier,
    size: Dp = 120.dp,
    showEmptyPositions: Boolean = false
) {
    // Only positions in this set get a matchstick; the rest are skipped, or shown as hints when
    // showEmptyPositions is true.
    val segments = MatchstickPatterns.getSegmentsForDigit(digit)
    val density = LocalDensity.current
    // Hit testing works in pixels from this one value, so it assumes the canvas is laid out at
    // exactly this square size; otherwise tap zones and drawn sticks would not line up.
    val sizePx = with(density) { size.toPx() }
    // The gesture block outlives recompositions, so it reads the latest callback from here.
    val currentOnSegmentClick by rememberUpdatedState(onSegmentClick)

    Canvas(
        modifier = modifier
            .size(size)
            .pointerInput(sizePx, digit) {
                // Because pointerInput is keyed on sizePx, a size change restarts this detector
                // with the new geometry.
                detectTapGestures { offset ->
                    val segmentIndex = getSegmentAtPosition(offset, sizePx)
                    // A tap that falls outside every zone gives null and is ignored.
                    segmentIndex?.let { currentOnSegmentClick(it) }
                }
            }
    ) {
        drawMatchstickDigit(
            digit = digit,
            segments = segments,
            selectedSegment = selectedSegment,
            showEmptyPositions = showEmptyPositions
        )
    }
}

/**
 * Visits every Segment position in enum order and chooses plain, glowing, hint or nothing for
 * each. selectedSegment is matched by ordinal.
 */
private fun DrawScope.drawMatchstickDigit(
    digit: Int,
    segments: Set<Segment>,
    selectedSegment: Int?,
    showEmptyPositions: Boolean = false
) {
    val width = size.width
    val height = size.height
    // Example at width 300 px: the stroke is 24 px and the length is 0.32 × 300 = 96 px.
    val strokeWidth = width * 0.08f
    // The sticks therefore run 48 px either side of x 150, and the digit spans y 54 to 246 around
    // the centre.
    val matchstickLength = (width - width * 0.1f * 2) * 0.4f
    val centerX = width / 2
    val centerY = height / 2

    // Every segment position is visited; the index is the segment's ordinal
    Segment.values().forEachIndexed { index, segment ->
        val isSelected = selectedSegment == index
        
        // Draw matchstick shape for active segments
        if (segments.contains(segment)) {
            // An ordinal whose segment the digit lacks gets no highlight; with showEmptyPositions
            // it only shows a hint.
            val color = if (isSelected) MatchstickSelectedColor else matchstickColor
            // A selected stick is 1.5 times as thick, so 24 px becomes 36 px, and its glow pass is
            // 72 px.
            val actualStrokeWidth = if (isSelected) strokeWidth * 1.5f else strokeWidth
            if (isSelected) {
                drawSegmentWithGlow(
                    segment = segment,
                    centerX = centerX,
                    centerY = centerY,
                    length = matchstickLength,
                    strokeWidth = actualStrokeWidth,
                    color = color
                )
            } else {
                drawSegment(
                    segment = segment,
                    centerX = centerX,
                    centerY = centerY,
                    length = matchstickLength,
                    strokeWidth = actualStrokeWidth,
                    color = color
                )
            }
        } else if (showEmptyPositions) {
            // Show empty position where matchstick could be placed
            drawEmptyPositionHint(
                segment = segment,
                centerX = centerX,
                centerY = centerY,
                length = matchstickLength,
                radius = strokeWidth * 0.5f
            )
        }
    }
}

/**
 * Horizontal sticks sit at centerY − length, centerY and centerY + length. Vertical sticks fill
 * the two halves between them, so the digit is length wide and 2 × length tall. Each stick gets a
 * head of radius 0.6 × strokeWidth, at the right end if horizontal and at the lower end if
 * vertical.
 */
private fun DrawScope.drawSegment(
    segment: Segment,
    centerX: Float,
    centerY: Float,
    length: Float,
    strokeWidth: Float,
    color: Color
) {
    val path = Path()
    val halfLength = length / 2
    
    // Each head circle is painted before the body path at the end of this method. The body's round
    // cap has radius 0.5 × strokeWidth at the same point, so it covers the head's centre and only
    // an outer rim shows.
    when (segment) {
        Segment.TOP -> {
            // Draw horizontal matchstick at top
            path.moveTo(centerX - halfLength, centerY - length)
            path.lineTo(centerX + halfLength, centerY - length)
            
            // Matchstick head at the right end
            drawCircle(
                color = matchstickHeadColor,
                radius = strokeWidth * 0.6f,
                center = Offset(centerX + halfLength, centerY - length)
            )
        }
        Segment.TOP_RIGHT -> {
            // Draw vertical matchstick at top right
            path.moveTo(centerX + halfLength, centerY - length)
            path.lineTo(centerX + halfLength, centerY)
            
            // Matchstick head at the bottom end
            drawCircle(
                color = matchstickHeadColor,
                radius = strokeWidth * 0.6f,
                center = Offset(centerX + halfLength, centerY)
            )
        }
        Segment.BOTTOM_RIGHT -> {
            // Draw vertical matchstick at bottom right
            path.moveTo(centerX + halfLength, centerY)
            path.lineTo(centerX + halfLength, centerY + length)
            
            // Matchstick head at the bottom end
            drawCircle(
                color = matchstickHeadColor,
                radius = strokeWidth * 0.6f,
                center = Offset(centerX + halfLength, centerY + length)
            )
        }
        Segment.BOTTOM -> {
            // Draw horizontal matchstick at bottom
            path.moveTo(centerX - halfLength, centerY + length)
            path.lineTo(centerX + halfLength, centerY + length)
            
            // Matchstick head at the right end
            drawCircle(
                color = matchstickHeadColor,
                radius = strokeWidth * 0.6f,
                center = Offset(centerX + halfLength, centerY + length)
            )
        }
        Segment.BOTTOM_LEFT -> {
            // Draw vertical matchstick at bottom left
            path.moveTo(centerX - halfLength, centerY)
            path.lineTo(centerX - halfLength, centerY + length)
            
            // Matchstick head at the bottom end
            drawCircle(
                color = matchstickHeadColor,
                radius = strokeWidth * 0.6f,
                center = Offset(centerX - halfLength, centerY + length)
            )
        }
        Segment.TOP_LEFT -> {
            // Draw vertical matchstick at top left
            path.moveTo(centerX - halfLength, centerY - length)
            path.lineTo(centerX - halfLength, centerY)
            
            // Matchstick head at the bottom end
            drawCircle(
                color = matchstickHeadColor,
                radius = strokeWidth * 0.6f,
                center = Offset(centerX - halfLength, centerY)
            )
        }
        Segment.MIDDLE -> {
            // Draw horizontal matchstick in middle
            path.moveTo(centerX - halfLength, centerY)
            path.lineTo(centerX + halfLength, centerY)
            
            // Matchstick head at the right end
            drawCircle(
                color = matchstickHeadColor,
                radius = strokeWidth * 0.6f,
                center = Offset(centerX + halfLength, centerY)
            )
        }
    }
    
    // Draw the matchstick body
    drawPath(
        path = path,
        color = color,
        style = Stroke(
            width = strokeWidth,
            cap = StrokeCap.Round
        )
    )
}

/**
 * Paints the same segment twice. The first pass uses double the stroke in the glow colour at half
 * alpha; the real stick then goes on top, so the order matters. The glow pass also doubles the
 * head radius, because the radius follows the stroke.
 */
private fun DrawScope.drawSegmentWithGlow(
    segment: Segment,
    centerX: Float,
    centerY: Float,
    length: Float,
    strokeWidth: Float,
    color: Color
) {
    // Draw glow effect
    drawSegment(segment, centerX, centerY, length, strokeWidth * 2f, matchstickGlowColor.copy(alpha = 0.5f))
    // Draw actual segment
    drawSegment(segment, centerX, centerY, length, strokeWidth, color)
}

/**
 * Marks an empty position with a faint dot at the midpoint of where its stick would lie.
 */
private fun DrawScope.drawEmptyPositionHint(
    segment: Segment,
    centerX: Float,
    centerY: Float,
    length: Float,
    radius: Float
) {
    val halfLength = length / 2
    val color = matchstickGlowColor.copy(alpha = 0.3f)
    
    when (segment) {
        Segment.TOP -> drawCircle(color, radius, Offset(centerX, centerY - length))
        // Vertical hints sit at centerY ± halfLength, halfway along the upright they stand for.
        Segment.TOP_RIGHT -> drawCircle(color, radius, Offset(centerX + halfLength, centerY - halfLength))
        Segment.BOTTOM_RIGHT -> drawCircle(color, radius, Offset(centerX + halfLength, centerY + halfLength))
        Segment.BOTTOM -> drawCircle(color, radius, Offset(centerX, centerY + length))
        Segment.BOTTOM_LEFT -> drawCircle(color, radius, Offset(centerX - halfLength, centerY + halfLength))
        Segment.TOP_LEFT -> drawCircle(color, radius, Offset(centerX - halfLength, centerY - halfLength))
        Segment.MIDDLE -> drawCircle(color, radius, Offset(centerX, centerY))
    }
}

/**
 * Rebuilds the drawing geometry from a single size for both axes, so it matches
 * drawMatchstickDigit only on a square canvas. Each zone is a band tapRadius wide on either side
 * of the stick's line, limited to the stick's exact extent along it with no extra tolerance at the
 * ends.
 */
private fun getSegmentAtPosition(offset: Offset, size: Float): Int? {
    val matchstickLength = (size - size * 0.1f * 2) * 0.4f
    val centerX = size / 2
    val centerY = size / 2
    // At size 300, length is 96 and tapRadius is 38.4. A tap at (150, 100) is 46 px from the top
    // line and 50 px from the middle line, so the method returns null.
    val tapRadius = matchstickLength * 0.4f // Tap tolerance
    val halfLength = matchstickLength / 2
    
    // Zones overlap near corners. A tap at (190, 60) lies in TOP's band (6 px from y 54, with x
    // inside 102..198) and also in TOP_RIGHT's band (8 px from x 198, with y inside 54..150).
    // firstOrNull returns whichever comes first in Segment's declaration order.
    return Segment.values().firstOrNull { segment ->
        when (segment) {
            Segment.TOP -> {
                abs(offset.y - (centerY - matchstickLength)) < tapRadius && 
                offset.x >= centerX - halfLength && 
                offset.x <= centerX + halfLength
            }
            Segment.TOP_RIGHT -> {
                abs(offset.x - (centerX + halfLength)) < tapRadius && 
                offset.y >= centerY - matchstickLength && 
                offset.y <= centerY
            }
            Segment.BOTTOM_RIGHT -> {
                abs(offset.x - (centerX + halfLength)) < tapRadius && 
                offset.y >= centerY && 
                offset.y <= centerY + matchstickLength
            }
            Segment.BOTTOM -> {
                abs(offset.y - (centerY + matchstickLength)) < tapRadius && 
                offset.x >= centerX - halfLength && 
                offset.x <= centerX + halfLength
            }
            Segment.BOTTOM_LEFT -> {
                abs(offset.x - (centerX - halfLength)) < tapRadius && 
                offset.y >= centerY && 
                offset.y <= centerY + matchstickLength
            }
            Segment.TOP_LEFT -> {
                abs(offset.x - (centerX - halfLength)) < tapRadius && 
                offset.y >= centerY - matchstickLength && 
                offset.y <= centerY
            }
            // The middle band never reaches the top or bottom bands, which are a full length away.
            // It does meet the upright bands near centerY, where declaration order again decides.
            Segment.MIDDLE -> {
                abs(offset.y - centerY) < tapRadius && 
                offset.x >= centerX - halfLength && 
                offset.x <= centerX + halfLength
            }
        }
    }?.ordinal
}
