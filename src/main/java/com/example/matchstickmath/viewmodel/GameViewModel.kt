/*
 * Holds the matchstick puzzle's state and applies player moves to it. Two flows are kept in step:
 * gameState carries the equation, move count, solved flag, selection and level, while
 * currentNumbers lists the equation as four slots [left, -1 operator placeholder, right, result].
 * Every load or reset first replaces gameState and then calls initializeNumbers to rebuild the
 * slots from it. moveMatchstick edits the slots through MatchstickPatterns segment sets and
 * rebuilds the equation from them. getHint runs a brute-force search over single-stick moves on
 * the current slots.
 */
package com.example.matchstickmath.viewmodel

import androidx.lifecycle.ViewModel
import com.example.matchstickmath.model.Equation
import com.example.matchstickmath.model.GameState
import com.example.matchstickmath.utils.LevelGenerator
import com.example.matchstickmath.utils.MatchstickPatterns
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 游戏视图模型
 * 管理游戏状态和业务逻辑
 */
class GameViewModel : ViewModel() {
    /**
     * Starts on level 1; the equation generated here is copied into currentNumbers by the init
     * block.
     */
    private val _gameState = MutableStateFlow(GameState(
        currentEquation = LevelGenerator.generateLevel(1),
        movesUsed = 0,
        isSolved = false,
        selectedMatchstick = null,
        level = 1
    ))
    val gameState: StateFlow<GameState> = _gameState.asStateFlow()

    private val _currentNumbers = MutableStateFlow<List<Int>>(emptyList())
    val currentNumbers: StateFlow<List<Int>> = _currentNumbers.asStateFlow()

    /**
     * This block must stay below the _currentNumbers declaration: initializers run top to bottom,
     * and initializeNumbers writes to that flow.
     */
    init {
        initializeNumbers()
    }

    /**
     * 初始化数字
     */
    fun initializeNumbers() {
        val equation = _gameState.value.currentEquation
        // Slots 0, 2 and 3 are read by moveMatchstick, findSolution and createEquationFromNumbers;
        // slot 1 holds -1, so moves refuse it.
        _currentNumbers.value = listOf(
            equation.leftNumber,
            -1, // operator位置
            equation.rightNumber,
            equation.result
        )
    }

    /**
     * 选择火柴棍
     */
    fun selectMatchstick(numberIndex: Int, segmentIndex: Int) {
        val currentState = _gameState.value
        // A second selection is ignored while one is pending; deselectMatchstick or a successful
        // move clears it.
        if (currentState.selectedMatchstick == null) {
            _gameState.value = currentState.copy(selectedMatchstick = Pair(numberIndex, segmentIndex))
        }
    }

    /**
     * 取消选择
     */
    fun deselectMatchstick() {
        val currentState = _gameState.value
        _gameState.value = currentState.copy(selectedMatchstick = null)
    }

    /**
     * 移动火柴棍
     */
    fun moveMatchstick(from: Pair<Int, Int>, to: Pair<Int, Int>): Boolean {
        // Each Pair is (slot index in currentNumbers, segment index). Every rejected move returns
        // false without changing either flow.
        if (from == to) return false

        val currentState = _gameState.value
        // Once movesUsed reaches the equation's maxMoves, no further move is accepted until a
        // reset or a new level.
        if (currentState.movesUsed >= currentState.currentEquation.maxMoves) return false

        val currentVals = _currentNumbers.value.toMutableList()

        // 找到源数字和目标数字
        val fromDigit = from.first
        val toDigit = to.first

        // 确保索引有效
        if (fromDigit < 0 || fromDigit >= currentVals.size || toDigit < 0 || toDigit >= currentVals.size) return false

        val fromValue = currentVals[fromDigit]
        val toValue = currentVals[toDigit]

        // 不能移动operator位置
        if (fromValue == -1 || toValue == -1) return false

        // 获取当前段
        val fromSegments = MatchstickPatterns.getSegmentsForDigit(fromValue).toMutableSet()
        // Within one digit both names refer to the same mutable set, so the removal and the
        // addition below act on one set. Example: in digit 6, moving BOTTOM_LEFT (4) to TOP_RIGHT
        // (1) yields the set of 9. A slot holding a value outside 0..9 gets an empty set, so
        // nothing can be taken from it.
        val toSegments = if (toDigit == fromDigit) fromSegments else MatchstickPatterns.getSegmentsForDigit(toValue).toMutableSet()

        // The second element must be 0..6, because it indexes values() directly.
        val segmentFrom = MatchstickPatterns.Segment.values()[from.second]
        val segmentTo = MatchstickPatterns.Segment.values()[to.second]

        // 从源数字移除，但目标数字不能有相同位置的段
        if (!fromSegments.contains(segmentFrom) || toSegments.contains(segmentTo)) return false

        // 创建新的段集合
        val newFromSegments = fromSegments.apply { remove(segmentFrom) }
        // apply mutates the copies made by toMutableSet above, not the shared sets stored in
        // digitSegments. Within one digit both names hold the same copy, so the removal stays.
        val newToSegments = toSegments.apply { add(segmentTo) }

        // 找到新的目标数字
        val newFromDigit = findDigitBySegments(newFromSegments)
        // Both lookups must return a real digit; if either set matches no digit pattern, the move
        // is rejected.
        val newToDigit = findDigitBySegments(newToSegments)

        if (newFromDigit == null || newToDigit == null) return false

        // 更新数字
        currentVals[fromDigit] = newFromDigit
        currentVals[toDigit] = newToDigit
        // currentNumbers is published before gameState. createEquationFromNumbers therefore still
        // reads the operator from the old state, which a move never changes.
        _currentNumbers.value = currentVals

        val newMovesUsed = currentState.movesUsed + 1
        val newEquation = createEquationFromNumbers(currentVals, currentState.currentEquation.maxMoves)
        // The solved flag comes only from Equation.isValid on the rebuilt equation.
        val isSolved = newEquation.isValid()

        _gameState.value = currentState.copy(
            currentEquation = newEquation,
            movesUsed = newMovesUsed,
            isSolved = isSolved,
            selectedMatchstick = null
        )

        return true
    }

