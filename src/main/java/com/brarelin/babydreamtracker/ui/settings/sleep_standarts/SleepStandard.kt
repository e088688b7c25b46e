/*
 * Value holder for one standards row: age, total, night and day hour ranges, a sleep-count range
 * and a selection flag, all ranges defaulting to 0..0.
 */
package com.brarelin.babydreamtracker.ui.settings.sleep_standarts

import android.util.Range

data class SleepStandard(
        var ageRange: Range<Double> = Range(0.0, 0.0),
        var dailyHoursRange: Range<Double> = Range(0.0, 0.0),
        var nightHoursRange: Range<Double> = Range(0.0, 0.0),
        var dayHoursRange: Range<Double> = Range(0.0, 0.0),
        var sleepsCountRange: Range<Int> = Range(0, 0),
        var isSelected: Boolean = false
)
