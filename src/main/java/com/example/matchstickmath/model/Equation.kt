/*
 * Holds an equation's operands, operator, claimed result and move limit, checks whether the
 * arithmetic holds, and renders it as text.
 */
package com.example.matchstickmath.model

data class Equation(
    val leftNumber: Int,
    val operator: String,
    val rightNumber: Int,
    val result: Int,
    val maxMoves: Int
) {
    fun isValid(): Boolean {
        // Integer division truncates, so 7 / 2 = 3 passes; zero divisors and unknown operators
        // yield Int.MAX_VALUE instead.
        val calculatedResult = when (operator) {
            "+" -> leftNumber + rightNumber
            "-" -> leftNumber - rightNumber
            "*" -> leftNumber * rightNumber
            "/" -> if (rightNumber != 0) leftNumber / rightNumber else Int.MAX_VALUE
            else -> Int.MAX_VALUE
        }
        return calculatedResult == result
    }
    
    fun toDisplayString(): String {
        return "$leftNumber $operator $rightNumber = $result"
    }
}
