package com.brarelin.babydreamtracker.ui.main

import com.brarelin.babydreamtracker.database.Dream

/**
 * A new dream whose id is this string.
 */
fun String.toDream(): Dream = Dream(this)
