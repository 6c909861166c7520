/*
 * Builds the wrong-question tab from one stored AnswerRecord per subject. The record is loaded,
 * and from it come the wrong total, the done count and an integer wrong rate. A settings row, a
 * summary card and a per-type list are then laid out in one LazyColumn. All state sits in
 * WrongQuizScreen; the child composables receive values and callbacks and report subject changes,
 * switch flips and confirmed clears back up. The subject choice uses plain remember, so it starts
 * again at subject one whenever the composition is recreated. Practice itself runs in
 * WrongPracticeActivity, started with a subject extra and, from the list rows, a type extra.
 */
package com.ralterix.bc.main.tab

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import coil.compose.AsyncImage
import com.ralterix.bc.practice.wrong.WrongPracticeActivity
import app.prefs.AnswerRecordPrefs
import app.prefs.AutoRemovePrefs
import res.R
import theme.ThemeColors
import viewmodel.WeatherViewModel

/**
 * 错题集页面
 */
@Composable
fun WrongQuizScreen(weatherViewModel: WeatherViewModel) {
    // The owner whose ON_RESUME drives refreshes. When TabFragment resumes a tab that is shown
    // again, that event reaches this screen too, so counts changed elsewhere are picked up.
    val lifecycleOwner = LocalLifecycleOwner.current

    // 当前科目：1=科目一，4=科目四
    var subjectType by remember { mutableStateOf(1) }

    // 自动移除开关按科目读取：科目一和科目四分别保存
    var autoRemove by remember(subjectType) {
        // Keyed on subjectType, so switching subject reloads that subject's saved switch state
        // instead of carrying over the previous one.
        mutableStateOf(AutoRemovePrefs.isAutoRemove(subjectType))
    }

    // 刷新计数：变化后重新读取答题记录
    var refreshCount by remember { mutableStateOf(0) }

    // Keyed on lifecycleOwner, so a new owner replaces the observer. onDispose removes it, so an
    // old observer cannot keep bumping refreshCount. ON_RESUME also fires on first display,
    // causing one extra read.
    DisposableEffect(lifecycleOwner) {
        // The callback only increments a counter. The prefs read itself happens in the remember
        // block below during the following recomposition, so nothing heavy runs inside the
        // lifecycle callback.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // 页面恢复时刷新错题统计
                refreshCount++
            }
        }
        // Adding an observer to a lifecycle that is already resumed replays the events up to
        // RESUMED, which is where the first-display ON_RESUME comes from.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // The record is re-read from prefs only when the subject changes or refreshCount is bumped.
    // Without the refreshCount key, counts would stay stale after returning from practice or
    // clearing.
    val answerRecord = remember(subjectType, refreshCount) {
        // getRecord falls back to AnswerRecord(subjectType = subjectType) when nothing is stored,
        // so this value is never null and needs no empty check.
        AnswerRecordPrefs.getRecord(subjectType)
    }

    // Counts stored wrong IDs rather than wrongCount. A clear empties that list, so right after it
    // the total is 0 and so is wrongRate, whatever doneCount is. For example 5 IDs and 20 done
    // give a rate of 25.
    val allWrongCount = answerRecord.wrongQuestionIds.size
    val doneCount = answerRecord.doneQuestions
    // Integer percent, truncated rather than rounded. For example, 3 wrong out of 7 done gives
    // 42.857, shown as 42. When nothing is done the rate is 0, which avoids dividing by zero.
    // Nothing caps it at 100 if the wrong-ID count exceeds doneCount.
    val wrongRate = if (doneCount > 0) (allWrongCount.toFloat() / doneCount * 100).toInt() else 0

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(Color(0xFFD9F7FB), Color(0xFFF2FAFF)))),
        contentAlignment = Alignment.TopStart
    ) {
        // A transparent Scaffold background lets the Box's vertical gradient show behind the title
        // bar and list.
        Scaffold(
            topBar = { TitleBar(weatherViewModel, "错题集") },
            backgroundColor = Color.Transparent
        ) { innerPadding ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = innerPadding.calculateTopPadding())
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(15.dp),
                contentPadding = PaddingValues(bottom = 20.dp)
            ) {
                // Settings, summary and category list are separate items, so each is composed
                // lazily and spaced 15dp apart by the column.
                item {
                    // The switch callback updates the local state so the switch moves at once. It
                    // also saves the value under the subject shown at that moment, which is what
                    // the keyed remember above reads back after a subject change. The clear
                    // callback writes to prefs first and then bumps refreshCount, so the re-read
                    // sees the emptied record.
                    SubjectAndSetting(
                        subjectType = subjectType,
                        autoRemove = autoRemove,
                        onSubjectChange = { subjectType = it },
                        onAutoChange = {
                            autoRemove = it
                            AutoRemovePrefs.setAutoRemove(subjectType, it)
                        },
                        onClearWrong = {
                            AnswerRecordPrefs.addWrongCountToCorrect(subjectType)
                            refreshCount++
                        }
                    )
                }

                item {
                    // Gets the figures computed above instead of the record, so the card does no
                    // arithmetic of its own.
                    WrongSummaryCard(
                        wrongsCount = allWrongCount,
                        doneCount = doneCount,
                        wrongRate = wrongRate,
                        subjectType = subjectType
                    )
                }

                item {
                    // Gets the raw type map; the per-type counting and the choice of empty state
                    // happen inside the card.
                    WrongCategoryCard(
                        subjectType = subjectType,
                        wrongTypes = answerRecord.wrongQuestionTypes
                    )
                }
            }
        }
    }
}

