/*
 * Runs a timed mock exam over a fixed question list: an intro screen, then one question at a time
 * with a countdown, then a result screen. All session state lives in remembered Compose values
 * inside ExamPracticeScreen, and the helper composables below only display values and call back
 * into it. Answers are scored as they are given. The record is saved once per attempt through
 * AnswerRecordPrefs.saveExamRecord, from the timer, the info-bar submit or the last-question
 * button. QuestionContent receives timerRunning as true, so no answers are revealed during the
 * exam.
 */
package exam

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralterix.bc.data.local.AnswerRecord
import com.ralterix.bc.data.model.QuestionItem

import app.prefs.AnswerRecordPrefs

import kotlinx.coroutines.delay

import intro.IntroScreen
import intro.introTips

import components.PageScaffold
import components.ResultScreen
import components.TopBar
import components.QuestionContent

import common.AppColors
import common.isAnswerCorrect

/**
 * Only one branch is composed at a time, checked in order: the result screen, then the intro, then
 * the exam page. Each earlier branch returns before the later ones.
 */
@Composable
fun ExamPracticeScreen(subject: Int, questions: List<QuestionItem>, onBack: () -> Unit) {
    // 2700 seconds is a 45-minute limit. Each saved record stores examSeconds minus
    // remainingSeconds as the time used.
    val examSeconds = 2700
    // This is true only until the first start. Restarting from the result screen never sets it
    // again.
    var showIntro by remember { mutableStateOf(true) }
    var currentIndex by remember { mutableStateOf(0) }
    var selectedOptions by remember { mutableStateOf(setOf<Int>()) }
    var answered by remember { mutableStateOf(false) }
    var remainingSeconds by remember { mutableStateOf(examSeconds) }
    var examFinished by remember { mutableStateOf(false) }
    var correctCount by remember { mutableStateOf(0) }
    var wrongCount by remember { mutableStateOf(0) }
    // answeredCount is the sum of correctCount and wrongCount. Each scored question adds one to
    // answeredCount and one to exactly one of the other two.
    var answeredCount by remember { mutableStateOf(0) }

    // 计时器
    LaunchedEffect(showIntro, examFinished) {
        // The effect restarts when the intro closes or when examFinished changes. It ticks only
        // during the exam while time remains, so a restart that resets remainingSeconds to
        // examSeconds starts a fresh countdown.
        if (showIntro || examFinished || remainingSeconds <= 0) return@LaunchedEffect
        // delay suspends for one second per tick. A key change or leaving composition cancels this
        // coroutine, so only one countdown runs at a time.
        while (remainingSeconds > 0) {
            delay(1000L); remainingSeconds -= 1
            // When the clock reaches zero, the saved time used is the full 2700. The examFinished
            // check stops a second save if the paper was already submitted, and an empty question
            // list saves nothing.
            if (remainingSeconds <= 0) {
                // 时间到自动保存记录并结束
                if (!examFinished) { if (questions.isNotEmpty()) { AnswerRecordPrefs.saveExamRecord(AnswerRecord(subjectType = subject, totalQuestions = questions.size, doneQuestions = answeredCount, correctCount = correctCount, wrongCount = wrongCount, lastQuestionIndex = currentIndex), examSeconds - remainingSeconds) }; examFinished = true }
            }
        }
    }

    // This is null when the list is empty or currentIndex has moved past the last question.
    val question = if (questions.isNotEmpty() && currentIndex < questions.size) questions[currentIndex] else null
    // The result screen replaces the whole page, including the top bar.
    if (examFinished) {
        // Restart resets the counters and the clock but leaves showIntro false, so the intro is
        // skipped. Setting examFinished back to false relaunches the timer effect.
        ResultScreen(total = questions.size, correctCount = correctCount, wrongCount = wrongCount, title = "考试结束", scorePassThreshold = 90, onRestart = { currentIndex = 0; correctCount = 0; wrongCount = 0; answeredCount = 0; remainingSeconds = examSeconds; examFinished = false; answered = false; selectedOptions = emptySet() }, onExit = onBack); return
    }
    if (showIntro) {
        // Subject 1 shows 科目一, and any other value shows 科目四.
        val title = if (subject == 1) "科目一" else "科目四"
        // Starting flips showIntro, which changes a key of the timer effect and so begins the
        // countdown.
        IntroScreen(
            title = "$title 模拟考试", subtitle = introTips(),
            startText = "开始考试", exitText = "退出考试", onStart = { showIntro = false }, onGuide = {}, onExit = onBack)
        return
    }
    // The top-bar back calls onBack directly, without saving a record or finishing the exam.
    PageScaffold(topBar = { TopBar(title = "${if (subject == 1) "科目一" else "科目四"} 限时考试", onBack = onBack) }) { padding ->
        if (question == null) {
            // The null-question case shows results inside the scaffold. Unlike the submit and
            // timeout paths, it saves no record and does not set examFinished.
            ResultScreen(
                total = questions.size,
                correctCount = correctCount,
                wrongCount = wrongCount,
                title = "考试结束",
                scorePassThreshold = 90,
                onRestart = { currentIndex = 0; correctCount = 0; wrongCount = 0; answeredCount = 0; remainingSeconds = examSeconds; examFinished = false; answered = false; selectedOptions = emptySet() },
                onExit = onBack
            )
            return@PageScaffold
        }
        // Padding placed before background insets the card from the screen edges, and padding
        // placed after it insets the content inside the card.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 20.dp)
                .padding(bottom = 20.dp)
                .background(Color(0xFFF0F6FE), RoundedCornerShape(25.dp))
                .padding(horizontal = 16.dp, vertical = 26.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This uses the same save-once guard as the timer. Submitting early records the
            // seconds used so far; for example, 300 seconds left saves 2400.
            ExamInfoBar(remainingSeconds, questions.size, currentIndex, answeredCount, onSubmit = { if (!examFinished) { if (questions.isNotEmpty()) { AnswerRecordPrefs.saveExamRecord(AnswerRecord(subjectType = subject, totalQuestions = questions.size, doneQuestions = answeredCount, correctCount = correctCount, wrongCount = wrongCount, lastQuestionIndex = currentIndex), examSeconds - remainingSeconds) }; examFinished = true } })
            // weight(1f) gives the question all space left between the info bar and the bottom
            // button. It scrolls when the content is taller than that space.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(vertical = 26.dp)
            ) {
                ExamQuestionContent(question = question, selectedOptions = selectedOptions, answered = answered,
                    onOptionSelected = { i ->
                        if (!answered) {
                            // Type 2 toggles options on and off and scores only on confirm. Any
                            // other type is scored and locked on the first tap.
                            if (question.type == 2) { selectedOptions = if (selectedOptions.contains(i)) selectedOptions - i else selectedOptions + i }
                            else {
                                // A single selection replaces the whole set, so the check compares
                                // exactly one option.
                                selectedOptions = setOf(i)
                                // The answered flag makes each question count exactly once toward
                                // either correct or wrong.
                                if (isAnswerCorrect(question, selectedOptions)) correctCount++ else wrongCount++
                                answeredCount++; answered = true }
                        }
                    }, onConfirmMultiple = {
                        if (!answered) {
                            // QuestionContent disables its confirm button for an empty set, so a
                            // multiple-choice score here always has at least one option selected.
                            if (isAnswerCorrect(question, selectedOptions)) correctCount++ else wrongCount++
                            answeredCount++; answered = true }
                    }
                )
            }
            // onNext clears the selection and the answered flag so the next question starts
            // unscored and selectable.
            ExamBottomButton(current = currentIndex, total = questions.size, answered = answered, onNext = { currentIndex++; selectedOptions = emptySet(); answered = false }, onSubmit = { if (!examFinished) { if (questions.isNotEmpty()) { AnswerRecordPrefs.saveExamRecord(AnswerRecord(subjectType = subject, totalQuestions = questions.size, doneQuestions = answeredCount, correctCount = correctCount, wrongCount = wrongCount, lastQuestionIndex = currentIndex), examSeconds - remainingSeconds) }; examFinished = true } }
            )
        }
    }
}