    /**
     * 根据段集合找到数字
     */
    private fun findDigitBySegments(segments: Set<MatchstickPatterns.Segment>): Int? {
        // The ten patterns are all distinct, so at most one digit matches; set equality ignores
        // order.
        for (digit in 0..9) {
            if (MatchstickPatterns.getSegmentsForDigit(digit) == segments) {
                return digit
            }
        }
        return null
    }

    /**
     * 从数字列表创建方程式
     */
    private fun createEquationFromNumbers(numbers: List<Int>, maxMoves: Int): Equation {
        // Slot 1 is skipped, since it only holds the -1 placeholder.
        val leftNumber = numbers[0]
        val rightNumber = numbers[2]
        // operator从currentEquation获取
        val operator = _gameState.value.currentEquation.operator
        val result = numbers[3]

        return Equation(
            leftNumber = leftNumber,
            operator = operator,
            rightNumber = rightNumber,
            result = result,
            maxMoves = maxMoves
        )
    }

    /**
     * 重置关卡
     */
    fun resetLevel() {
        val currentState = _gameState.value
        // The level number is kept. initializeNumbers must run after the new state is stored, so
        // that the slots come from the new equation.
        val newEquation = LevelGenerator.generateLevel(currentState.level)
        _gameState.value = GameState(
            currentEquation = newEquation,
            movesUsed = 0,
            isSolved = false,
            selectedMatchstick = null,
            level = currentState.level
        )
        initializeNumbers()
    }

    /**
     * 加载新关卡
     */
    fun loadLevel(level: Int) {
        // Same order as resetLevel: store the new state, then rebuild the slots.
        val newEquation = LevelGenerator.generateLevel(level)
        _gameState.value = GameState(
            currentEquation = newEquation,
            movesUsed = 0,
            isSolved = false,
            selectedMatchstick = null,
            level = level
        )
        initializeNumbers()
    }

    /**
     * 进入下一关
     */
    fun nextLevel() {
        val nextLevel = _gameState.value.level + 1
        loadLevel(nextLevel)
    }

    /**
     * 获取提示
     */
    fun getHint(): String {
        val currentVals = _currentNumbers.value
        // Four slots are required, because positions 0, 2 and 3 are read below.
        if (currentVals.isEmpty() || currentVals.size < 4) {
            return "请先加载题目"
        }

        val currentEquation = _gameState.value.currentEquation
        val leftNum = currentVals[0]
        val rightNum = currentVals[2]
        val resultNum = currentVals[3]
        val operator = currentEquation.operator

        // Only the first solution in search order is reported.
        val solution = findSolution(leftNum, rightNum, resultNum, operator, currentEquation.maxMoves)

        return if (solution != null) {
            val posFrom = when (solution.fromPos) {
                0 -> "左数字"
                2 -> "右数字"
                3 -> "结果数字"
                else -> "数字${solution.fromPos}"
            }
            val posTo = when (solution.toPos) {
                0 -> "左数字"
                2 -> "右数字"
                3 -> "结果数字"
                else -> "数字${solution.toPos}"
            }
            // Names follow Segment index order, so solution.fromSeg and toSeg index straight into
            // this list. The values in parentheses come from currentVals, so they show the digits
            // before the move.
            val segNames = listOf("顶部横", "右上竖", "右下竖", "底部横", "左下竖", "左上竖", "中间横")
            "解决方案：\n从${posFrom}(${currentVals[solution.fromPos]})的${segNames[solution.fromSeg]}移动到${posTo}(${currentVals[solution.toPos]})的${segNames[solution.toSeg]}位置\n移动后：${solution.newLeft} $operator ${solution.newRight} = ${solution.newResult}"
        } else {
            "未找到解决方案，请检查题目是否正确"
        }
    }

