/*
 * Checks ConstantUtil's text formatting: formatToCurrency puts commas between thousands, cuts the
 * fraction to two digits without rounding (.567 gives .56), drops a zero fraction, expands
 * exponent notation and turns empty text into empty text; formatROI leaves .0 off a whole rate.
 */
package com.privitra.calculateinterest

import com.privitra.calculateinterest.util.ConstantUtil

import org.junit.Assert.assertEquals
import org.junit.Test

class ConstantUtilTest {

    @Test
    fun formatToCurrencyCapsAndTruncatesTheFraction() {
        assertEquals("1,234.56", ConstantUtil.formatToCurrency("1234.567", 2))
        assertEquals("1,234.5", ConstantUtil.formatToCurrency("1234.5", 2))
        assertEquals("1,000", ConstantUtil.formatToCurrency("1000.0", 2))
        assertEquals("3,000,000,000", ConstantUtil.formatToCurrency("3.0E9", 2))
        assertEquals("", ConstantUtil.formatToCurrency("", 2))
    }

    @Test
    fun formatROIDropsAWholeFraction() {
        assertEquals("5", ConstantUtil.formatROI(5.0))
        assertEquals("5.5", ConstantUtil.formatROI(5.5))
    }
}
