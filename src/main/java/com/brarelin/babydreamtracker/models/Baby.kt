/*
 * Holds a baby's id and birth date, both null until set.
 */
package com.brarelin.babydreamtracker.models

import java.util.Date

class Baby {
    var id: String? = null
    var birthDate: Date? = null
}
