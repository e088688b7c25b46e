/*
 * An activity result contract that opens BirthdayActivity from a Bundle carrying the DATE and FLOW
 * extras. It returns the result intent's extras only when the screen finished with RESULT_OK.
 */
package com.brarelin.babydreamtracker.ui.birthday

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import java.util.Date

class BirthContractResult : ActivityResultContract<Bundle, Bundle?>() {

    override fun createIntent(context: Context, bundle: Bundle): Intent {
        // FLOW must be in the bundle, because the cast to a non-null Flow throws when it is
        // missing. A missing DATE simply becomes null.
        return BirthdayActivity.getIntent(
            context = context,
            birthDate = bundle.getSerializable(BirthdayActivity.DATE) as Date?,
            flow = bundle.getSerializable(BirthdayActivity.FLOW) as BirthdayActivity.Flow
        )
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Bundle? {
        // Cancelled results and results without a data intent both come back as null.
        return if (resultCode != Activity.RESULT_OK || intent == null) null
        else intent.extras
    }

}
