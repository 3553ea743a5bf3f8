/*
 * Renders one level of the matchstick puzzle and turns taps on digit segments into select,
 * deselect and move requests to GameViewModel. The level, move count and equation come from
 * gameState, and the digit values come from currentNumbers; both are collected from the view
 * model. The screen keeps its own copy of the selected (group, segment) pair next to the view
 * model's selection, and clears it on deselect, reset, next level and a successful move. Loading
 * runs in two steps: the level is loaded when the level argument changes, then the numbers are
 * initialized when the equation changes while the list is still empty.
 */
package com.example.matchstickmath.ui.screens

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.matchstickmath.ui.components.MatchstickEquation
import com.example.matchstickmath.ui.theme.BackgroundDark
import com.example.matchstickmath.ui.theme.BackgroundLight
import com.example.matchstickmath.ui.theme.MatchstickSelectedColor
import com.example.matchstickmath.ui.theme.Primary
import com.example.matchstickmath.ui.theme.Secondary
import com.example.matchstickmath.ui.theme.SuccessColor
import com.example.matchstickmath.ui.theme.TextPrimary
import com.example.matchstickmath.ui.theme.TextSecondary
import com.example.matchstickmath.ui.theme.WarningColor
import com.example.matchstickmath.utils.MatchstickPatterns
import com.example.matchstickmath.viewmodel.GameViewModel

/**
 * 游戏界面
 */
