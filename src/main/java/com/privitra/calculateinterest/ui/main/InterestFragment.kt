/*
 * Shows the result of an interest calculation kept in the activity-scoped MainViewModel. Observers
 * on the simple and compound LiveData store the latest info and redraw the screen: the header
 * text, a profit-versus-contribution pie chart, the totals and, for compound interest, one row per
 * period. The share button renders the result card to a PNG in the cache directory and offers it
 * to other apps through a FileProvider content URI. The host activity must implement
 * IActivityInteraction, and onAttach enforces this.
 */
package com.privitra.calculateinterest.ui.main

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.privitra.calculateinterest.R
import com.privitra.calculateinterest.custom_view.InterestDetailRow
import com.privitra.calculateinterest.interface_.IActivityInteraction
import com.privitra.calculateinterest.model.CalculateInterestInfo
import com.privitra.calculateinterest.util.ConstantUtil.Companion.DECIMAL_LENGTH
import com.privitra.calculateinterest.util.ConstantUtil.Companion.formatToCurrency
import com.privitra.calculateinterest.util.ConstantUtil.Companion.formatROI
import com.privitra.calculateinterest.util.ConstantUtil.Companion.getSpannableText

import kotlinx.android.synthetic.main.interest_fragment.view.*

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class InterestFragment : Fragment() {
    /**
     * Latest result from either observer; createGraphWithData reads only this field, so it must be
     * set before that call.
     */
    private var calculateInterestInfo: CalculateInterestInfo? = null
    private var viewModel: MainViewModel? = null
    private var interactionInterface: IActivityInteraction? = null

    init {
        viewModel = activity?.let { ViewModelProviders.of(it).get(MainViewModel::class.java) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that lacks the interface fails here at attach time, with a message naming the
        // context, rather than later at a toolbar call.
        interactionInterface = try {
            context as IActivityInteraction
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement IActivityInteraction ")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.interest_fragment, container, false)
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        interactionInterface?.updateToolbar(true, resources.getString(R.string.result))
        activity?.title = resources.getString(R.string.share)
        // Scoped to the activity, so this is the same instance MainFragment uses; a LiveData value
        // set before this fragment opened is delivered as soon as the observer becomes active.
        viewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel::class.java)

        // Both observers write the same field; only the flow just calculated holds a result.
        // Observing with viewLifecycleOwner stops the updates when the view is destroyed.
        viewModel?.let {
            it.calculateSimpleInterestLiveData?.observe(
                    viewLifecycleOwner,
                    object : Observer<CalculateInterestInfo> {
                        override fun onChanged(info: CalculateInterestInfo?) {
                            info?.let {
                                calculateInterestInfo = info
                                // The simple-interest result has no per-period breakdown, so the
                                // detail card is hidden; the compound observer below shows it.
                                requireView().card_detail.visibility =
                                        View.GONE
                                createGraphWithData()
                            }
                        }
                    })
        }
        viewModel?.let {
            it.calculateCompoundInterestLiveData?.observe(
                    viewLifecycleOwner,
                    object : Observer<CalculateInterestInfo> {
                        override fun onChanged(info: CalculateInterestInfo?) {
                            info?.let {
                                calculateInterestInfo = info
                                requireView().card_detail.visibility =
                                        View.VISIBLE
                                createGraphWithData()
                            }
                        }
                    })
        }
        // The share button captures the card as it is drawn at the moment of the click.
        requireView().button_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shareGraphWithBitmap()
            }
        })
    }

    /**
     * Does nothing when no result is stored. Otherwise it builds the header, the pie slices and
     * the totals from the same info, then rebuilds the detail rows, so each call replaces the
     * whole result display.
     */
    private fun createGraphWithData() {
        val pieEntries: ArrayList<PieEntry> = ArrayList()
        val pieDataSet: PieDataSet
        val time: String
        val rateType: String
        calculateInterestInfo?.let { info ->
            if (info.isRateOfInterestMonthly) {
                time = info.time.toString() + " " + resources.getString(R.string.month)
                // In the simple flow the flag sets only the duration's unit; the rate stays annual.
                rateType = resources.getString(if (viewModel?.isSIFlowLiveData?.value == true) R.string.annual else R.string.monthly)
            } else {
                time = info.time.toString() + " " + resources.getString(R.string.year)
                rateType = resources.getString(R.string.annual)
            }
            val principal = formatToCurrency(info.principalAmount.toString(), 1)
            val interestRate = formatROI(info.interestRate) + "%"

            val headerText = String.format(resources.getString(R.string.invest_with_interest_rate),
                    principal,
                    interestRate, rateType, time)

            requireView().header_title.text = activity?.baseContext?.let {
                getSpannableText(it, headerText,
                        principal,
                        interestRate, rateType, time)
            }
            // Profit as a percentage of the end balance (contribution plus profit); the
            // contribution slice is the remainder, so the two slices add up to 100.
            val perProfit = (info.profit / (info.contribution + info.profit) * 100).toFloat()
            val perContribution = 100 - perProfit
            pieEntries.add(PieEntry(perProfit))
            pieEntries.add(PieEntry(perContribution))
            pieDataSet = PieDataSet(pieEntries, "")
            // Colors follow entry order: the accent color goes to the profit slice and button_tint
            // to the contribution slice.
            pieDataSet.setColors(
                    mutableListOf(
                            context?.let { ContextCompat.getColor(it, R.color.colorAccent) },
                            context?.let { ContextCompat.getColor(it, R.color.button_tint) }
                    )
            )
            pieDataSet.sliceSpace = 3f
            pieDataSet.valueTextColor = Color.WHITE
            // Together with setUsePercentValues(true) below, each slice label is drawn as a
            // percentage of the chart total.
            pieDataSet.valueFormatter = PercentFormatter(requireView().chart)
            pieDataSet.valueTextSize = 14f

            requireView().contribution_value.text = formatToCurrency(info.contribution.toString(), DECIMAL_LENGTH)
            requireView().profit_value.text = formatToCurrency(info.profit.toString(), DECIMAL_LENGTH)
            requireView().end_balance_value.text =
                    formatToCurrency((info.contribution + info.profit).toString(), DECIMAL_LENGTH)

            val pieData = PieData(pieDataSet)
            requireView().chart.data = pieData
            requireView().chart.description.isEnabled = false
            requireView().chart.setDrawEntryLabels(false)
            requireView().chart.legend.isEnabled = false
            requireView().chart.isRotationEnabled = false
            requireView().chart.setUsePercentValues(true)
            // The animation starts from the new data; invalidate forces a redraw with the settings
            // applied above.
            requireView().chart.animateXY(700, 700)
            requireView().chart.invalidate()

            addDetailsRowsToCIResult(info)


        }

    }

    /**
     * Clearing first keeps repeated results from stacking rows. The header row is added only when
     * the list has entries, so an empty list leaves the container empty.
     */
    private fun addDetailsRowsToCIResult(calculateInterestInfo: CalculateInterestInfo) {
        requireView().container_detail_row.removeAllViews()
        if (calculateInterestInfo.list.size > 0) {
            val rowHeader = InterestDetailRow(
                    requireContext(),
                    null,
                    0
            )
            rowHeader.addTypeface()
            requireView().container_detail_row?.addView(rowHeader)
        }
        for (interest in calculateInterestInfo.list) {
            val row = InterestDetailRow(
                    requireContext(),
                    null,
                    0
            )
            // Each row shows the period label, the interest earned in that period and the closing
            // balance, each formatted to DECIMAL_LENGTH places.
            row.updateValue(interest.timeLabel,
                    formatToCurrency(interest.interestEarn.toString(), DECIMAL_LENGTH),
                    formatToCurrency(interest.closingBalance.toString(), DECIMAL_LENGTH)
            )
            requireView().container_detail_row?.addView(row)
        }
    }

    fun shareGraphWithBitmap() {
        // The bitmap takes the card's current size, so the card must already be laid out with a
        // non-zero width and height.
        val bitmap: Bitmap = Bitmap.createBitmap(requireView().card_view.width, requireView().card_view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        requireView().card_view.draw(canvas)
        try {
            // The image is written to images/image.png in the cache and replaced on each share. An
            // IOException is only logged, and the code still goes on to share whatever file is at
            // that path.
            val cachePath = File(activity?.cacheDir, "images")
            cachePath.mkdirs()
            val fOut = FileOutputStream("$cachePath/image.png")
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
            fOut.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }


        // Rebuilds the same path as the write above; it must lie under a path configured for this
        // FileProvider authority, or getUriForFile throws.
        val imagePath = File(activity?.cacheDir, "images")
        val newFile = File(imagePath, "image.png")
        val contentUri =
                activity?.baseContext?.let {
                    FileProvider.getUriForFile(
                            it,
                            "com.privitra.calculateinterest.fileprovider",
                            newFile
                    )
                }

        if (contentUri != null) {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            // Grants the receiving app read access to the content URI, which it could not open
            // otherwise.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The MIME type is resolved through the content resolver from the provider, not
            // hard-coded.
            shareIntent.setDataAndType(contentUri, activity?.contentResolver?.getType(contentUri))
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
            startActivity(Intent.createChooser(shareIntent, getString(R.string.choose_an_app)))
        }
    }

    companion object {
        /**
         * Takes no arguments; all data arrives through the shared view model.
         */
        fun newInstance() =
                InterestFragment()
    }
}
