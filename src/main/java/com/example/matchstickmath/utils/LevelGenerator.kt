/*
 * Builds single-move matchstick puzzles. It starts from a true one-digit equation, moves one
 * segment from one digit to another to make it false, and keeps the result only if a brute-force
 * search can move one segment back to make it true. The level number picks a seed list (easy,
 * medium or hard) and a start index, so the puzzle depends only on the level; only
 * generateRandomEquation uses Random. Digits are handled as segment sets: getSegmentsForDigit
 * gives a digit's set and findDigitBySegments maps a set back to a digit. A move counts only when
 * both changed digits are still real digits, and the operator is never changed.
 */
package com.example.matchstickmath.utils

import com.example.matchstickmath.model.Equation
import com.example.matchstickmath.utils.MatchstickPatterns.Segment
import com.example.matchstickmath.utils.MatchstickPatterns.getSegmentsForDigit
import kotlin.random.Random

/**
 * Holds no mutable state, only read-only lists, so its functions can be called in any order.
 */
object LevelGenerator {
    
    private val verifiedEquations = listOf(
        Equation(5, "+", 3, 7, 1),
        Equation(6, "+", 4, 8, 1),
        Equation(2, "+", 2, 3, 1),
        Equation(9, "-", 5, 3, 1),
        Equation(8, "-", 3, 4, 1),
        
        Equation(7, "+", 1, 7, 1),
        Equation(4, "+", 2, 5, 1),
        Equation(3, "+", 3, 5, 1),
        Equation(5, "-", 2, 2, 1),
        Equation(6, "-", 3, 2, 1),
        
        Equation(8, "+", 1, 8, 1),
        Equation(7, "-", 2, 4, 1),
        Equation(9, "-", 4, 3, 1),
        Equation(5, "+", 4, 8, 1),
        Equation(6, "-", 1, 4, 1),
        
        Equation(7, "+", 2, 8, 1),
        Equation(6, "+", 3, 8, 1),
        Equation(9, "-", 2, 6, 1),
        Equation(8, "-", 2, 5, 1),
        Equation(4, "+", 3, 6, 1),
        Equation(5, "+", 2, 6, 1),
        Equation(9, "-", 3, 5, 1),
        Equation(7, "-", 1, 5, 1),
        Equation(6, "+", 2, 7, 1),
        Equation(8, "-", 1, 6, 1),
        
        // Equations with 0
        Equation(9, "+", 0, 8, 1),
        Equation(8, "+", 0, 7, 1),
        Equation(9, "-", 0, 8, 1),
        Equation(8, "-", 0, 7, 1),
        Equation(7, "+", 0, 6, 1)
    )
    
    /**
     * Levels up to 5 are easy, 6 to 15 medium, and 16 and above hard. For example, level 10 goes
     * to generateMediumLevel(10). The chosen equation is checked with hasSolution once more, and 5
     * + 3 = 7 is returned if that check fails.
     */
    fun generateLevel(level: Int): Equation {
        // Determine difficulty based on level
        val difficulty = when {
            level <= 5 -> Difficulty.EASY
            level <= 15 -> Difficulty.MEDIUM
            else -> Difficulty.HARD
        }
        
        val equation = when (difficulty) {
            Difficulty.EASY -> generateEasyLevel(level)
            Difficulty.MEDIUM -> generateMediumLevel(level)
            Difficulty.HARD -> generateHardLevel(level)
        }
        
        return if (hasSolution(equation)) {
            equation
        } else {
            // Fallback equation
            Equation(5, "+", 3, 7, 1)
        }
    }
    
