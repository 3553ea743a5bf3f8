/*
 * Drives the real activity through Robolectric with native graphics, so captured images hold real
 * pixels. Tests open the game with openGame and tap sticks with tap. tap finds the equation box
 * and converts the dp place from stick into pixels using the touch scope's density. Results are
 * checked mostly by substring matches on visible text. One test compares a pixel captured before
 * and after a selection.
 */
package com.example.matchstickmath

import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.example.matchstickmath.ui.components.MatchstickDigit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The jobs as a player meets them: MainActivity launched as the launcher starts it, on a phone-sized
 * screen (robolectric.properties). Sticks have no semantics, so they are tapped by their place in the
 * equation box: two rows of 90 dp digits, a stick's middle 14.4 dp off the digit's centre lines.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    /**
     * The rule launches MainActivity before each test, so every test starts on the home screen.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Matches the one node with a click action but neither text nor a content description, which
     * separates the equation box from the buttons and the back icon. onNode fails if this matches
     * more or fewer than one node.
     */
    private val equationBox = SemanticsMatcher("equation box") {
        SemanticsActions.OnClick in it.config && SemanticsProperties.Text !in it.config &&
            SemanticsProperties.ContentDescription !in it.config
    }

    // Centre of a stick, in dp from the box's top left: digit 0 (left), 2 (right) or 3 (result).
    private fun stick(width: Float, digit: Int, segment: Int): Offset {
        // Left edge of the digit's 90 dp cell, measured from the box's horizontal centre; width is
        // in dp. For example, on a 360 dp box, digit 0 starts at 180 − 116 = 64 dp.
        val left = when (digit) {
            0 -> width / 2 - 116
            2 -> width / 2 + 26
            else -> width / 2 - 19
        }
        // The result digit sits in the second row, 98 dp below the operands (114 − 16).
        val top = if (digit == 3) 114f else 16f
        // Segment middles inside the cell, in index order: top, top right, bottom right, bottom,
        // bottom left, top left, middle. Vertical sticks sit 14.4 dp off both centre lines (45 ±
        // 14.4), and horizontal ones sit 28.8 dp above or below 45.
        val (x, y) = listOf(45f to 16.2f, 59.4f to 30.6f, 59.4f to 59.4f, 45f to 73.8f, 30.6f to 59.4f, 30.6f to 30.6f, 45f to 45f)[segment]
        return Offset(left + x, top + y)
    }

    private fun tap(digit: Int, segment: Int) = rule.onNode(equationBox).performTouchInput {
        // In the touch scope, width is in pixels, so dividing by density gives dp for stick, and
        // multiplying the result by density turns it back into pixels.
        val dp = density
        click(stick(width / dp, digit, segment) * dp)
    }

    private fun openGame() = rule.onNodeWithText("开始游戏").performClick()

    private fun assertShown(text: String) = rule.onNodeWithText(text, substring = true).assertExists()

    @Test
    fun firstScreenOpensGameAndIntroAndTheirBackArrowsReturn() {
        openGame()
        assertShown("关卡 1")
        assertShown("移动: 0/1")
        assertShown("6 + 3 = 6")
        rule.onNodeWithContentDescription("返回").performClick()
        assertShown("火柴棒数学")

        rule.onNodeWithText("游戏介绍").performClick()
        assertShown("游戏规则")
        assertShown("目标是使等式成立")
        rule.onNodeWithContentDescription("返回").performClick()
        assertShown("开始游戏")
    }

    @Test
    fun pickingUpAStickShowsTheEmptyPositionsAndDeselects() {
        openGame()
        // The hint line shows that the screen is still in its nothing-selected state.
        tap(3, 1) // the result 6 has no top-right stick: nothing is selected
        assertShown("提示：点击数字上的火柴棒段来选择")

        val box = rule.onNode(equationBox)
        // The snapshot is taken before selecting, so the pixel at the result's empty top-right
        // position can be compared afterwards.
        val before = box.captureToImage().toPixelMap()
        tap(0, 4)
        assertShown("已选择: 左数字的左下竖")
        val after = box.captureToImage().toPixelMap()
        // the result's empty top-right position now shows a faint circle
        val (x, y) = stick(before.width / rule.density.density, 3, 1).let { it.x * rule.density.density to it.y * rule.density.density }
        // Only a change at that single pixel is asserted, not its colour.
        assertNotEquals(before[x.toInt(), y.toInt()], after[x.toInt(), y.toInt()])

        // Tapping the selected stick again clears the selection, which shows as the hint line
        // returning.
        tap(0, 4)
        assertShown("提示：点击数字上的火柴棒段来选择")
        tap(0, 4)
        // A tap 4 dp inside the box's top-left corner hits no stick and also clears the selection.
        rule.onNode(equationBox).performTouchInput { click(Offset(4f * density, 4f * density)) }
        assertShown("提示：点击数字上的火柴棒段来选择")
    }

    @Test
    fun aDigitTapReachesTheLatestCallback() {
        val label = mutableStateOf("first")
        var tapped = ""
        // The content is replaced by a lone 8 digit. Each recomposition builds a new lambda
        // capturing the label read at that time, so getting "second" on the later tap shows that
        // the digit calls the newest callback.
        rule.activity.setContent { val current = label.value; MatchstickDigit(8, onSegmentClick = { tapped = current }) }
        rule.onRoot().performTouchInput { click(center) }
        assertEquals("first", tapped)
        label.value = "second"
        rule.onRoot().performTouchInput { click(center) }
        assertEquals("second", tapped)
    }

    @Test
    fun solvingMoveCompletesTheLevelAndNextLevelFollows() {
        openGame()
        tap(0, 4)
        tap(2, 4) // 3 with a bottom-left stick is no digit: refused, still selected
        assertShown("已选择: 左数字的左下竖")
        assertShown("移动: 0/1")
        // Dropping the held stick on the result's top-right turns 6 + 3 = 6 into 5 + 3 = 8,
        // completing level 1.
        tap(3, 1)
        assertShown("✓ 恭喜完成！")
        assertShown("5 + 3 = 8")
        assertShown("移动: 1/1")

        rule.onNodeWithText("下一关").performClick()
        assertShown("关卡 2")
        assertShown("0 + 7 = 9")
        assertShown("移动: 0/1")
    }

    @Test
    fun resetRestoresThePuzzle() {
        openGame()
        tap(0, 4)
        tap(2, 5) // 5 + 9 = 6: a move, not a solution
        assertShown("5 + 9 = 6")
        assertShown("移动: 1/1")
        // The reset undoes the one used move.
        rule.onNodeWithText("重置").performClick()
        assertShown("6 + 3 = 6")
        assertShown("移动: 0/1")
    }

    @Test
    fun hintShowsTheSolutionUntilClosed() {
        openGame()
        rule.onNodeWithText("提示").performClick()
        assertShown("解题提示")
        assertShown("从左数字(6)的左下竖移动到结果数字(6)的右上竖位置")
        assertShown("移动后：5 + 3 = 8")
        rule.onNodeWithText("知道了").performClick()
        // The hint title disappearing shows that the dialog closed.
        rule.onNodeWithText("解题提示").assertDoesNotExist()
    }
}
