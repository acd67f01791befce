/*
 * A LinearLayout row that inflates a three-text layout into itself. updateValue fills the texts,
 * and addTypeface restyles the row for emphasis.
 */
package com.privitra.calculateinterest.custom_view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.privitra.calculateinterest.R

class InterestDetailRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Inflating into this row lets the findViewById calls below find tv1, tv2, tv3 and
        // div_view on this view.
        inflate(context, R.layout.item_intrest_detail, this)
    }

    /**
     * s1, s2 and s3 go to tv1, tv2 and tv3 in that order, with each view looked up again on every
     * call.
     */
    fun updateValue(s1: String, s2: String, s3: String) {
        findViewById<AppCompatTextView>(R.id.tv1).text=s1
        findViewById<AppCompatTextView>(R.id.tv2).text=s2
        findViewById<AppCompatTextView>(R.id.tv3).text=s3
    }

    /**
     * Sets bold 18sp text and shows div_view. Nothing here reverts these changes.
     */
    fun addTypeface() {
        findViewById<AppCompatTextView>(R.id.tv1).typeface=Typeface.DEFAULT_BOLD
        findViewById<AppCompatTextView>(R.id.tv2).typeface=Typeface.DEFAULT_BOLD
        findViewById<AppCompatTextView>(R.id.tv3).typeface=Typeface.DEFAULT_BOLD
        findViewById<View>(R.id.div_view).visibility=View.VISIBLE

        findViewById<AppCompatTextView>(R.id.tv1).textSize=18f
        findViewById<AppCompatTextView>(R.id.tv2).textSize=18f
        findViewById<AppCompatTextView>(R.id.tv3).textSize=18f

    }
}
