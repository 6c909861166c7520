package viewmodel

import androidx.lifecycle.ViewModel

/** Handed to TitleBar by the tabs; no caller reads a member of it yet. */
class WeatherViewModel : ViewModel()
