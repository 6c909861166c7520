/*
 * Builds the home page for a theory subject as a lazy column with a status card first and, when
 * tips exist, a memorization-tips card after it. The status card reads the answer record, exam
 * records and saved exam-day count from the prefs objects. It turns these into learning and
 * accuracy fractions, shows them as two CircleProgress rings, and offers practice entries that
 * either call the caller's callbacks or start the question-type screen. The tips card arranges
 * TipItem cards in rows of two, and each TipItem keeps its own open flag for a TipDialog. In
 * TheoryItemCard, selectedDays and pickerOpen link the header row, the days picker and the saved
 * day count.
 */
package exam.report

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import app.prefs.AnswerRecordPrefs
import app.prefs.SubjectDaysPrefs
import com.ralterix.bc.data.model.QuestionItem
import com.ralterix.bc.practice.PracticeNavigator
import com.ralterix.bc.practice.type.QuestionTypeActivity
import res.R
import com.ralterix.bc.viewmodel.MemorizationTip
import exam.component.ExamDaysPickerDialog
import exam.component.TipDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

//科目理论页(科目一、四首页)
@Composable
fun SubjectTheoryPage(title: String, questions: List<QuestionItem>, subjectType: Int = 1, theoryItems: List<MemorizationTip> = emptyList(), onSequentialClick: (() -> Unit)? = null, onExamClick: (() -> Unit)? = null, onRandomClick: (() -> Unit)? = null) {
    // The column holds at most two items, so laziness matters little here, but it gives the page
    // scrolling and even 16dp gaps.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item {
            // The status card is always the first item, even when the question list is empty; its
            // entries are then disabled.
            TheoryItemCard(questions, subjectType, onSequentialClick, onExamClick, onRandomClick)
        }
        // The tips card is added only for a non-empty list, and its heading joins the page title
        // to a fixed suffix.
        if (theoryItems.isNotEmpty()) {
            item { MemorizationTipsCard("${title}考点记忆法", theoryItems, subjectType) }
        }
    }
}

