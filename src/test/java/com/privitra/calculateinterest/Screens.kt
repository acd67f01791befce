/*
 * Drives the app as a user would, and each action ends with idle(), which runs the main looper's
 * queued tasks. Work the action posted, such as fragment commits and the stub ads' callbacks, is
 * then done before the test looks.
 */
package com.privitra.calculateinterest

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Test helpers that use the screens as a user would, through MainActivity. */
fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun MainActivity.tap(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

fun MainActivity.type(id: Int, text: String) {
    findViewById<EditText>(id).setText(text)
    idle()
}

fun MainActivity.pick(spinnerId: Int, position: Int) {
    findViewById<Spinner>(spinnerId).setSelection(position)
    idle()
}

fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

/**
 * Checks only the view's own visibility, not whether a parent hides it.
 */
fun MainActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

fun MainActivity.back() {
    onBackPressed()
    idle()
}

/** Fills the input screen that is open (simple or compound) and taps Calculate. */
fun MainActivity.calculate(simple: Boolean, amount: String, rate: String, duration: String) {
    type(R.id.starting_amount_edit_text, amount)
    // The two input screens use different rate fields.
    type(if (simple) R.id.interest_rate_si_edit_text else R.id.interest_rate_ci_edit_text, rate)
    type(R.id.duration_edit_text, duration)
    tap(R.id.button_calculate)
}
