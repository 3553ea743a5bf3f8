/*
 * Checks the level generator and the digit pattern tables together. Levels 1 and 2 are fixed
 * equations, and thirty levels must each be false as shown yet solvable by one stick move with
 * single-digit numbers. Random puzzles must also need exactly one move. The pattern helpers must
 * count sticks, list reachable digits and judge transitions in a way that keeps the stick count.
 */
package com.example.matchstickmath.utils

import com.example.matchstickmath.model.Equation
import com.example.matchstickmath.utils.MatchstickPatterns.Segment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LevelGeneratorTest {
    @Test
    fun everyLevelAcrossTheTiersIsAFalseEquationWithAOneStickSolution() {
        assertEquals(Equation(6, "+", 3, 6, 1), LevelGenerator.generateLevel(1))
        assertEquals(Equation(0, "+", 7, 9, 1), LevelGenerator.generateLevel(2))
        // The level number goes into each assertion message, so a failing level is named.
        for (level in 1..30) {
            val equation = LevelGenerator.generateLevel(level)
            assertFalse("level $level", equation.isValid())
            assertTrue("level $level", LevelGenerator.hasSolution(equation))
            assertTrue("level $level", listOf(equation.leftNumber, equation.rightNumber, equation.result).all { it in 0..9 })
        }
    }

    @Test
    fun randomOneMoveEquationIsAPuzzleWithASolution() {
        repeat(10) {
            val equation = LevelGenerator.generateRandomEquation()
            assertFalse(equation.isValid())
            assertTrue(LevelGenerator.hasSolution(equation))
            assertEquals(1, equation.maxMoves)
        }
    }

    @Test
    fun hasSolutionFindsNoneWhereNoOneStickMoveHelps() {
        // 1 + 1 = 7 has no one-stick fix. With "?" the puzzle has no solution even though the same
        // digits with "+" do.
        assertFalse(LevelGenerator.hasSolution(Equation(1, "+", 1, 7, 1)))
        assertFalse(LevelGenerator.hasSolution(Equation(6, "?", 3, 6, 1)))
    }

    @Test
    fun patternsAndTransitionsKeepTheStickCount() {
        assertEquals(7, MatchstickPatterns.getMatchstickCount(8))
        // A negative digit gives an empty set rather than throwing.
        assertEquals(emptySet<Segment>(), MatchstickPatterns.getSegmentsForDigit(-1))
        // 6 and 9 both use six sticks, so one stick moved within the digit turns one into the
        // other; 8 needs a seventh.
        assertTrue(MatchstickPatterns.isValidTransition(6, 9, 1))
        assertFalse(MatchstickPatterns.isValidTransition(6, 8, 1))
        assertEquals(listOf(6, 9), MatchstickPatterns.getPossibleTransitions(0, 1))
        // With zero moves, the only reachable digit is the digit itself.
        assertEquals(listOf(4), MatchstickPatterns.getPossibleTransitions(4, 0))
        assertTrue(MatchstickPatterns.canTransform(2, 3))
        // A digit is not a transform of itself, and 1 cannot become 8, which has five more sticks.
        assertFalse(MatchstickPatterns.canTransform(3, 3))
        assertFalse(MatchstickPatterns.canTransform(1, 8))
    }
}