/**
 * Fixes timerRunning to true, so the exam never shows answer colors or the verdict. It passes a
 * bare Modifier, leaving scrolling to the caller's column.
 */
@Composable
fun ExamQuestionContent(question: QuestionItem, selectedOptions: Set<Int>, answered: Boolean, onOptionSelected: (Int) -> Unit, onConfirmMultiple: () -> Unit) {
    QuestionContent(
        question = question,
        selectedOptions = selectedOptions,
        answered = answered,
        onOptionSelected = onOptionSelected,
        onConfirmMultiple = onConfirmMultiple,
        timerRunning = true,
        modifier = Modifier
    )
}

/**
 * The bar holds no state. From left to right it shows the answered count over the total, the clock
 * and the submit action.
 */
@Composable
fun ExamInfoBar(remainingSeconds: Int, total: Int, currentIndex: Int, answeredCount: Int, onSubmit: () -> Unit) {
    // For example, 125 seconds shows "02:05". Under 60 seconds, the border and text switch to the
    // warning color.
    val min = remainingSeconds / 60
    val sec = remainingSeconds % 60
    val isLowTime = remainingSeconds < 60
    // A remembered interaction source combined with indication null means the submit tap shows no
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "$answeredCount/${total}", modifier = Modifier.background(AppColors.primary, RoundedCornerShape(3.dp)).padding(horizontal = 20.dp, vertical = 7.dp), color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        // %02d pads each part to two digits. Minutes are not capped at 59, so 2700 seconds shows
        // 45:00.
        Text(text = String.format("%02d:%02d", min, sec), modifier = Modifier.border(1.dp, if (isLowTime) AppColors.warning else AppColors.primary, RoundedCornerShape(100.dp)).padding(horizontal = 16.dp, vertical = 5.dp), color = if (isLowTime) AppColors.warning else AppColors.primary, fontSize = 15.sp)
        // Submit stays clickable for the whole exam, so the paper can be handed in with questions
        // left open; those show as unanswered on the result screen.
        Text(
            text = "交卷",
            modifier = Modifier.background(AppColors.primary, RoundedCornerShape(3.dp)).padding(horizontal = 20.dp, vertical = 7.dp).clickable(interactionSource = interactionSource, indication = null) { onSubmit() },
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * The button holds no state; the caller decides what onNext and onSubmit do.
 */
@Composable
fun ExamBottomButton(current: Int, total: Int, answered: Boolean, onNext: () -> Unit, onSubmit: () -> Unit) {
    // On the last question (current == total - 1) the button submits the paper instead of
    // advancing.
    val buttonText = if (current < total - 1) "下一题" else "提交试卷"
    // The grey background matches the disabled click below. The button works only after the
    // current question is answered, so questions cannot be skipped.
    val buttonModifier = Modifier.fillMaxWidth().background(if (answered) AppColors.primary else Color.Gray, RoundedCornerShape(8.dp)).padding(12.dp)
    val interactionSource = remember { MutableInteractionSource() }
    // With a total of 50, indices 0 to 48 call onNext and index 49 calls onSubmit.
    Text(
        text = buttonText,
        modifier = buttonModifier.clickable(interactionSource = interactionSource, indication = null, enabled = answered) { if (current < total - 1) onNext() else onSubmit() },
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center
    )
}
