/*
 * Hosts three bottom-navigation tabs in one container and shows one tab fragment at a time by
 * hiding every tracked fragment, then showing or adding the chosen one. onCreate sets up the two
 * prefs stores and the status bar, inflates the layout, and opens the home tab through initView.
 * The back button exits only on a second press within two seconds of the first. That second press
 * sends the task to the back and kills the process.
 */
package com.ralterix.bc.main

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationBarView
import com.gyf.immersionbar.ImmersionBar
import com.ralterix.bc.main.tab.DriveHomeFragment
import com.ralterix.bc.main.tab.ProfileFragment
import com.ralterix.bc.main.tab.WrongQuizFragment
import databinding.MainActivityBinding
import app.prefs.AnswerRecordPrefs
import app.prefs.SubjectDaysPrefs
import res.R
import util.ToastUtil

class DriveMainActivity : AppCompatActivity(), NavigationBarView.OnItemSelectedListener {

   private lateinit var binding: MainActivityBinding

    /**
     * Every fragment added to the container, so each switch can hide them all first; after a
     * recreation, the ones the system restored there.
     */
    private val fragments by lazy {
        // Built on first use, which is in initView after super.onCreate, so restored fragments are
        // already attached. The list stays mutable because switchFragment appends newly added tabs
        // to it.
        supportFragmentManager.fragments.filterTo(ArrayList<Fragment>()) { it.id == R.id.main_content_layout }
    }

    /**
     * Each tab's fragment, made once, so a tab seen before is only shown again.
     */
    private val homeFragment by lazy { fragments.find { it is DriveHomeFragment } ?: DriveHomeFragment.newInstance() }
    /**
     * Like homeFragment, this reuses a restored instance before creating a new one, so a
     * recreation does not add a duplicate.
     */
    private val wrongQuizFragment by lazy { fragments.find { it is WrongQuizFragment } ?: WrongQuizFragment.newInstance() }
    private val profileFragment by lazy { fragments.find { it is ProfileFragment } ?: ProfileFragment.newInstance() }

    /**
     * 初始化页面
     */
    private fun initView() {
        binding.bottomNavView.setOnItemSelectedListener(this)
        // 设置底部按钮选中与未选中时文字和图标的颜色
        val barColorList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(
                Color.parseColor("#0076FF"),    // 选中时图标文字的颜色
                Color.parseColor("#637A99")   //  未选中时图标文字的颜色（暗色的）
            )
        )
        // Icons and text share one list. A state list picks the first matching entry, so the
        // checked entry must come before the empty catch-all.
        binding.bottomNavView.itemIconTintList = barColorList
        binding.bottomNavView.itemTextColor = barColorList
        // Opens on the home tab. After a recreation the restored home fragment is found, so it is
        // shown rather than added again.
        switchFragment(homeFragment)
    }

    /**
     * 隐藏所有fragment
     */
    private fun hideAllFragments() {
        // Each hide is its own committed transaction. Commits are queued in order, so they run
        // before the show that switchFragment commits next.
        fragments.forEach {
            supportFragmentManager.beginTransaction().apply {
                hide(it)
            }.commit()
        }
    }

    /**
     * Set by the first back press; cleared 2 s later by the posted reset.
     */
    private var exitPending = false      //退出标志

    /**
     * 2秒后重置退出标志位
     */
    private fun resetExitPending() {
        exitPending = false
    }

    /**
     * 切换fragment
     */
    private fun switchFragment(fragment: Fragment) {
        hideAllFragments()
        val transaction = supportFragmentManager.beginTransaction()
        // For example, the first tap on tab 2 adds wrongQuizFragment and records it. Tapping tab 1
        // later hides both tabs and only shows home.
        if (fragments.contains(fragment)) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.main_content_layout, fragment)
            fragments.add(fragment)
        }
        transaction.commit()
    }

    /**
     * 底部按钮点击事件监听
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.navigation_tab_1) {
            switchFragment(homeFragment)
        }
        else if (menuItem.itemId == R.id.navigation_tab_2) {
            switchFragment(wrongQuizFragment)
        }
        else if (menuItem.itemId == R.id.navigation_tab_3) {
            switchFragment(profileFragment)
        }
        // Returns true even for an unmatched id, so the bar still marks that item selected.
        return true
    }

    /**
     * 双击退出app
     */
    override fun onBackPressed() {
        if (exitPending) {
            moveTaskToBack(true)
            // 结束当前进程
            Process.killProcess(Process.myPid())
            System.exit(1)
            super.onBackPressed()
        } else {
            exitPending = true
            ToastUtil.show(this, "双击退出!")
            val handler = Handler(Looper.getMainLooper())
            // The delayed reset is never cancelled, so it also fires if the activity finishes
            // first.
            handler.postDelayed({ this.resetExitPending() }, 2000)
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both stores are set up before initView creates and adds the first tab fragment.
        AnswerRecordPrefs.init(this)    //  初始化答题记录缓存
        SubjectDaysPrefs.init(this)

        /* 沉浸式状态栏 */
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()

        /**视图绑定*/
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)


        /**初始化页面*/
        initView()
    }

}
