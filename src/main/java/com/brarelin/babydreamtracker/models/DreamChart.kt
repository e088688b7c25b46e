/*
 * Holds one chart entry: month and year titles, a duration in minutes and its title.
 */
package com.brarelin.babydreamtracker.models

data class DreamChart(
        var dateMonthTitle: String,
        var dateYearTitle: String,
        var dreamDurationMinutes: Int,
        var dreamDurationTitle: String
)