/** 顶部科目选择、清空错题按钮和自动移除开关 */
@Composable
fun SubjectAndSetting(
    subjectType: Int,
    autoRemove: Boolean,
    onSubjectChange: (Int) -> Unit,
    onAutoChange: (Boolean) -> Unit,
    onClearWrong: () -> Unit
) {
    // Dialog visibility stays local to this composable. The parent learns only of a confirmed
    // clear through onClearWrong, never of an opened or cancelled dialog.
    var showClearDialog by remember { mutableStateOf(false) }

    Column(verticalArrangement = Arrangement.spacedBy(15.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier
                    .background(Color(0xFFDFF3FC), RoundedCornerShape(22.dp)),
                verticalAlignment = Alignment.Top
            ) {
                // Only 1 and 4 are ever set. Elsewhere, any value other than 1 is labelled 科目四.
                SubjectButton("科目一", subjectType == 1) { onSubjectChange(1) }
                // Tapping the subject already selected writes the same value back. mutableStateOf
                // ignores an equal value, so no recomposition and no reload of the record or the
                // switch follow.
                SubjectButton("科目四", subjectType == 4) { onSubjectChange(4) }
            }

            // Takes all leftover width, so the clear action stays at the right edge however wide
            // the subject pill is.
            Spacer(modifier = Modifier.weight(1f))

            // indication = null gives no press ripple on the clear action. The remembered
            // interaction source keeps it stable across recompositions.
            Row(
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { showClearDialog = true }
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Coil accepts a drawable resource id as the model and loads it like any other
                // image; FillBounds stretches it to fill the 23dp square exactly.
                AsyncImage(
                    model = R.drawable.delete_ic,
                    contentDescription = "delete",
                    modifier = Modifier.size(23.dp),
                    contentScale = ContentScale.FillBounds
                )
                Text(
                    text = "清空错题",
                    color = ThemeColors.textColor(),
                    fontSize = 15.sp
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(15.dp))
                .padding(horizontal = 15.dp, vertical = 3.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "答对后自动移除错题", color = ThemeColors.textColor(), fontSize = 15.sp)
            Spacer(modifier = Modifier.weight(1f))
            // The switch is controlled: it only displays autoRemove, so a tap changes it only once
            // onAutoChange has updated that value in the parent.
            Switch(
                checked = autoRemove,
                onCheckedChange = { onAutoChange(it) },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = ThemeColors.primaryColor()
                )
            )
        }
    }

    // Confirm runs the clear first and then closes the dialog. Cancel and outside taps only close
    // it and leave the record untouched.
    if (showClearDialog) {
        // The message names 科目一 for subject 1 and 科目四 for anything else, the same subject whose
        // record the parent clears on confirm.
        AlertDialog(
            onDismissRequest = { showClearDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    onClearWrong()
                    showClearDialog = false
                }) { Text("确认", color = ThemeColors.primaryColor()) }
            },
            dismissButton = {
                TextButton(onClick = { showClearDialog = false }) {
                    Text(
                        "取消",
                        color = ThemeColors.textColor()
                    )
                }
            },
            title = { Text("清空错题", fontWeight = FontWeight.Bold) },
            text = {
                Text(
                    "确认清空${if (subjectType == 1) "科目一" else "科目四"}错题？",
                    fontSize = 15.sp,
                    color = Color.Gray
                )
            },
            shape = RoundedCornerShape(12.dp)
        )
    }
}