    /**
     * The seed list has 25 entries, with 7 - 3 listed twice, so the wrap-around below works modulo
     * 25.
     */
    private fun generateEasyLevel(level: Int): Equation {
        // Easy seed equations (correct ones)
        val easyEquations = listOf(
            Triple(5, "+", 3), Triple(2, "+", 2), Triple(4, "+", 2),
            Triple(3, "+", 3), Triple(7, "+", 1), Triple(8, "+", 1),
            Triple(5, "+", 4), Triple(6, "+", 1), Triple(6, "+", 2),
            Triple(7, "+", 2), Triple(4, "+", 3), Triple(5, "+", 2),
            Triple(9, "-", 5), Triple(8, "-", 3), Triple(7, "-", 2),
            Triple(6, "-", 1), Triple(5, "-", 2), Triple(6, "-", 3),
            Triple(9, "-", 4), Triple(8, "-", 1), Triple(9, "-", 3),
            Triple(8, "-", 2), Triple(7, "-", 3), Triple(9, "-", 1),
            Triple(7, "-", 3)
        )
        
        // Start at a level-dependent position and wrap around
        val startIndex = (level - 1) % easyEquations.size
        // Each seed is tried once, starting at startIndex and wrapping. Level 3 gives startIndex
        // 2, so the order is 4 + 2, 3 + 3, and so on through the end, then 5 + 3 and 2 + 2. Level
        // 27 gives 26 % 25 = 1, so 2 + 2 comes first.
        for (i in 0 until easyEquations.size) {
            val index = (startIndex + i) % easyEquations.size
            val (left, op, right) = easyEquations[index]
            
            // Calculate correct result
            val result = when (op) {
                "+" -> left + right
                "-" -> left - right
                else -> 0
            }
            
            // Check bounds
            if (result >= 0 && result <= 9) {
                // Generate wrong equation from correct one
                val wrongEquation = generateWrongFromCorrect(left, op, right, result, 1, level)
                // The first seed that yields a solvable wrong equation wins, and later seeds are
                // not tried.
                if (wrongEquation != null && hasSolution(wrongEquation)) {
                    return wrongEquation
                }
            }
        }
        
        // Fallback equation
        return Equation(5, "+", 3, 7, 1)
    }
    
