package com.ralterix.bc.main.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import viewmodel.WeatherViewModel

/**
 * 错题集标签页
 */
class WrongQuizFragment : Fragment() {
    private val weatherViewModel: WeatherViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { WrongQuizScreen(weatherViewModel) } }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        resumeWhenShown(hidden)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (instance === this) instance = null
    }

    companion object {
        private var instance: WrongQuizFragment? = null

        /** 同一个页面只创建一次，切换标签时显示已添加的实例 */
        fun newInstance(): WrongQuizFragment = instance ?: WrongQuizFragment().also { instance = it }
    }
}
