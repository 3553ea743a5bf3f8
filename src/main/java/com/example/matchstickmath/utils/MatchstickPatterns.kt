/*
 * Describes each decimal digit as a set of seven-segment matchstick positions and answers whether
 * one digit can become another by moving sticks. Every query goes through getSegmentsForDigit. A
 * transition is measured as two set differences: the sticks the target gains and the sticks the
 * source loses. Digits outside 0..9 have no pattern and behave as an empty set.
 */
package com.example.matchstickmath.utils

/**
 * 火柴棍数字图案映射
 * 每个数字由7个位置的火柴棍组成（标准七段数码管）
 */
object MatchstickPatterns {
    /**
     * 七段数码管的各个位置
     * 位置索引：
     * 0: 顶部横线
     * 1: 右上竖线
     * 2: 右下竖线
     * 3: 底部横线
     * 4: 左下竖线
     * 5: 左上竖线
     * 6: 中间横线
     */
    enum class Segment(val index: Int) {
        /**
         * Each index equals the constant's declaration position, so index and ordinal agree;
         * callers that pick a segment with values()[i] rely on this.
         */
        TOP(0),
        TOP_RIGHT(1),
        BOTTOM_RIGHT(2),
        BOTTOM(3),
        BOTTOM_LEFT(4),
        TOP_LEFT(5),
        MIDDLE(6)
    }

    /**
     * 定义每个数字需要的火柴棍位置
     */
    private val digitSegments = mapOf(
        0 to setOf(Segment.TOP, Segment.TOP_RIGHT, Segment.BOTTOM_RIGHT, Segment.BOTTOM, Segment.BOTTOM_LEFT, Segment.TOP_LEFT),      // 6根
        1 to setOf(Segment.TOP_RIGHT, Segment.BOTTOM_RIGHT),                  // 2根
        2 to setOf(Segment.TOP, Segment.TOP_RIGHT, Segment.MIDDLE, Segment.BOTTOM_LEFT, Segment.BOTTOM),         // 5根
        3 to setOf(Segment.TOP, Segment.TOP_RIGHT, Segment.MIDDLE, Segment.BOTTOM_RIGHT, Segment.BOTTOM),         // 5根
        4 to setOf(Segment.TOP_LEFT, Segment.MIDDLE, Segment.TOP_RIGHT, Segment.BOTTOM_RIGHT),            // 4根
        5 to setOf(Segment.TOP, Segment.TOP_LEFT, Segment.MIDDLE, Segment.BOTTOM_RIGHT, Segment.BOTTOM),         // 5根
        6 to setOf(Segment.TOP, Segment.TOP_LEFT, Segment.MIDDLE, Segment.BOTTOM_LEFT, Segment.BOTTOM, Segment.BOTTOM_RIGHT),       // 6根
        7 to setOf(Segment.TOP, Segment.TOP_RIGHT, Segment.BOTTOM_RIGHT),               // 3根
        8 to setOf(Segment.TOP, Segment.TOP_RIGHT, Segment.BOTTOM_RIGHT, Segment.BOTTOM, Segment.BOTTOM_LEFT, Segment.TOP_LEFT, Segment.MIDDLE),   // 7根
        9 to setOf(Segment.TOP, Segment.TOP_LEFT, Segment.TOP_RIGHT, Segment.MIDDLE, Segment.BOTTOM_RIGHT, Segment.BOTTOM)        // 6根
    )

    /**
     * 获取数字所需的火柴棍位置
     */
    fun getSegmentsForDigit(digit: Int): Set<Segment> {
        // Any key outside 0..9, such as -1, yields an empty set rather than null, so callers never
        // need a null check.
        return digitSegments[digit] ?: emptySet()
    }

    /**
     * 获取数字所需的火柴棍数量
     */
    fun getMatchstickCount(digit: Int): Int {
        return getSegmentsForDigit(digit).size
    }

    /**
     * 检查数字变换是否有效
     */
    fun isValidTransition(from: Int, to: Int, moves: Int): Boolean {
        val fromSegments = getSegmentsForDigit(from)
        val toSegments = getSegmentsForDigit(to)

        // 计算移动火柴棍数量
        val added = toSegments.minus(fromSegments)
        val removed = fromSegments.minus(toSegments)
        // The gained and lost counts must match, since a move only relocates sticks. Example: 6 to
        // 9 gains TOP_RIGHT and loses BOTTOM_LEFT, so it is valid for moves = 1; a digit to itself
        // passes only with moves = 0.
        return added.size == removed.size && added.size == moves
    }

    /**
     * 获取所有可能的变换
     */
    fun getPossibleTransitions(from: Int, moves: Int): List<Int> {
        return (0..9).filter { to ->
            isValidTransition(from, to, moves)
        }
    }

    /**
     * 检查两个数字是否可以通过移动有限根火柴棍相互转换
     */
    fun canTransform(from: Int, to: Int): Boolean {
        // Unlike isValidTransition, the same digit is rejected here, and the result is true only
        // when 1 or 2 sticks are relocated.
        if (from == to) return false

        val fromSegments = getSegmentsForDigit(from)
        val toSegments = getSegmentsForDigit(to)

        val added = toSegments.minus(fromSegments).size
        val removed = fromSegments.minus(toSegments).size

        // 移动数量相等且在2根火柴棍以内
        return added == removed && added <= 2 && added > 0
    }
}
