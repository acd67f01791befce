/*
 * End-to-end Robolectric tests from the home screen to the result screen for both calculations.
 * The simple result shows a styled header, the three totals and a pie of profit against the rest.
 * The compound result adds a table with a row per period, and a later calculation shows only its
 * own result. Share saves the result card as a PNG in the cache and starts a chooser for it.
 */
package com.privitra.calculateinterest

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.TypefaceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.github.mikephil.charting.charts.PieChart

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class InterestFlowTest {

    /**
     * Reads the three cells of the row at index; row 0 is the header.
     */
    private fun ViewGroup.row(index: Int) =
        listOf(R.id.tv1, R.id.tv2, R.id.tv3).map { getChildAt(index).findViewById<TextView>(it).text.toString() }

    @Test
    fun simpleInterestShowsProfitAndEndBalance() {
        val activity = launch()
        activity.tap(R.id.si_click)
        assertFalse(activity.shown(R.id.layout_interest_rate_ci))
        assertFalse(activity.shown(R.id.duration_label_ci))
        assertFalse(activity.shown(R.id.monthly_amount_optional))
        activity.calculate(true, "1000", "5", "2")

        assertEquals("Result", activity.supportActionBar!!.title)
        val header = activity.findViewById<TextView>(R.id.header_title).text as Spanned
        assertEquals("Investing 1,000 at 5% annual interest for 2 year(s) gives", header.toString())
        // Four parts of the header carry a TypefaceSpan; only their number is checked.
        assertEquals(4, header.getSpans(0, header.length, TypefaceSpan::class.java).size)
        assertEquals("1,000", activity.text(R.id.contribution_value))
        // 1,000 at 5% a year for 2 years: 1000 × 5 × 2 / 100 = 100.
        assertEquals("100", activity.text(R.id.profit_value))
        assertEquals("1,100", activity.text(R.id.end_balance_value))
        assertFalse(activity.shown(R.id.card_detail))
        val slices = activity.findViewById<PieChart>(R.id.chart).data.dataSet.entries.map { it.value }
        // Slices are percentages of the end balance, 100 / 1100 ≈ 9.09 and the rest ≈ 90.91,
        // compared exactly as floats with no tolerance.
        assertEquals(listOf(100 / 1100f * 100, 100 - 100 / 1100f * 100), slices)

        activity.back()
        // Position 1 switches the duration to months; 24 months is 2 years, so the profit stays
        // 100.
        activity.pick(R.id.spinner_si_duration, 1)
        activity.calculate(true, "1000", "5", "24")
        assertEquals("Investing 1,000 at 5% annual interest for 24 month(s) gives", activity.text(R.id.header_title))
        assertEquals("100", activity.text(R.id.profit_value))
    }

    @Test
    fun compoundInterestListsEachPeriod() {
        val activity = launch()
        activity.tap(R.id.ci_click)
        assertFalse(activity.shown(R.id.interest_rate_si))
        assertFalse(activity.shown(R.id.spinner_si_duration))
        // The rate spinner sets the duration's unit: position 1 labels it Months, 0 Years.
        activity.pick(R.id.spinner_ci_rate, 1)
        assertEquals("Months", activity.text(R.id.duration_label_ci))
        activity.pick(R.id.spinner_ci_rate, 0)
        assertEquals("Years", activity.text(R.id.duration_label_ci))
        activity.calculate(false, "1000", "10", "2")

        assertTrue(activity.shown(R.id.card_detail))
        val rows = activity.findViewById<ViewGroup>(R.id.container_detail_row)
        // A header row plus one row per year.
        assertEquals(3, rows.childCount)
        assertEquals(listOf("Period", "Interest", "Balance"), rows.row(0))
        // 10% compounds yearly: 1000 earns 100 to reach 1,100, which earns 110 to reach 1,210, a
        // profit of 210.
        assertEquals(listOf("Y1", "100", "1,100"), rows.row(1))
        assertEquals(listOf("Y2", "110", "1,210"), rows.row(2))
        assertEquals("1,000", activity.text(R.id.contribution_value))
        assertEquals("210", activity.text(R.id.profit_value))
        assertEquals("1,210", activity.text(R.id.end_balance_value))
    }

    @Test
    fun eachResultShowsTheCalculationJustMade() {
        val activity = launch()
        activity.tap(R.id.ci_click)
        activity.calculate(false, "1000", "10", "2")
        // Two backs: result to compound input, then home.
        activity.back()
        activity.back()
        activity.tap(R.id.si_click)
        activity.calculate(true, "1000", "5", "2")
        // The compound result's table does not carry over to the simple result.
        assertFalse(activity.shown(R.id.card_detail))
        assertEquals("100", activity.text(R.id.profit_value))
    }

    @Test
    fun shareWritesTheCardAndStartsAChooser() {
        val activity = launch()
        activity.tap(R.id.si_click)
        activity.calculate(true, "1000", "5", "2")
        activity.tap(R.id.button_share)

        val file = File(activity.cacheDir, "images/image.png")
        val card = activity.findViewById<View>(R.id.card_view)
        val image = ImageIO.read(file)
        // The PNG matches the card's width and height.
        assertEquals(card.width to card.height, image.width to image.height)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Choose an app", chooser.getStringExtra(Intent.EXTRA_TITLE))
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/png", share.type)
        // The receiver gets read access to the shared URI.
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.privitra.calculateinterest.fileprovider", uri.authority)
        assertEquals(uri, share.data)
    }
}
