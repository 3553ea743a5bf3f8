/*
 * Exercises GameViewModel on level 1 through its public calls. moveMatchstick returns whether a
 * move was accepted and changes currentNumbers and movesUsed only when it is. checkSolution
 * reports whether the current equation holds, and getHint gives the solution text. resetLevel and
 * nextLevel reload a puzzle and clear moves and selection. JUnit builds a new test instance per
 * test, so each test starts from a fresh view model.
 */
package com.example.matchstickmath.viewmodel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// Level 1 is 6 + 3 = 6; positions are (number index, segment index), the operator at index 1.
class GameViewModelTest {
    private val viewModel = GameViewModel()

    @Test
    fun solvingMoveChangesBothDigitsAndSolvesTheLevel() {
        assertFalse(viewModel.checkSolution())
        assertTrue(viewModel.moveMatchstick(0 to 4, 3 to 1))
        // -1 fills the operator's slot in currentNumbers, so list indices match position indices.
        assertEquals(listOf(5, -1, 3, 8), viewModel.currentNumbers.value)
        assertEquals("5 + 3 = 8", viewModel.gameState.value.currentEquation.toDisplayString())
        assertEquals(1, viewModel.gameState.value.movesUsed)
        assertTrue(viewModel.checkSolution())
    }

    @Test
    fun refusedMovesChangeNothing() {
        assertFalse(viewModel.moveMatchstick(0 to 4, 0 to 4))
        // Index 1 is the operator, not a digit, so a move onto it is refused.
        assertFalse(viewModel.moveMatchstick(0 to 4, 1 to 1))
        assertFalse(viewModel.moveMatchstick(0 to 1, 3 to 1)) // 6 has no top-right stick
        assertFalse(viewModel.moveMatchstick(0 to 4, 2 to 4)) // 3 plus bottom-left is no digit
        assertEquals(listOf(6, -1, 3, 6), viewModel.currentNumbers.value)
        assertEquals(0, viewModel.gameState.value.movesUsed)

        assertTrue(viewModel.moveMatchstick(0 to 4, 2 to 5)) // 5 + 9 = 6
        // The one allowed move is used up, so even moving the stick back is refused and the
        // numbers stay.
        assertFalse(viewModel.moveMatchstick(2 to 5, 0 to 4)) // past maxMoves
        assertEquals(listOf(5, -1, 9, 6), viewModel.currentNumbers.value)
    }

    @Test
    fun movingAStickWithinOneDigitReshapesIt() {
        // Moving the bottom-left stick to the top right within the same digit turns 6 into 9.
        assertTrue(viewModel.moveMatchstick(0 to 4, 0 to 1)) // 6 becomes 9
        assertEquals(listOf(9, -1, 3, 6), viewModel.currentNumbers.value)
    }

    @Test
    fun hintGivesTheOneStickSolution() {
        assertEquals(
            "解决方案：\n从左数字(6)的左下竖移动到结果数字(6)的右上竖位置\n移动后：5 + 3 = 8",
            viewModel.getHint()
        )
    }

    @Test
    fun resetAndNextLevelLoadFreshPuzzles() {
        viewModel.moveMatchstick(0 to 4, 2 to 5)
        // A selection is made before the reset so the test can show that the reset clears it.
        viewModel.selectMatchstick(0, 0)
        viewModel.resetLevel()
        assertEquals(listOf(6, -1, 3, 6), viewModel.currentNumbers.value)
        assertEquals(0, viewModel.gameState.value.movesUsed)
        assertEquals(null, viewModel.gameState.value.selectedMatchstick)

        viewModel.nextLevel()
        assertEquals(2, viewModel.gameState.value.level)
        assertEquals(listOf(0, -1, 7, 9), viewModel.currentNumbers.value)
        assertEquals(0, viewModel.gameState.value.movesUsed)
    }
}
