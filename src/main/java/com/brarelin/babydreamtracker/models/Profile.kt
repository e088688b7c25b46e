/*
 * Wraps a nullable list of Baby, and toString prints that list, or "null" when it is unset.
 */
package com.brarelin.babydreamtracker.models

class Profile {
    var babies: List<Baby>? = null

    override fun toString(): String {
        return babies.toString()
    }
}
