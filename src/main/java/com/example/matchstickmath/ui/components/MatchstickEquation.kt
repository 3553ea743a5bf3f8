/*
 * Draws a one-digit equation from matchstick digits in two centred rows: the first and third
 * entries of numbers with the operator between them, then "=" and the fourth entry. The second
 * entry is never read. Each digit is tagged by its slot (0, 2 or 3). A tap on a segment reports
 * that slot and the segment index through onSegmentClick. selectedMatchstick pairs a slot with a
 * segment.
 */
package com.example.matchstickmath.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.matchstickmath.model.Equation

/**
 * Only the digit whose slot matches selectedMatchstick.first receives its segment as
 * selectedSegment. Every other digit gets showEmptyPositions = true while any selection exists.
 * For example, with (2, 5), slot 2 gets segment 5 and slots 0 and 3 get the flag. Values are
 * clamped to 0..9, so 12 is drawn as 9 and -1 as 0.
 */
@Composable
fun MatchstickEquation(
    equation: Equation,
    numbers: List<Int>,
    selectedMatchstick: Pair<Int, Int>?,
    onSegmentClick: (Int, Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // Indices up to 3 are read below, so a list of three entries would throw on numbers[3].
    // Shorter lists compose nothing instead.
    if (numbers.isEmpty() || numbers.size < 4) {
        return
    }

    // Operator and result sit in separate rows, so each row holds at most two 90.dp digits.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // First row: Number 1 + Operator + Number 2
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Number 1
            MatchstickDigit(
                digit = numbers[0].coerceIn(0, 9),
                selectedSegment = selectedMatchstick?.takeIf { it.first == 0 }?.second,
                onSegmentClick = { index -> onSegmentClick(0, index) },
                size = 90.dp,
                showEmptyPositions = selectedMatchstick != null && selectedMatchstick.first != 0
            )

            // Operator
            MatchstickOperator(
                operator = equation.operator,
                modifier = Modifier.padding(horizontal = 8.dp)
            )

            // Number 2
            MatchstickDigit(
                digit = numbers[2].coerceIn(0, 9),
                selectedSegment = selectedMatchstick?.takeIf { it.first == 2 }?.second,
                onSegmentClick = { index -> onSegmentClick(2, index) },
                size = 90.dp,
                showEmptyPositions = selectedMatchstick != null && selectedMatchstick.first != 2
            )
        }

        // Second row: Equal sign + Result digit
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Equal sign
            MatchstickOperator(
                operator = "=",
                modifier = Modifier.padding(horizontal = 8.dp)
            )

            // Result
            MatchstickDigit(
                digit = numbers[3].coerceIn(0, 9),
                selectedSegment = selectedMatchstick?.takeIf { it.first == 3 }?.second,
                onSegmentClick = { index -> onSegmentClick(3, index) },
                size = 90.dp,
                showEmptyPositions = selectedMatchstick != null && selectedMatchstick.first != 3
            )
        }
    }
}