@Composable
fun GameScreen(
    level: Int = 1,
    viewModel: GameViewModel = viewModel(),
    onBackClick: () -> Unit = {}
) {
    // collectAsState recomposes the whole screen each time the view model emits a new game state
    // or a new numbers list, so every branch below reads the latest values.
    val gameState by viewModel.gameState.collectAsState()
    val currentNumbers by viewModel.currentNumbers.collectAsState()

    // The selection is held as (groupIndex, segmentIndex), and null means nothing is selected.
    // Each branch that changes it also calls the matching view model method, so both copies stay
    // in step.
    var selectedMatchstick by remember { mutableStateOf<Pair<Int, Int>?>(null) }
    var showHintDialog by remember { mutableStateOf(false) }

    // 初始化关卡
    LaunchedEffect(level) {
        // Keyed on level, this runs once per distinct level argument. It does not run again on
        // recomposition, and a changed level cancels the previous effect before loading the new
        // one.
        viewModel.loadLevel(level)
    }

    // 当等式改变且数字为空时，初始化数字
    LaunchedEffect(gameState.currentEquation) {
        // Keyed on the equation, so this runs after loadLevel publishes a new equation.
        // currentNumbers is the value read in the composition that launched the effect. If the
        // numbers are already filled, for example when the equation changes but the numbers were
        // kept, initialization is skipped.
        if (currentNumbers.isEmpty()) {
            viewModel.initializeNumbers()
        }
    }

    // 动画效果
    val infiniteTransition = rememberInfiniteTransition(label = "success")
    // The alpha value eases from 0.3 to 1 over 1000 ms and then back, forever. Only the solved
    // message uses it, but the transition is created on every composition whether or not the level
    // is solved.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000),
            repeatMode = RepeatMode.Reverse
        ),
        label = "alpha"
    )

    // The vertical gradient goes from BackgroundDark at the top to BackgroundLight at the bottom
    // and fills the whole screen behind the content column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(BackgroundDark, BackgroundLight)
                )
            )
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 顶部信息栏
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 返回按钮
                IconButton(onClick = onBackClick) {
                    Icon(
                        Icons.Filled.ArrowBack,
                        contentDescription = "返回",
                        tint = Color.White,
                        modifier = Modifier.size(32.dp)
                    )
                }

                // 关卡信息
                Card(
                    colors = CardDefaults.cardColors(
                        containerColor = Primary.copy(alpha = 0.7f)
                    ),
                    modifier = Modifier.padding(horizontal = 8.dp)
                ) {
                    // The label shows gameState.level rather than the level argument, so it
                    // reports the level the view model actually holds, including after nextLevel.
                    Text(
                        text = "关卡 ${gameState.level}",
                        color = TextPrimary,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                    )
                }

                // 移动次数
                Card(
                    colors = CardDefaults.cardColors(
                        containerColor = Secondary.copy(alpha = 0.7f)
                    )
                ) {
                    // This shows moves used against the equation's limit. For example, one move on
                    // an equation with maxMoves 2 reads "移动: 1/2". The screen only displays these
                    // numbers and does not block taps based on them.
                    Text(
                        text = "移动: ${gameState.movesUsed}/${gameState.currentEquation.maxMoves}",
                        color = TextPrimary,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                    )
                }
            }

            // The fixed gap keeps the header apart from the weighted equation area, which takes
            // all remaining height between the header and the bottom buttons.
            Spacer(modifier = Modifier.height(32.dp))

            // 等式显示区域
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A solved level replaces the interactive equation with the pulsing success
                // message. Segment taps cannot reach the view model while isSolved is true.
                if (gameState.isSolved) {
                    // 成功提示
                    Column(
                        modifier = Modifier.alpha(alpha),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "✓ 恭喜完成！",
                            color = SuccessColor,
                            fontSize = 32.sp,
                            fontWeight = FontWeight.Bold
                        )

                        Spacer(modifier = Modifier.height(16.dp))

                        // This shows the equation in its display-string form beneath the success
                        // text, dimmed together with it by the same alpha.
                        Text(
                            text = gameState.currentEquation.toDisplayString(),
                            color = TextPrimary,
                            fontSize = 24.sp
                        )
                    }
                } else {
                    // 等式显示和提示
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // 显示原始等式作为参考
                        if (currentNumbers.isNotEmpty()) {
                            // The reference line and the tap hint appear only after the numbers
                            // exist. Before that, the box below shows only the loading text.
                            Text(
                                text = gameState.currentEquation.toDisplayString(),
                                color = TextSecondary,
                                fontSize = 18.sp,
                                modifier = Modifier.padding(bottom = 8.dp)
                            )

                            // 显示当前操作提示
                            if (selectedMatchstick != null) {
                                // This maps the group index to a label. Indexes 0, 2 and 3 get
                                // names, and any other index, such as 1, falls through to "数字"
                                // plus the raw index, giving "数字1".
                                val digitName = when {
                                    selectedMatchstick!!.first == 0 -> "左数字"
                                    selectedMatchstick!!.first == 2 -> "右数字"
                                    selectedMatchstick!!.first == 3 -> "结果数字"
                                    else -> "数字${selectedMatchstick!!.first}"
                                }
                                // segmentIndex indexes this seven-entry list directly, so it must
                                // lie between 0 and 6. The names follow the order in which the tap
                                // handler maps segmentIndex onto MatchstickPatterns.Segment
                                // values.
                                val positionNames = listOf(
                                    "顶部横", "右上竖", "右下竖",
                                    "底部横", "左下竖", "左上竖", "中间横"
                                )
                                Text(
                                    text = "已选择: ${digitName}的${positionNames[selectedMatchstick!!.second]}\n点击另一个数字的空白位置（淡色圆圈）来移动火柴棒",
                                    color = MatchstickSelectedColor,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Bold,
                                    modifier = Modifier.padding(bottom = 16.dp),
                                    textAlign = androidx.compose.ui.text.style.TextAlign.Center
                                )
                            } else {
                                Text(
                                    text = "提示：点击数字上的火柴棒段来选择",
                                    color = TextSecondary,
                                    fontSize = 12.sp,
                                    modifier = Modifier.padding(bottom = 16.dp),
                                    textAlign = androidx.compose.ui.text.style.TextAlign.Center
                                )
                            }
                        }

                        // 交互式等式显示
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(
                                    enabled = selectedMatchstick != null,
                                    onClick = {
                                        // 点击空白处取消选择
                                        if (selectedMatchstick != null) {
                                            // The box is clickable only while something is
                                            // selected. A tap on the box outside a segment clears
                                            // the local selection and the view model's selection
                                            // together.
                                            selectedMatchstick = null
                                            viewModel.deselectMatchstick()
                                        }
                                    }
                                )
                        ) {
                            // 数字已初始化时显示等式
                            if (currentNumbers.isNotEmpty() && currentNumbers.size >= 4) {
                                // This requires at least four numbers because group indexes up to
                                // 3 are used. The handler below reads currentNumbers[groupIndex],
                                // checks whether that digit's pattern contains
                                // Segment.values()[segmentIndex], and uses that lit-or-unlit
                                // result to choose among the branches that follow.
                                MatchstickEquation(
                                    equation = gameState.currentEquation,
                                    numbers = currentNumbers,
                                    selectedMatchstick = selectedMatchstick,
                                    onSegmentClick = { groupIndex, segmentIndex ->
                                        // 基于位置的交互逻辑
                                        val currentDigit = currentNumbers[groupIndex]
                                        val currentSegments = MatchstickPatterns.getSegmentsForDigit(currentDigit)
                                        val isCurrentOn = currentSegments.contains(MatchstickPatterns.Segment.values()[segmentIndex])

                                        val currentSelected = selectedMatchstick

                                        if (currentSelected == null) {
                                            // 第一次点击：如果当前火柴棒亮，则选中它
                                            if (isCurrentOn) {
                                                // With nothing selected, only a lit segment can be
                                                // picked. Tapping an unlit segment at this point
                                                // changes nothing and sends nothing to the view
                                                // model.
                                                selectedMatchstick = Pair(groupIndex, segmentIndex)
                                                viewModel.selectMatchstick(groupIndex, segmentIndex)
                                            }
                                        } else if (currentSelected.first == groupIndex && currentSelected.second == segmentIndex) {
                                            // 点击已选中的火柴棒：取消选择
                                            selectedMatchstick = null
                                            // Tapping the segment that is already selected toggles
                                            // it off, clearing both the local copy and the view
                                            // model's copy.
                                            viewModel.deselectMatchstick()
                                        } else if (currentSelected.first == groupIndex) {
                                            // 同一数字内点击：仅在火柴棒亮时更换选择
                                            if (isCurrentOn) {
                                                // Within the selected digit, a lit segment moves the
                                                // selection to it. An unlit segment in the same
                                                // digit is ignored, so this handler never asks for a
                                                // move that stays inside one digit.
                                                selectedMatchstick = Pair(groupIndex, segmentIndex)
                                                viewModel.selectMatchstick(groupIndex, segmentIndex)
                                            }
                                        } else {
                                            // 跨数字点击
                                            if (isCurrentOn) {
                                                // 选择新的火柴棒
                                                selectedMatchstick = Pair(groupIndex, segmentIndex)
                                                // A lit segment in another digit replaces the
                                                // current selection without moving anything.
                                                viewModel.selectMatchstick(groupIndex, segmentIndex)
                                            } else {
                                                // 尝试移动火柴棒到这个位置
                                                val moveSuccessful = viewModel.moveMatchstick(currentSelected, Pair(groupIndex, segmentIndex))
                                                // An unlit segment in another digit is treated as a
                                                // move target. For example, with (0, 6) selected,
                                                // tapping unlit (3, 4) calls moveMatchstick((0, 6),
                                                // (3, 4)). The local selection is cleared only when
                                                // the move returns true; on false it stays, so the
                                                // player can try a different target.
                                                if (moveSuccessful) {
                                                    selectedMatchstick = null
                                                }
                                            }
                                        }
                                    }
                                )
                            } else {
                                // 如果数字未初始化，显示加载提示
                                Text(
                                    text = "加载中...",
                                    color = TextSecondary,
                                    fontSize = 18.sp
                                )
                            }
                        }
                    }
                }
            }

            // This spacer mirrors the one under the header, so the weighted equation area is
            // centred between the header and the button row.
            Spacer(modifier = Modifier.height(32.dp))

            // 底部按钮
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // 提示按钮
                Button(
                    onClick = { showHintDialog = true },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = WarningColor
                    ),
                    shape = RoundedCornerShape(12.dp),
                    content = hintButtonText
                )

                // 重置按钮
                Button(
                    onClick = {
                        viewModel.resetLevel()
                        selectedMatchstick = null
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Secondary
                    ),
                    shape = RoundedCornerShape(12.dp),
                    content = resetButtonText
                )

                // 下一关按钮（仅成功时显示）
                if (gameState.isSolved) {
                    // The next-level button exists only while the level is solved. Like reset, it
                    // also clears the local selection, so no old (group, segment) pair carries
                    // over into the new equation.
                    Button(
                        onClick = {
                            viewModel.nextLevel()
                            selectedMatchstick = null
                        },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = SuccessColor
                        ),
                        shape = RoundedCornerShape(12.dp),
                        content = nextLevelButtonText
                    )
                }
            }
        }
    }

    // 提示对话框
    if (showHintDialog) {
        // getHint is called on every recomposition while the dialog is open, so the text follows
        // the current game state rather than a value captured when the button was pressed.
        val hintText = viewModel.getHint()
        AlertDialog(
            onDismissRequest = { showHintDialog = false },
            title = hintDialogTitle,
            text = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 显示当前等式
                    Text(
                        text = "当前等式：",
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(bottom = 4.dp)
                    )
                    // The dialog repeats the current equation above the hint so the player can
                    // read both together. Dismissing the dialog or pressing confirm only sets
                    // showHintDialog to false, and the game state is not changed.
                    Text(
                        text = gameState.currentEquation.toDisplayString(),
                        color = Primary,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(bottom = 16.dp)
                    )

                    Divider(modifier = Modifier.padding(vertical = 8.dp))

                    // 显示提示内容
                    Text(
                        text = hintText,
                        lineHeight = 20.sp,
                        modifier = Modifier.padding(bottom = 8.dp)
                    )
                }
            },
            confirmButton = {
                TextButton(onClick = { showHintDialog = false }, content = confirmButtonText)
            }
        )
    }
}
