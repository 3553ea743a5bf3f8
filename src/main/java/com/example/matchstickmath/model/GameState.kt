/*
 * Immutable snapshot of one round: equation, moves used, solved flag, selected matchstick, level
 * and elapsed time.
 */
package com.example.matchstickmath.model

data class GameState(
    val currentEquation: Equation,
    val movesUsed: Int = 0,
    val isSolved: Boolean = false,
    val selectedMatchstick: Pair<Int, Int>? = null, // (row, position)
    val level: Int = 1,
    val timeElapsed: Long = 0L
)
