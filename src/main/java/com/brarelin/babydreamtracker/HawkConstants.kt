/*
 * Holds shared string key constants, each equal to its own name, for stored app values.
 */
package com.brarelin.babydreamtracker

class HawkConstants {
	companion object {
		const val PROFILE = "PROFILE"
		const val RATE_DIALOG_IS_SHOWN = "RATE_DIALOG_IS_SHOWN"
		const val PURCHASES = "PURCHASES"
		const val SELECTED_SOUND = "SELECTED_SOUND"
		const val STATS_LAUNCH_COUNT = "STATS_LAUNCH_COUNT"
		const val APP_LAUNCH_COUNT = "APP_LAUNCH_COUNT"
	}
}