/** 科目切换按钮 */
@Composable
fun SubjectButton(text: String, selected: Boolean, click: () -> Unit) {
    // clickable is applied after the size and background, so the whole 80x38dp pill reacts to
    // taps, not just the text.
    Box(
        modifier = Modifier
            .width(80.dp)
            .height(38.dp)
            .background(if (selected) Color.White else Color.Transparent, RoundedCornerShape(20.dp))
            .clickable { click() },
        contentAlignment = Alignment.Center
    ) {
        // The column is as wide as the wider of the text and the 50dp underline, and the
        // surrounding box centres it within the 80dp pill.
        Column(verticalArrangement = Arrangement.Top) {
            Text(
                text = text,
                color = if (selected) ThemeColors.primaryColor() else ThemeColors.textColor(),
                fontSize = 15.sp
            )
            Spacer(modifier = Modifier.height(3.dp))
            // The underline is always laid out and only made transparent when unselected. This
            // keeps both buttons the same height, so the text doesn't shift when the selection
            // changes.
            Box(
                modifier = Modifier
                    .background(if (selected) ThemeColors.primaryColor() else Color.Transparent, RoundedCornerShape(23.dp))
                    .size(50.dp, 3.dp)
            )
        }
    }
}

/** 错题统计概览和开始练习入口 */
@Composable
fun WrongSummaryCard(wrongsCount: Int, doneCount: Int, wrongRate: Int, subjectType: Int) {
    // Used only to start WrongPracticeActivity from the practice row below.
    val context = LocalContext.current
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFCCF7FA), RoundedCornerShape(22.dp))
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = "每次复习，都更进一步",
                color = Color(0xFF091329),
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = "${if (subjectType == 1) "科目一" else "科目四"}错题概览",
                color = Color(0xFF091329),
                fontSize = 14.sp
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Each Triple is label, value text and icon, with the unit already in the text: 5
                // wrong shows as 5题 and a rate of 42 as 42%.
                val items = listOf(
                    Triple("全部错题", "${wrongsCount}题", R.drawable.zxjk_wrong_done),
                    Triple("已做题数", "${doneCount}题", R.drawable.zxjk_wrong_all),
                    Triple("错题率", "$wrongRate%", R.drawable.zxjk_wrong_review)
                )
                // index picks from a three-color list, so items must stay at exactly three
                // entries. More items would index past the end.
                items.forEachIndexed { index, (name, value, icon) ->
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // All three icons share a 60dp square with Fit, so each keeps its aspect
                        // ratio inside the same box and the three columns line up.
                        AsyncImage(
                            model = icon,
                            contentDescription = null,
                            modifier = Modifier.size(60.dp),
                            contentScale = ContentScale.Fit
                        )
                        Text(text = name, color = Color(0xFF091329), fontSize = 13.sp)
                        Text(
                            text = value,
                            color = listOf(Color(0xFFBC6500), Color(0xFF0076FF), Color(0xFF188F83))[index],
                            fontSize = 23.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
        }

        // 点击后直接进入错题练习
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.horizontalGradient(listOf(Color(0xFF006CE5), Color(0xFF007DAA))),
                    RoundedCornerShape(18.dp)
                )
                .clickable { context.startActivity(Intent(context, WrongPracticeActivity::class.java).putExtra("wrong_subject_type", subjectType)) }
                .padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // clickable sits on the row before its inner padding, so the whole gradient row is one
            // touch target, this image and the 继续练习 label included. A tap starts
            // WrongPracticeActivity with only wrong_subject_type, so practice there is not
            // narrowed to a question type.
            AsyncImage(
                model = R.drawable.zxjk_book,
                contentDescription = null,
                modifier = Modifier.size(65.dp, 50.dp)
            )
            // Weight 1 gives this text column all remaining width, which keeps the 继续练习 label
            // pinned to the right end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = "开始练习", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                // Repeats the card's figures in short form, for example 错题 3 / 已做 7.
                Text(text = "错题 $wrongsCount / 已做 $doneCount", color = Color.White, fontSize = 11.sp)
            }
            Text(
                text = "继续练习 →",
                modifier = Modifier
                    .background(Color.White, RoundedCornerShape(22.dp))
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                color = Color(0xFF006CE5),
                fontSize = 12.sp
            )
        }
    }
}

