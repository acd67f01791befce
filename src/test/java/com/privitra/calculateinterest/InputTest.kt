/*
 * Robolectric tests of the input screens' checks and of amount formatting, driven through
 * MainActivity with the helpers in Screens.kt. Calculate checks the starting amount, then the
 * rate, then the duration. It marks only the first of them that is empty or a lone decimal point,
 * and keeps the screen open. Amount fields regroup with commas on each keystroke and are parsed
 * back for the result.
 */
package com.privitra.calculateinterest

import android.widget.EditText

import com.google.android.material.textfield.TextInputLayout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InputTest {

    /**
     * Null when the layout carries no error.
     */
    private fun MainActivity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    @Test
    fun calculateShowsTheFirstMissingFieldsErrorOnly() {
        val activity = launch()
        activity.tap(R.id.si_click)
        activity.tap(R.id.button_calculate)
        assertEquals("Please enter the starting amount", activity.error(R.id.starting_amount))
        assertNull(activity.error(R.id.interest_rate_si))
        assertNull(activity.error(R.id.duration))
        activity.type(R.id.starting_amount_edit_text, ".")
        activity.tap(R.id.button_calculate)
        assertEquals("Please enter the starting amount", activity.error(R.id.starting_amount))

        activity.type(R.id.starting_amount_edit_text, "1000")
        // Typing alone clears the error, before any new Calculate.
        assertNull(activity.error(R.id.starting_amount))
        activity.tap(R.id.button_calculate)
        assertEquals("Please enter the interest rate", activity.error(R.id.interest_rate_si))
        activity.type(R.id.interest_rate_si_edit_text, ".")
        activity.tap(R.id.button_calculate)
        assertEquals("Please enter the interest rate", activity.error(R.id.interest_rate_si))

        activity.type(R.id.interest_rate_si_edit_text, "5")
        activity.tap(R.id.button_calculate)
        assertEquals("Please enter the duration", activity.error(R.id.duration))
        // An error keeps the input screen open, so the title is still that screen's own.
        assertEquals("Simple Interest", activity.supportActionBar!!.title)

        activity.back()
        activity.tap(R.id.ci_click)
        activity.type(R.id.starting_amount_edit_text, "1000")
        activity.tap(R.id.button_calculate)
        assertEquals("Please enter the interest rate", activity.error(R.id.interest_rate_ci))
        assertEquals("Compound Interest", activity.supportActionBar!!.title)
        // The monthly amount is optional; a lone point there counts as no contribution, so the
        // contribution below is the starting amount alone.
        activity.type(R.id.monthly_amount_optional_edit_text, ".")
        activity.calculate(false, "1000", "10", "1")
        assertEquals("1,000", activity.text(R.id.contribution_value))
    }

    @Test
    fun amountsRegroupAsTypedAndAreReadBack() {
        val activity = launch()
        activity.tap(R.id.ci_click)
        val amount = activity.findViewById<EditText>(R.id.starting_amount_edit_text)
        "1234567".forEach { amount.append(it.toString()) }
        assertEquals("1,234,567", amount.text.toString())
        activity.type(R.id.monthly_amount_optional_edit_text, "2500")
        assertEquals("2,500", activity.text(R.id.monthly_amount_optional_edit_text))
        activity.type(R.id.interest_rate_ci_edit_text, "1000")
        activity.type(R.id.duration_edit_text, "1000")
        // Rate and duration take no grouping.
        assertEquals("1000", activity.text(R.id.interest_rate_ci_edit_text))
        assertEquals("1000", activity.text(R.id.duration_edit_text))
        activity.type(R.id.duration_edit_text, "1")
        activity.tap(R.id.button_calculate)
        // 1,234,567 plus 2,500 for each of 12 months in 1 year gives 1,264,567, so the grouped
        // text is read back as plain numbers.
        assertEquals("1,264,567", activity.text(R.id.contribution_value))
    }
}
