/*
 * The launch screen, which picks the first real screen from the Profile stored in Hawk under
 * PROFILE. With no profile, or a profile without babies, it stores a fresh Profile and opens
 * BirthdayActivity. Otherwise it opens MainActivity. In both cases it finishes itself, so back
 * does not return to it.
 */
package com.brarelin.babydreamtracker.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.orhanobut.hawk.Hawk
import com.brarelin.babydreamtracker.R
import com.brarelin.babydreamtracker.models.Profile
import com.brarelin.babydreamtracker.ui.birthday.BirthdayActivity
import com.brarelin.babydreamtracker.ui.main.MainActivity

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val profile = Hawk.get<Profile?>("PROFILE")
        // A missing profile makes profile?.babies null, which isNullOrEmpty also treats as empty.
        if (profile?.babies.isNullOrEmpty()) {
            // Storing a Profile here gives BirthdayViewModel.saveDate a non-null profile to read.
            // It also replaces any stored profile that has no babies.
            Hawk.put("PROFILE", Profile())
            startActivity(
                BirthdayActivity.getIntent(this).apply {
                    flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                }
            )
            finish()
        } else {
            startActivity(
                MainActivity.getIntent(this).apply {
                    flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                }
            )
            finish()
        }
    }
}