/** 错题列表：按题型显示答错次数，无错题时显示空状态 */
@Composable
fun WrongCategoryCard(subjectType: Int, wrongTypes: Map<String, Int>) {
    // Used only by the per-type rows to start filtered practice.
    val context = LocalContext.current
    // Map values are matched against the question-type codes 1, 2 and 3, and each count is the
    // number of entries with that value. Values outside 1..3 are ignored, so a map holding only
    // such values still shows the empty state.
    val single = if (wrongTypes.isEmpty()) 0 else wrongTypes.values.count { it == 1 }
    val multi = if (wrongTypes.isEmpty()) 0 else wrongTypes.values.count { it == 2 }
    val judge = if (wrongTypes.isEmpty()) 0 else wrongTypes.values.count { it == 3 }
    // For example, map values 1, 1, 3 and 5 give single 2, multi 0, judge 1 and summary 3; the 5
    // adds nothing.
    val summary = single + multi + judge

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Transparent, RoundedCornerShape(18.dp))
            .padding(15.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = "错题列表",
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(modifier = Modifier.height(15.dp))
        // Rows appear only for types with at least one entry, always in the order single,
        // multiple, true/false, so a map holding only the value 3 shows just the 判断题 row.
        if (summary > 0) {
            // The same 1/2/3 codes are passed on as wrong_question_type, so each row opens
            // practice filtered to its type.
            if (single > 0) WrongTypeItem("单选题答错${single}次", Color(0xFFFFEFE7)) { startPractice(context, subjectType, 1) }
            if (multi > 0) WrongTypeItem("多选题答错${multi}次", Color(0xFFFFEFE7)) { startPractice(context, subjectType, 2) }
            if (judge > 0) WrongTypeItem("判断题答错${judge}次", Color(0xFFFFF1E8)) { startPractice(context, subjectType, 3) }
        } else {
            Column(
                modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Padding after size takes 12dp out of the 182x138dp box, so the picture is fitted
                // into 182x126dp and the gap sits below it, above the text.
                AsyncImage(
                    model = R.drawable.ic_no_wrong,
                    contentDescription = "暂无错题",
                    modifier = Modifier.size(182.dp, 138.dp).padding(bottom = 12.dp),
                    contentScale = ContentScale.Fit
                )
                Text(text = "暂无错题，继续保持～", color = ThemeColors.hintColor(), fontSize = 10.sp, fontWeight = FontWeight.Normal)
            }
        }
    }
}

@Composable
fun WrongTypeItem(text: String, bgColor: Color, onClick: () -> Unit) {
    // The outer vertical padding sits outside the background, leaving a 5dp gap between rows.
    // clickable comes after the background, so the touch area matches the colored block including
    // its inner padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp)
            .background(bgColor, RoundedCornerShape(5.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // SpaceBetween pushes the label to the left and the arrow to the right edge of the padded
        // row.
        Text(text = text, fontSize = 14.sp)
        Text(text = "→", fontSize = 18.sp)
    }
}

/**
 * Uses the same wrong_subject_type key as the start-practice card and adds wrong_question_type.
 * The card's launch omits the type extra.
 */
private fun startPractice(context: Context, subjectType: Int, questionType: Int) {
    // startActivity is called on the composition's context, which inside a fragment's ComposeView
    // is the hosting activity, so no new-task flag is needed.
    val intent = Intent(context, WrongPracticeActivity::class.java).apply {
        putExtra("wrong_subject_type", subjectType)
        putExtra("wrong_question_type", questionType)
    }
    context.startActivity(intent)
}
