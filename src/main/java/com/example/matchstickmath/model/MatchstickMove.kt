package com.example.matchstickmath.model

// Data class để biểu diễn một thao tác di chuyển que tính
data class MatchstickMove(
    val fromPosition: Pair<Int, Int>, // (row, position)
    val toPosition: Pair<Int, Int>    // (row, position)
) {
    /**
     * Only a move to the same position is rejected; occupancy is not checked here.
     */
    fun isValid(): Boolean {
        // Kiểm tra xem di chuyển có hợp lệ không
        return fromPosition != toPosition
    }
}
