/*
 * Checks the main activity's shell: the immersive status bar, the three bottom tabs, how their
 * fragments are reused, hidden and restored, and the double-press back exit. tabs filters
 * fragments by container id, so the helpers count only tab fragments. assertVisible checks that
 * exactly the fragments of one type are shown. ExitTrap stands in for the process exit, so the
 * last back press can be observed.
 */
package com.ralterix.bc

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralterix.bc.main.tab.DriveHomeFragment
import com.ralterix.bc.main.tab.ProfileFragment
import com.ralterix.bc.main.tab.WrongQuizFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import res.R
import java.io.File
import java.security.Permission
import java.time.Duration

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DriveMainActivityTest : AppTest() {

    /** J1; also writes the first screen to target/start-screen.png. */
    @Test
    fun startsWithImmersiveBarTabsAndHome() {
        val activity = rule.activity
        val decor = activity.window.decorView
        // The light-status-bar flag means dark icons over the transparent bar.
        assertTrue(decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)
        val menu = activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view).menu
        assertEquals(listOf("首页", "错题集", "我的"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        shows("顺序练习")
        // Only the home fragment exists before any other tab is opened.
        assertTrue(tabs().single() is DriveHomeFragment)

        // Drawing the decor view into a bitmap of its own size gives the PNG written below.
        // GraphicsMode NATIVE lets Robolectric render real pixels.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun tabsShowTheirFragmentAndReuseOnesSeenBefore() {
        val home = tabs().single()
        tapTab(R.id.navigation_tab_2)
        tapTab(R.id.navigation_tab_3)
        assertVisible<ProfileFragment>()
        tapTab(R.id.navigation_tab_2)
        assertVisible<WrongQuizFragment>()
        shows("答对后自动移除错题")
        tapTab(R.id.navigation_tab_1)
        // Each tab is added once. After visiting all three, the container holds three fragments
        // and home is still the first instance.
        assertEquals(3, tabs().size)
        assertSame(home, tabs().first())
        assertVisible<DriveHomeFragment>()
    }

    @Test
    fun tabsRestoredAfterRecreationAreShownNotAddedAgain() {
        tapTab(R.id.navigation_tab_2)
        // Recreation restores home and the wrong-book fragment from saved state. Opening tab 2
        // again must show the restored one, keeping the count at two.
        rule.activityRule.scenario.recreate()
        rule.waitForIdle()
        assertVisible<DriveHomeFragment>()
        tapTab(R.id.navigation_tab_2)
        assertEquals(2, tabs().size)
        assertVisible<WrongQuizFragment>()
    }

    @Test
    fun backKeyWarnsThenLeavesWithinTwoSeconds() {
        pressBack()
        assertEquals("双击退出!", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        // Letting two seconds pass ends the window, so the second press warns again rather than
        // exiting.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        pressBack()
        assertEquals("双击退出!", ShadowToast.getTextOfLatestToast())

        val trap = ExitTrap()
        System.setSecurityManager(trap)
        try {
            // This third press comes right after the second, inside the window. The trap's
            // exception is caught here.
            runCatching { pressBack() }
        } finally {
            System.setSecurityManager(null)
        }
        assertEquals(1, trap.status)
    }

    private fun tapTab(id: Int) {
        rule.activity.findViewById<View>(id).performClick()
        rule.waitForIdle()
    }

    private fun pressBack() {
        rule.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        rule.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // Runs anything the key handling posted, such as the toast, before the assertions.
        ShadowLooper.idleMainLooper()
    }

    /** The fragments in the tab container; ImmersionBar adds one of its own elsewhere. */
    private fun tabs() = rule.activity.supportFragmentManager.fragments.filter { it.id == R.id.main_content_layout }

    private inline fun <reified T : Fragment> assertVisible() {
        tabs().forEach { assertEquals(it is T, !it.isHidden) }
    }

    /** Stops the app's System.exit, so that the test run goes on. */
    private class ExitTrap : SecurityManager() {
        var status: Int? = null
        override fun checkPermission(perm: Permission) {}
        override fun checkExit(status: Int) {
            this.status = status
            throw SecurityException("exit $status")
        }
    }
}
