/*
 * Checks Equation.isValid for each operator, including a zero divisor and an unknown operator,
 * which both fail. It also checks the display format and that a MatchstickMove to its own start is
 * invalid.
 */
package com.example.matchstickmath.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class EquationTest {
    @Test
    fun isValidComputesEachOperator() {
        assertTrue(Equation(5, "+", 3, 8, 1).isValid())
        assertTrue(Equation(9, "-", 5, 4, 1).isValid())
        assertTrue(Equation(2, "*", 3, 6, 1).isValid())
        // 7 / 2 = 3 passes, so division truncates as Kotlin Int division does.
        assertTrue(Equation(7, "/", 2, 3, 1).isValid())
        assertFalse(Equation(6, "+", 3, 6, 1).isValid())
        assertFalse(Equation(1, "/", 0, 0, 1).isValid())
        assertFalse(Equation(1, "?", 1, 2, 1).isValid())
        assertEquals("6 + 3 = 6", Equation(6, "+", 3, 6, 1).toDisplayString())
    }

    @Test
    fun aMoveToTheSamePositionIsInvalid() {
        assertFalse(MatchstickMove(0 to 4, 0 to 4).isValid())
        assertTrue(MatchstickMove(0 to 4, 3 to 1).isValid())
    }
}