//科目一、四首页状态卡
@Composable
fun TheoryItemCard(questions: List<QuestionItem> = emptyList(), subjectType: Int = 1, onSequentialClick: (() -> Unit)? = null, onExamClick: (() -> Unit)? = null, onRandomClick: (() -> Unit)? = null) {
    // The context is used only to start the question-type activity from the first practice entry.
    val context = LocalContext.current
    // The record is fetched on every recomposition rather than remembered, so prefs changes appear
    // only when this card recomposes.
    val record = AnswerRecordPrefs.getRecord(subjectType)
    // Keying remember on subjectType reloads the saved day count when the subject changes, instead
    // of keeping the other subject's value.
    var selectedDays by remember(subjectType) { mutableStateOf(SubjectDaysPrefs.getSubjectDays(subjectType)) }
    var pickerOpen by remember(subjectType) { mutableStateOf(false) }
    val total = questions.size
    val done = record.doneQuestions
    // The guard avoids dividing by zero for an empty list; e.g. 250 done of 1000 questions gives
    // 0.25.
    val learnProgress = if (total > 0) done.toFloat() / total else 0f
    // Accuracy is measured against questions done, not the total; e.g. 200 correct of 250 done
    // gives 0.8, and 0 done gives 0.
    val accuracyProgress = if (done > 0) record.correctCount.toFloat() / done else 0f
    // The same "done / total" text feeds both the learning ring caption and the
    // sequential-practice card.
    val learnValue = "$done / $total"

    // The picker shows while pickerOpen is true; the second callback only closes it, so dismissing
    // leaves the saved days unchanged.
    if (pickerOpen) {
        ExamDaysPickerDialog(
            subjectType,
            selectedDays,
            {
                selectedDays = it
                // Saving here lets the next remember initialisation, after a subject switch or a
                // fresh composition, read the chosen value back.
                SubjectDaysPrefs.setSubjectDays(subjectType, it)
                pickerOpen = false
            },
            { pickerOpen = false }
        )
    }

    Column(verticalArrangement = Arrangement.spacedBy(14.dp), horizontalAlignment = Alignment.Start) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFDCFBFC), RoundedCornerShape(16.dp))
                .padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Tapping anywhere in the header row opens the days picker.
            Row(modifier = Modifier.fillMaxWidth().clickable { pickerOpen = true }, horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.CenterVertically) {
                // Any subjectType other than 1 gets the subject-four label.
                Text("距离${if (subjectType == 1) "科目一" else "科目四"}考试", color = Color(0xFF091329), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                Text(selectedDays.toString(), color = Color(0xFF0789FF), fontSize = 26.sp, fontWeight = FontWeight.Bold)
                Text("天", color = Color(0xFF091329), fontSize = 12.sp)
                Spacer(Modifier.weight(1f))
                AsyncImage(model = R.drawable.zxjk_calendar, contentDescription = null, modifier = Modifier.size(14.dp))
                // The date is today plus selectedDays, e.g. 30 gives the date 30 days from now.
                // Zero or a negative count shows the prompt to set an exam date instead.
                val examDateText =
                    if (selectedDays > 0) {
                        val examDateFormat = SimpleDateFormat("yyyy年M月d日", Locale.CHINA)
                        // Adding to DAY_OF_YEAR lets Calendar roll past month and year ends.
                        val examTime = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, selectedDays) }.time
                        examDateFormat.format(examTime)
                    } else {
                        "设置考期"
                    }
                Text(examDateText, color = Color(0xFF475C80), fontSize = 10.sp)
            }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    // The raw fraction is passed in; CircleProgress clamps it to 0..1 for both the
                    // arc and the percent.
                    CircleProgress("学习进度", "已做 $learnValue 题", learnProgress)
                }
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    // The accuracy ring gets an empty caption, so only its percent and title show.
                    CircleProgress("答题正确率", "", accuracyProgress)
                }
                Box(modifier = Modifier.weight(1f).height(112.dp), contentAlignment = Alignment.TopStart) {
                    AsyncImage(model = R.drawable.zxjk_road, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                    Column(modifier = Modifier.align(Alignment.Center), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                        AsyncImage(model = R.drawable.zxjk_wheel, contentDescription = null, modifier = Modifier.size(width = 82.dp, height = 65.dp))
                        Text("学车更轻松\n拿证更简单！", color = Color(0xFF0076FF), fontSize = 10.sp, textAlign = TextAlign.Center)
                    }
                }
            }
        }

        // Exam records are read from prefs on each recomposition, like the answer record.
        ExamReportCard(AnswerRecordPrefs.getExamRecords(subjectType))

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Text("答题练习", color = Color(0xFF091329), fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.weight(1f))
            Row(
                modifier = Modifier
                    .clickable(enabled = questions.isNotEmpty()) {
                        // The stored record is cleared before the callback runs, so sequential
                        // practice opened from here starts with no progress.
                        AnswerRecordPrefs.clearRecord(subjectType)
                        onSequentialClick?.invoke()
                    }
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("重新练习", color = Color(0xFF0076FF), fontSize = 12.sp)
                AsyncImage(model = R.drawable.zxjk_refresh, contentDescription = null, modifier = Modifier.padding(start = 5.dp).size(15.dp))
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Brush.horizontalGradient(listOf(Color(0xFF0079B5), Color(0xFF006CE5))), RoundedCornerShape(12.dp))
                .clickable(enabled = questions.isNotEmpty()) {
                    // Tapping the card continues without clearing the record, unlike the restart
                    // link above.
                    onSequentialClick?.invoke()
                }
                .padding(10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(model = R.drawable.zxjk_book, contentDescription = null, modifier = Modifier.size(width = 60.dp, height = 48.dp))
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text("顺序练习", color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                Text("已完成 $learnValue 题", color = Color.White, fontSize = 11.sp)
            }
            // With any question done the button offers to continue; otherwise it offers to start.
            Text(if (done > 0) "继续练习 →" else "开始练习 →", modifier = Modifier.background(Color.White, RoundedCornerShape(20.dp)).padding(horizontal = 12.dp, vertical = 8.dp), color = Color(0xFF006CE5), fontSize = 12.sp)
        }

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            PracticeEntry("题型练习", R.drawable.zxjk_type, Modifier.weight(1f), questions.isNotEmpty()) {
                // The subject and question list are stored in PracticeNavigator before the
                // activity starts, and the subject type also travels as an intent extra.
                PracticeNavigator.recordSubject(subjectType, questions)
                PracticeNavigator.recordQuestions(subjectType, questions)
                context.startActivity(Intent(context, QuestionTypeActivity::class.java).putExtra("extra_subject_type", subjectType))
            }
            PracticeEntry("随机练习", R.drawable.zxjk_random, Modifier.weight(1f), questions.isNotEmpty()) {
                // Random and timed-exam entries only call their callbacks, so a null callback
                // leaves the tap with no effect.
                onRandomClick?.invoke()
            }
            PracticeEntry("限时考试", R.drawable.zxjk_exam, Modifier.weight(1f), questions.isNotEmpty()) {
                onExamClick?.invoke()
            }
        }
    }
}