    /**
     * 查找解决方案
     */
    private fun findSolution(leftNum: Int, rightNum: Int, resultNum: Int, operator: String, maxMoves: Int): Solution? {
        // Search order is slot 0, 2, 3, then segment index, so the first matching move in that
        // order wins.
        val digitsList = listOf(leftNum, -1, rightNum, resultNum) // -1表示操作符位置，不动

        // 尝试每个位置的移动
        for (fromPos in listOf(0, 2, 3)) { // 只有数字位置可以移动
            val fromVal = digitsList[fromPos]
            val fromSegments = MatchstickPatterns.getSegmentsForDigit(fromVal)

            for (fromSegIdx in MatchstickPatterns.Segment.values().indices) {
                val fromSegment = MatchstickPatterns.Segment.values()[fromSegIdx]
                if (!fromSegments.contains(fromSegment)) continue

                // 尝试移动到另一个数字
                for (toPos in listOf(0, 2, 3)) {
                    // Unlike moveMatchstick, the search never moves a stick within a single digit.
                    if (fromPos == toPos) continue // 不能移动到同一个数字

                    val toVal = digitsList[toPos]
                    val toSegments = MatchstickPatterns.getSegmentsForDigit(toVal)

                    for (toSegIdx in MatchstickPatterns.Segment.values().indices) {
                        val toSegment = MatchstickPatterns.Segment.values()[toSegIdx]
                        if (toSegments.contains(toSegment)) continue // 目标位置不能有相同位置的段

                        // 尝试移动
                        val newFromSegments = fromSegments.toMutableSet().apply { remove(fromSegment) }
                        val newToSegments = toSegments.toMutableSet().apply { add(toSegment) }

                        // Example: removing BOTTOM_LEFT from 8 gives 9, and adding TOP_RIGHT to 5
                        // gives 9. A null on either side drops the candidate.
                        val newFromDigit = findDigitBySegments(newFromSegments)
                        val newToDigit = findDigitBySegments(newToSegments)

                        if (newFromDigit != null && newToDigit != null) {
                            // 检查结果是否正确
                            val testNums = digitsList.toMutableList()
                            testNums[fromPos] = newFromDigit
                            testNums[toPos] = newToDigit

                            val newLeft = testNums[0]
                            val newRight = testNums[2]
                            val newResult = testNums[3]

                            // Arithmetic is integer-only, so with "/" a candidate 7 / 2 = 3 is
                            // accepted. Int.MAX_VALUE is returned for division by zero and for
                            // unknown operators, so such candidates match only a result slot
                            // holding that same value.
                            val calculatedResult = when (operator) {
                                "+" -> newLeft + newRight
                                "-" -> newLeft - newRight
                                "*" -> newLeft * newRight
                                "/" -> if (newRight != 0) newLeft / newRight else Int.MAX_VALUE
                                else -> Int.MAX_VALUE
                            }

                            if (calculatedResult == newResult) {
                                // fromSegment.index equals the loop index here, because index
                                // matches declaration order.
                                return Solution(fromPos, toPos, fromSegment.index, toSegment.index, newLeft, newRight, newResult)
                            }
                        }
                    }
                }
            }
        }

        return null
    }

    /**
     * 提示解决方案数据类
     */
    private data class Solution(
        val fromPos: Int,
        val toPos: Int,
        val fromSeg: Int,
        val toSeg: Int,
        val newLeft: Int,
        val newRight: Int,
        val newResult: Int
    )

    /**
     * 检查当前解是否正确
     */
    fun checkSolution(): Boolean {
        /**
         * Reflects only the flag set by the last successful moveMatchstick; loading or resetting a
         * level sets it to false.
         */
        return _gameState.value.isSolved
    }
}
