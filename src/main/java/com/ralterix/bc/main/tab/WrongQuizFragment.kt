/*
 * Hosts the wrong-question tab by setting WrongQuizScreen as ComposeView content, with a weather
 * view model scoped to this fragment. As a TabFragment it is paused when hidden and resumed when
 * shown, and the screen watches those events to refresh.
 */
package com.ralterix.bc.main.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import viewmodel.WeatherViewModel

/**
 * 错题集标签页
 */
class WrongQuizFragment : TabFragment() {
    private val weatherViewModel: WeatherViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { WrongQuizScreen(weatherViewModel) } }

    companion object {
        fun newInstance(): WrongQuizFragment = WrongQuizFragment()
    }
}
