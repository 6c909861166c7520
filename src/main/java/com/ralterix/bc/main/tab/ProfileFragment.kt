/*
 * Shows the profile tab: a ComposeView holding only a title bar over the same blue gradient as the
 * other tabs, with an empty Scaffold body. The weather view model comes from viewModels(), so it
 * is scoped to this fragment and passed to TitleBar.
 */
package com.ralterix.bc.main.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import viewmodel.WeatherViewModel

/**
 * 我的标签页
 */
class ProfileFragment : TabFragment() {
    private val weatherViewModel: WeatherViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                Box(modifier = Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color(0xFFD9F7FB), Color(0xFFF2FAFF))))) {
                    // A transparent Scaffold background lets the Box gradient show through.
                    Scaffold(topBar = { TitleBar(weatherViewModel, "我的") }, backgroundColor = Color.Transparent) {}
                }
            }
        }

    companion object {
        fun newInstance(): ProfileFragment = ProfileFragment()
    }
}