    /**
     * Generate wrong equation from a correct equation
     * This ensures the puzzle can be solved by moving ONE match
     */
    private fun generateWrongFromCorrect(left: Int, op: String, right: Int, correctResult: Int, moves: Int, level: Int = 1): Equation? {
        // Only one-digit results can be shown as a single digit, so anything outside 0 to 9 gives
        // no puzzle.
        if (correctResult < 0 || correctResult > 9) return null
        
        // Digits of the equation: left, right, result (the operator is never modified)
        val correctDigits = listOf(left, right, correctResult)
        
        // Try all possible one-match operations
        val possibleEquations = mutableListOf<Equation>()
        
        // For each digit position, try adding/removing one segment
        for (digitIdx in 0..2) {
            // In this list, index 0 is the left number, 1 the right number and 2 the result.
            // findSolutionForEquation uses positions 0, 2 and 3 instead.
            val digit = correctDigits[digitIdx]
            val currentSegments = getSegmentsForDigit(digit)
            
            // Try removing each segment
            for (segment in Segment.values()) {
                // A match can only be taken from a segment the digit already has.
                if (segment in currentSegments) {
                    // Try moving to each other digit position
                    for (targetIdx in 0..2) {
                        // The match must land on a different digit. Moves inside one digit, or
                        // onto the operator, are never generated.
                        if (digitIdx != targetIdx) {
                            val targetDigit = correctDigits[targetIdx]
                            val targetSegments = getSegmentsForDigit(targetDigit)
                            
                            // Try adding to each missing segment position
                            for (targetSegment in Segment.values()) {
                                if (targetSegment !in targetSegments) {
                                    // Create the move operation
                                    val newSegments = currentSegments.toMutableSet()
                                    // Both sets are fresh copies, so currentSegments and
                                    // targetSegments stay unchanged for the next candidate.
                                    newSegments.remove(segment)
                                    val newDigitSegments = targetSegments.toMutableSet()
                                    newDigitSegments.add(targetSegment)
                                    
                                    // Find resulting digits
                                    val newDigit = findDigitBySegments(newSegments.toSet())
                                    val newTargetDigit = findDigitBySegments(newDigitSegments.toSet())
                                    
                                    // If either changed digit has no matching segment set, the
                                    // move is dropped.
                                    if (newDigit != null && newTargetDigit != null) {
                                        // Create wrong equation
                                        val wrongDigits = correctDigits.toMutableList()
                                        wrongDigits[digitIdx] = newDigit
                                        wrongDigits[targetIdx] = newTargetDigit
                                        
                                        val l = wrongDigits[0]
                                        val r = wrongDigits[1]
                                        val res = wrongDigits[2]
                                                        
                                        // An operator other than + or - gives Int.MAX_VALUE. That
                                        // value fails the range check below, so no candidate is
                                        // produced.
                                        val calcRes = when (op) {
                                            "+" -> l + r
                                            "-" -> l - r
                                            else -> Int.MAX_VALUE
                                        }
                                        
                                        // Only false equations are kept, and their true value must
                                        // itself be a digit. A negative difference such as 2 - 5
                                        // is rejected.
                                        if (calcRes != res && calcRes in 0..9 && res in 0..9) {
                                            val eq = Equation(l, op, r, res, moves)
                                            // Each candidate is also checked with the same
                                            // one-move search the player is judged by.
                                            if (hasSolution(eq)) {
                                                possibleEquations.add(eq)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // Returning null makes the caller move on to its next seed.
        if (possibleEquations.isEmpty()) return null
        
        // Return one based on level for consistency
        val index = (level - 1) % possibleEquations.size
        // Duplicates are not removed, so an equation that several moves lead to takes several
        // slots. With 7 candidates, level 10 picks index 9 % 7 = 2, the third candidate.
        return possibleEquations[index]
    }
    
    /**
     * Uses ten seeds. If none produces a puzzle, it falls back to the easy generator at (level -
     * 6) % 15 + 1, so level 6 maps to easy level 1 and level 15 to easy level 10.
     */
    private fun generateMediumLevel(level: Int): Equation {
        // Medium seed equations
        val mediumEquations = listOf(
            Triple(8, "+", 1), Triple(9, "-", 1), Triple(7, "+", 2),
            Triple(6, "+", 3), Triple(5, "+", 4), Triple(9, "-", 2),
            Triple(8, "-", 2), Triple(7, "-", 1), Triple(6, "-", 2),
            Triple(9, "-", 3)
        )
        
        // Level 6 starts at seed 0 and level 15 at seed 9. Only levels 6 to 15 reach this through
        // generateLevel.
        val startIndex = (level - 6) % mediumEquations.size
        for (i in 0 until mediumEquations.size) {
            val index = (startIndex + i) % mediumEquations.size
            val (left, op, right) = mediumEquations[index]
            
            val result = when (op) {
                "+" -> left + right
                "-" -> left - right
                else -> 0
            }
            
            // Every medium seed's result is already between 0 and 9, so this check always passes
            // for them.
            if (result >= 0 && result <= 9) {
                val wrongEquation = generateWrongFromCorrect(left, op, right, result, 1, level)
                if (wrongEquation != null && hasSolution(wrongEquation)) {
                    return wrongEquation
                }
            }
        }
        
        // Fallback to easy level
        return generateEasyLevel((level - 6) % 15 + 1)
    }
    
    /**
     * Uses eleven seeds. The fallback easy level is (level - 16) % 15 + 1, so level 16 maps to
     * easy level 1 and level 31 maps to easy level 1 again.
     */
    private fun generateHardLevel(level: Int): Equation {
        // Hard seed equations
        val hardEquations = listOf(
            Triple(9, "+", 0), Triple(8, "+", 1), Triple(7, "+", 2),
            Triple(6, "+", 3), Triple(9, "-", 0), Triple(9, "-", 1),
            Triple(9, "-", 2), Triple(9, "-", 3), Triple(8, "-", 0),
            Triple(8, "-", 1), Triple(8, "-", 2)
        )
        
        // Level 16 starts at seed 0 and level 26 at seed 10. Level 27 wraps back to seed 0, so the
        // start seed repeats every 11 levels.
        val startIndex = (level - 16) % hardEquations.size
        for (i in 0 until hardEquations.size) {
            val index = (startIndex + i) % hardEquations.size
            val (left, op, right) = hardEquations[index]
            
            val result = when (op) {
                "+" -> left + right
                "-" -> left - right
                else -> 0
            }
            
            if (result >= 0 && result <= 9) {
                val wrongEquation = generateWrongFromCorrect(left, op, right, result, 1, level)
                if (wrongEquation != null && hasSolution(wrongEquation)) {
                    return wrongEquation
                }
            }
        }
        
        // Fallback to easy level
        return generateEasyLevel((level - 16) % 15 + 1)
    }
    
    /**
     * Generate a random equation
     */
    fun generateRandomEquation(maxMoves: Int = 1): Equation {
        // All 15 easy puzzles are built up front, even when maxMoves is not 1 and the list goes
        // unused.
        val equations = mutableListOf<Equation>()
        for (i in 1..15) {
            equations.add(generateEasyLevel(i))
        }
        
        // For a single move, pick one of the easy levels
        if (maxMoves == 1) {
            // The choice is uniform over the 15 generated puzzles. Different levels can produce
            // the same equation, so some equations may be more likely than others.
            return equations.random()
        }
        
        // Otherwise try random equations with a wrong result
        for (attempt in 1..50) {
            // nextInt(0, 10) excludes 10, so both operands fall between 0 and 9.
            val left = Random.nextInt(0, 10)
            val right = Random.nextInt(0, 10)
            val op = listOf("+", "-").random()
            
            // A sum can exceed 9, for example 7 + 8 = 15. The helper then returns null and the
            // attempt is wasted. A difference is clamped at 0, so 3 - 7 is treated as 0.
            val correctResult = when (op) {
                "+" -> left + right
                "-" -> (left - right).coerceAtLeast(0)
                else -> 0
            }
            
            // The wrong result comes from taking one segment away from the clamped correct result.
            val wrongResult = generateWrongResultFromCorrect(correctResult, maxMoves)
            if (wrongResult != null) {
                val equation = Equation(left, op, right, wrongResult, maxMoves)
                // hasSolution only searches one-match moves. Whatever maxMoves is, an accepted
                // equation is solvable in one move, and maxMoves is only stored in the equation.
                if (hasSolution(equation)) return equation
            }
        }
        
        // This is reached only after all 50 random attempts fail.
        return Equation(5, "+", 3, 7, 1)
    }
    
    /**
     * Returns the first digit reached by removing one segment from correctResult, in the iteration
     * order of the returned set. Returns null if no single removal forms a digit.
     */
    private fun generateWrongResultFromCorrect(correctResult: Int, moves: Int): Int? {
        if (correctResult < 0 || correctResult > 9) return null
        
        val currentSegments = getSegmentsForDigit(correctResult)
        
        // Try removing one segment
        for (segmentToRemove in currentSegments) {
            // The removal is made on a copy, so each loop step starts from the full segment set.
            val newSegments = currentSegments.toMutableSet()
            newSegments.remove(segmentToRemove)
            val wrongDigit = findDigitBySegments(newSegments.toSet())
            if (wrongDigit != null && wrongDigit != correctResult) {
                return wrongDigit
            }
        }
        
        return null
    }
    
    /**
     * Check if an equation has a solution
     */
    fun hasSolution(equation: Equation): Boolean {
        // Brute force over all single match moves
        val solution = findSolutionForEquation(equation)
        // Returns true exactly when a single move makes the equation true. An equation that is
        // already true passes only if some move keeps it true.
        return solution != null
    }
    
    /**
     * Searches for a single match move between two digits that makes the equation true.
     * Returns (fromPosition, toPosition, 1) or null if there is none.
     */
    private fun findSolutionForEquation(equation: Equation): Triple<Int, Int, Int>? {
        val left = equation.leftNumber
        val right = equation.rightNumber
        val result = equation.result
        val op = equation.operator
        
        // The slots are left at 0, an operator placeholder at 1, right at 2 and result at 3. The
        // placeholder keeps the positions returned below aligned with this list.
        val digits = mutableListOf(left, -1, right, result) // -1 represents operator
        
        // Try every possible single match move
        val digitPositions = listOf(0, 2, 3) // Only digits, not operator
        
        // Skipping position 1 means the operator is never a source or a target.
        for (fromPos in digitPositions) {
            val fromDigit = digits[fromPos]
            val fromSegments = getSegmentsForDigit(fromDigit)
            
            // The order of Segment.values(), combined with the position order, decides which of
            // several valid moves is returned.
            for (fromSegment in Segment.values()) {
                if (fromSegment !in fromSegments) continue // Can only remove existing segment
                
                for (toPos in digitPositions) {
                    // A match is never moved within a single digit.
                    if (fromPos == toPos) continue
                    
                    val toDigit = digits[toPos]
                    val toSegments = getSegmentsForDigit(toDigit)
                    
                    for (toSegment in Segment.values()) {
                        if (toSegment in toSegments) continue // Can't add existing segment
                        
                        // Create the new segment sets
                        val newFromSegments = fromSegments.toMutableSet()
                        // Fresh copies keep fromSegments and toSegments intact for the next
                        // candidate.
                        newFromSegments.remove(fromSegment)
                        
                        val newToSegments = toSegments.toMutableSet()
                        newToSegments.add(toSegment)
                        
                        // Get resulting digits
                        val newFromDigit = findDigitBySegments(newFromSegments.toSet())
                        val newToDigit = findDigitBySegments(newToSegments.toSet())
                        
                        // A move counts only if both changed positions still form real digits.
                        if (newFromDigit != null && newToDigit != null) {
                            // Apply the move
                            val newDigits = digits.toMutableList()
                            newDigits[fromPos] = newFromDigit
                            newDigits[toPos] = newToDigit
                            
                            // Evaluate the equation
                            val newLeft = newDigits[0]
                            val newRight = newDigits[2]
                            val newResult = newDigits[3]
                            
                            // Division is integer division, so 7 / 2 gives 3. A zero divisor gives
                            // Int.MAX_VALUE, which can never equal a digit.
                            val calculatedResult = when (op) {
                                "+" -> newLeft + newRight
                                "-" -> newLeft - newRight
                                "*" -> newLeft * newRight
                                "/" -> if (newRight != 0) newLeft / newRight else Int.MAX_VALUE
                                else -> Int.MAX_VALUE
                            }
                            
                            // Check if equation is now TRUE
                            if (calculatedResult == newResult) {
                                // The third value is always 1, the number of matches moved. For
                                // example, (0, 3, 1) means a match was taken from the left number
                                // and placed on the result.
                                return Triple(fromPos, toPos, 1)
                            }
                        }
                    }
                }
            }
        }
        
        // Null means no single move between two digits makes the equation true.
        return null
    }
    
    /**
     * Looks for exact set equality with each digit's pattern, from 0 to 9. One extra or one
     * missing segment gives null.
     */
    private fun findDigitBySegments(segments: Set<Segment>): Int? {
        for (digit in 0..9) {
            if (getSegmentsForDigit(digit) == segments) {
                return digit
            }
        }
        return null
    }
    
    /**
     * Used only by generateLevel to route a level number to one of the three generators.
     */
    private enum class Difficulty {
        EASY, MEDIUM, HARD
    }
}
