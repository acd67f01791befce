/*
 * Helpers that turn amount text into numbers and back, format rates, hide the soft keyboard and
 * style parts of a string. formatToCurrency groups digits in thousands and keeps up to a given
 * count of typed decimals. It does this through one shared DecimalFormat whose pattern is reset on
 * every call. extractAmountFromCurrency and extractAmountFromControlledCurrency reverse that
 * grouping by removing commas.
 */
package com.privitra.calculateinterest.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TypefaceSpan
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.privitra.calculateinterest.R

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.floor

class ConstantUtil {

    companion object {

        const val DECIMAL_LENGTH = 2
        const val CURRENCY_FORMAT = "#,###"
        const val DOT = "."
        const val EMPTY_STRING = ""
        /**
         * Locale.ENGLISH makes the grouping sign a comma and the decimal sign a dot, which the
         * comma removal and the DOT check rely on.
         */
        private val numberFormat =
            NumberFormat.getNumberInstance(Locale.ENGLISH) as DecimalFormat

        fun formatDouble(amount: Double): String {
            // Always prints two decimals, e.g. 12.3 gives "12.30".
            return String.format("%.2f", amount)
        }

        fun extractAmountFromControlledCurrency(amount: String): String {
            return amount.replace("[,]".toRegex(), "")
        }


        fun extractAmountFromCurrency(amount: String): Double {
            val amountStr = amount.replace("[,]".toRegex(), "")
            // Text with no number in it, such as "" or a lone ".", counts as 0.0.
            return amountStr.toDoubleOrNull() ?: 0.0
        }

        /**
         * Whole finite values drop the ".0": 5.0 gives "5", while 5.25 stays "5.25".
         */
        fun formatROI(variable: Double) : String{
            return if (variable == floor(variable) && !variable.isInfinite()) {
                variable.toInt().toString()
            } else {
                variable.toString()
            }
        }

        /**
         * Example: "1234567" gives "1,234,567". "1234.567" with decimalLen 2 gets the pattern
         * "#,###.00" and gives "1,234.56".
         */
        fun formatToCurrency(amount: String, decimalLen: Int) : String {
            var result = EMPTY_STRING
            if (amount.isEmpty()) {
                return EMPTY_STRING
            }
            // Text that is not a number yet, such as a lone ".", is left as typed.
            val value = amount.toDoubleOrNull() ?: return amount

            // A whole value is rewritten through BigDecimal, which turns "1e3" into "1000" and
            // makes "12.0" lose its decimal part.
            val plainAmount = if (value==floor(value) && !value.isInfinite() ) {
                BigDecimal(value).toPlainString()
            } else {
                amount
            }
            // convert it into decimal

            val decimal = BigDecimal(plainAmount)
            // Decimal places are added to the pattern only when the text still holds a dot, never
            // more than were typed or than decimalLen.
            if (plainAmount.contains(DOT)) {
                numberFormat.applyPattern(CURRENCY_FORMAT + DOT + getDecimalPattern(plainAmount,decimalLen))
                // DOWN truncates extra digits instead of rounding them, so the shown amount never
                // exceeds what was typed.
                numberFormat.roundingMode = RoundingMode.DOWN
            } else {
                numberFormat.applyPattern(CURRENCY_FORMAT)
            }
            try {
                result = numberFormat.format(decimal)
            } catch (e: NumberFormatException) {
            }

            return result
        }

        /**
         * Counts the characters after the first dot, capped at decimalLen, as "0"s: "3.14159" with
         * 2 gives "00", and "3.1" gives "0".
         */
        private fun getDecimalPattern(str: String,decimalLen: Int): String {
            val decimalCount: Int = str.length - str.indexOf(DOT) - 1
            val decimalPattern = StringBuilder()
            var i = 0
            while (i < decimalCount && i < decimalLen) {
                decimalPattern.append("0")
                i++
            }
            return decimalPattern.toString()
        }

        fun hideSoftKeyboard(context: Context, view: View?) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // With a null view nothing is hidden.
            if (view != null) imm.hideSoftInputFromWindow(view.windowToken,0)
        }


        /**
         * Only the first occurrence of each argument in sourceString gets the typeface named by
         * the string resource. Arguments not found are skipped. SPAN_EXCLUSIVE_INCLUSIVE extends
         * the style to text inserted at the end of a span.
         */
        fun getSpannableText(
            context: Context,
            sourceString: String,
            vararg arguments: String
        ): SpannableStringBuilder {
            val spanBuilder = SpannableStringBuilder(sourceString)
            for (i in arguments.indices) {
                val start = sourceString.indexOf(arguments[i])
                val end = sourceString.indexOf(arguments[i]) + arguments[i].length
                if (start >= 0 && end >= 0) spanBuilder.setSpan(
                    TypefaceSpan(context.getString(R.string.roboto_medium)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            return spanBuilder
        }


    }
}