//知识点记忆卡
@Composable
fun MemorizationTipsCard(title: String, tips: List<MemorizationTip>, subjectType: Int) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
        Text(title, color = Color(0xFF091329), fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        // For subject 1 the first tip gets its own full-width row above the paired rows.
        if (subjectType == 1 && tips.isNotEmpty()) {
            TipItem(tips.first(), Modifier.fillMaxWidth())
        }
        // For subject 1 the remaining tips are ordered by where their imageRes sits in the fixed
        // list. An image not in the list gets index -1 and sorts first, and sortedBy keeps the
        // original order among ties. Other subjects keep the given order, including the first tip.
        val displayTips = if (subjectType == 1) tips.drop(1).sortedBy { listOf(R.drawable.ic_tip5, R.drawable.ic_tip3, R.drawable.ic_tip2, R.drawable.ic_tip4).indexOf(it.imageRes) } else tips
        // Tips are laid out two per row; e.g. five tips give rows of 2, 2 and 1.
        displayTips.chunked(2).forEach { row ->
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                row.forEach { item -> TipItem(item, Modifier.weight(1f)) }
                // A lone last tip is padded with an equal-weight spacer so it keeps half the width
                // instead of stretching across the row.
                if (row.size == 1) Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}

//题型速记项
@Composable
fun TipItem(tip: MemorizationTip, modifier: Modifier = Modifier) {
    // Keying on the title resets the open flag when this slot shows a tip with a different title.
    var detailOpen by remember(tip.title) { mutableStateOf(false) }
    // Known ic_tip images map to display icons; any other image is used as it stands.
    val iconRes = when (tip.imageRes) {
        R.drawable.ic_tip1 -> R.drawable.zxjk_tip_rule
        R.drawable.ic_tip2 -> R.drawable.zxjk_tip_light
        R.drawable.ic_tip3 -> R.drawable.zxjk_tip_score
        R.drawable.ic_tip4 -> R.drawable.zxjk_tip_speed
        R.drawable.ic_tip5 -> R.drawable.zxjk_tip_gesture
        R.drawable.ic_tip6 -> R.drawable.zxjk_four_light
        R.drawable.ic_tip7 -> R.drawable.zxjk_four_speed
        R.drawable.ic_tip8 -> R.drawable.zxjk_four_road
        R.drawable.ic_tip9 -> R.drawable.zxjk_four_abs
        else -> tip.imageRes
    }
    // The background is chosen from the mapped icon, so each icon in a pair of matching styles
    // shares a tint; all other icons get light blue.
    val background = when (iconRes) {
        R.drawable.zxjk_tip_light, R.drawable.zxjk_four_road -> Color(0xFFF0EDFF)
        R.drawable.zxjk_tip_gesture, R.drawable.zxjk_four_abs -> Color(0xFFE6FBF8)
        R.drawable.zxjk_tip_score, R.drawable.zxjk_four_speed -> Color(0xFFFFF1E8)
        else -> Color(0xFFE5F3FF)
    }
    // The four_* icons get a taller card with the title above a 76dp image; every other icon gets
    // a compact rounded pill.
    if (iconRes in listOf(R.drawable.zxjk_four_light, R.drawable.zxjk_four_speed, R.drawable.zxjk_four_road, R.drawable.zxjk_four_abs)) {
        Column(
            modifier = modifier.background(background, RoundedCornerShape(16.dp)).clickable { detailOpen = true }.padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(tip.title, color = Color(0xFF091329), fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            AsyncImage(model = iconRes, contentDescription = null, modifier = Modifier.align(Alignment.End).size(76.dp))
        }
    } else {
        Row(modifier = modifier.background(background, RoundedCornerShape(24.dp)).clickable { detailOpen = true }.padding(horizontal = 8.dp, vertical = 6.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(model = iconRes, contentDescription = null, modifier = Modifier.size(26.dp))
            Text(tip.title, color = Color(0xFF163E73), fontSize = 13.sp, modifier = Modifier.padding(start = 6.dp))
        }
    }
    // The dialog is drawn after the card and closes by clearing the flag through its callback.
    if (detailOpen) {
        TipDialog(tip) { detailOpen = false }
    }
}

/**
 * Draws a 70dp ring with a percent in the middle, a title below it and a one-line caption under
 * that.
 */
@Composable
fun CircleProgress(title: String, value: String, progress: Float) {
    Column(verticalArrangement = Arrangement.spacedBy(3.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier.size(70.dp).drawBehind {
                // Both arcs are inset by half the stroke width so the 8dp stroke stays inside the
                // 70dp box.
                val stroke = 8.dp.toPx()
                // The first arc is a full circle that forms the pale track behind the progress
                // arc.
                drawArc(Color(0xFFD2F0F2), -90f, 360f, false, Offset(stroke / 2, stroke / 2), Size(size.width - stroke, size.height - stroke), style = Stroke(stroke, cap = StrokeCap.Round))
                // The progress arc starts at the top (-90°) and sweeps clockwise, e.g. 0.25 gives
                // 90°. Its colour depends on the title text, so renaming the learning title
                // changes the colour.
                drawArc(if (title == "学习进度") Color(0xFF0789FF) else Color(0xFF2DCFBF), -90f, 360f * progress.coerceIn(0f, 1f), false, Offset(stroke / 2, stroke / 2), Size(size.width - stroke, size.height - stroke), style = Stroke(stroke, cap = StrokeCap.Round))
            },
            contentAlignment = Alignment.Center
        ) {
            // The percent is truncated, not rounded, e.g. 0.999 shows 99%.
            Text("${(progress.coerceIn(0f, 1f) * 100).toInt()}%", color = Color(0xFF091329), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        }
        Text(title, color = Color(0xFF091329), fontSize = 12.sp)
        Text(value, color = Color(0xFF475C80), fontSize = 9.sp, maxLines = 1)
    }
}

/**
 * A white tile with icon and title; when disabled it still draws but ignores taps.
 */
@Composable
private fun PracticeEntry(title: String, iconRes: Int, modifier: Modifier, enabled: Boolean, onClick: () -> Unit) {
    Column(
        modifier = modifier.background(Color.White, RoundedCornerShape(14.dp)).clickable(enabled = enabled, onClick = onClick).padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AsyncImage(model = iconRes, contentDescription = null, modifier = Modifier.size(46.dp))
        Text(title, color = Color(0xFF091329), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}
