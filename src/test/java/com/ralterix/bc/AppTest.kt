/*
 * Shared base for the app's Robolectric UI tests. The rule launches the main activity, and the
 * helpers drive Compose by on-screen text. Each helper scrolls before acting so that nodes below
 * the fold can be found, and tap waits for idle so the next step sees its result. Screens opened
 * as new activities are started by hand with launchStarted and closed with returnFrom.
 */
package com.ralterix.bc

import android.app.Activity
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.ralterix.bc.data.model.QuestionItem
import com.ralterix.bc.main.DriveMainActivity
import org.junit.Rule
import org.robolectric.Shadows.shadowOf

/** Starts the app through its launcher activity and uses it as a person would. */
abstract class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<DriveMainActivity>()

    fun tap(text: String) {
        scrollTo(text)
        rule.onNodeWithText(text).performClick()
        rule.waitForIdle()
    }

    fun shows(text: String) {
        scrollTo(text)
        rule.onNodeWithText(text).assertExists()
    }

    /** Scrolls the lists until [text] is on screen; a list that doesn't hold it stays as it is. */
    fun scrollTo(text: String) {
        val lists = rule.onAllNodes(hasScrollToNodeAction())
        // runCatching skips each list that has no matching child, since the scroll action fails
        // there.
        lists.fetchSemanticsNodes().indices.forEach { runCatching { lists[it].performScrollToNode(hasText(text)) } }
        // This final scroll brings the node itself into view inside its scrollable parent, and it
        // fails quietly when the text is absent.
        runCatching { rule.onNodeWithText(text).performScrollTo() }
    }

    /** Taps the options of [question], the right ones or one wrong one, and confirms a multiple choice. */
    fun answer(question: QuestionItem, correct: Boolean) {
        // A wrong answer is the first option index not in the answer. For example, answer [2] with
        // four options picks 0, the "A." option.
        val picks = if (correct) question.answer else listOf(question.options.indices.first { it !in question.answer })
        picks.forEach { tap("${'A' + it}. ${question.options[it]}") }
        if (question.type == 2) tap("确认答案")
    }

    /** Launches the activity the app asked for last, with the main screen paused meanwhile. */
    fun launchStarted(): ActivityScenario<Activity> {
        // Robolectric records started intents instead of launching them; this takes the latest
        // one.
        val intent = shadowOf(rule.activity).nextStartedActivity
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        return ActivityScenario.launch<Activity>(intent).also { rule.waitForIdle() }
    }

    /** Closes [scenario] and resumes the main screen, as the back key would. */
    fun returnFrom(scenario: ActivityScenario<Activity>) {
        scenario.close()
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        rule.waitForIdle()
    }
}
