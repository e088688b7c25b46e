/*
 * A screen for choosing a baby's birth date and saving it into the stored profile. It reads a
 * starting date and a Flow from its intent, shows the date in a card, and opens a DatePickerDialog
 * that cannot go past now. A picked date goes to BirthdayViewModel.setNewDate, whose dateIsValid
 * LiveData enables the OK button. OK saves the date through the view model, then either replaces
 * this screen with MainActivity (MAIN_FLOW) or returns RESULT_OK to the caller (SETTINGS_FLOW).
 */
package com.brarelin.babydreamtracker.ui.birthday

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.brarelin.babydreamtracker.R
import com.brarelin.babydreamtracker.ui.main.MainActivity
import dagger.android.AndroidInjection
import java.text.SimpleDateFormat
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import java.util.Calendar.getInstance
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class BirthdayActivity : AppCompatActivity() {

    @Inject
    lateinit var vmFactory: BirthdayViewModel.Factory

    lateinit var dateFormat: SimpleDateFormat
    lateinit var viewModel: BirthdayViewModel
    var flow: Flow = Flow.MAIN_FLOW

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidInjection.inject(this)
        setContentView(R.layout.activity_birthday)
        viewModel = ViewModelProvider(this, vmFactory).get(BirthdayViewModel::class.java)
        // Null when the extra is missing or was put as null. In that case the card shows today's
        // date.
        viewModel.date = intent?.getSerializableExtra(DATE) as Date?
        flow = intent?.getSerializableExtra(FLOW) as Flow? ?: Flow.MAIN_FLOW
        // dateIsValid starts false, so OK stays disabled until the user picks a date, even when
        // the intent supplied one.
        viewModel.dateIsValid.observe(this) { isValid ->
            val button = findViewById<MaterialButton>(R.id.okButton)
            button.isEnabled = isValid
        }
        dateFormat = SimpleDateFormat(getString(R.string.date_year_full_format), Locale.getDefault())
        findViewById<TextView>(R.id.dateText).text = dateFormat.format(viewModel.date ?: Date())
        findViewById<MaterialCardView>(R.id.dateCard).setOnClickListener {
            // The calendar starts at the current moment, so the picker opens on today rather than
            // on the date already shown.
            val calendar = getInstance()
            val datePicker = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                calendar[YEAR] = year
                // The picker's month is zero-based like Calendar.MONTH, so it is stored as is;
                // picking March gives 2. Hour and minute keep their current-time values.
                calendar[MONTH] = monthOfYear
                calendar[DAY_OF_MONTH] = dayOfMonth
                findViewById<TextView>(R.id.dateText).text =
                    dateFormat.format(calendar.time)
                viewModel.setNewDate(calendar.time)
            }
            DatePickerDialog(
                this, datePicker, calendar[YEAR],
                calendar[MONTH],
                calendar[DAY_OF_MONTH]
            ).apply {
                // Blocks future dates, since a birth date cannot come after now.
                this.datePicker.maxDate = System.currentTimeMillis()
                show()
            }
        }
        findViewById<MaterialButton>(R.id.okButton).setOnClickListener {
            // Saving first means MainActivity, or the caller receiving the result, reads the
            // updated profile.
            viewModel.saveDate()
            when (flow) {
                Flow.MAIN_FLOW -> {
                    finish()
                    startActivity(MainActivity.getIntent(this))
                }
                Flow.SETTINGS_FLOW -> {
                    // No data intent is attached, so the caller gets the result code without
                    // extras.
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    enum class Flow {
        MAIN_FLOW,
        SETTINGS_FLOW;
    }

    companion object {
        const val DATE = "DATE"
        const val FLOW = "FLOW"
        /**
         * birthDate defaults to now. An explicit null is stored as a null extra, and the screen
         * then shows today's date.
         */
        fun getIntent(
            context: Context,
            birthDate: Date? = Date(),
            flow: Flow = Flow.MAIN_FLOW
        ) = Intent(context, BirthdayActivity::class.java)
            .apply { putExtra(DATE, birthDate) }
            .apply { putExtra(FLOW, flow) }
    }
}
