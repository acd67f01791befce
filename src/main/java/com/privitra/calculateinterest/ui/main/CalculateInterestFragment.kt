/*
 * Collects the inputs for a simple- or compound-interest calculation, shows the fields for
 * whichever flow the activity-scoped MainViewModel reports, and passes a CalculateInterestInfo to
 * that view model. Each non-null value from isSIFlowLiveData sets isSiView, then hides the other
 * flow's views and attaches watchers, the button handler and spinner adapters. Spinner choices set
 * monthly flags that validate later copies into the calculation input. Tapping calculate runs
 * fieldsValid, parses the fields, asks the view model to compute, hides the keyboard and opens
 * InterestFragment through the host activity, which onAttach requires to implement
 * IActivityInteraction.
 */
package com.privitra.calculateinterest.ui.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.privitra.calculateinterest.R
import com.privitra.calculateinterest.custom_view.CurrencyTextWatcher
import com.privitra.calculateinterest.interface_.IActivityInteraction
import com.privitra.calculateinterest.model.CalculateInterestInfo
import com.privitra.calculateinterest.util.ConstantUtil

/**
 * Registers itself as the item listener on both spinners, so every spinner change arrives in
 * onItemSelected.
 */
class CalculateInterestFragment: Fragment(), AdapterView.OnItemSelectedListener {
    private var interactionInterface: IActivityInteraction? = null
    /**
     * Both flags stay false until onItemSelected sees position 1, so an untouched spinner means
     * the non-monthly option.
     */
    private var isSIMonthlyDuration: Boolean = false
    private var isCIMonthlyRateOfInterest: Boolean = false
    /**
     * Copied from the view model's flow value; setUpView, bindView, validate, fieldsValid and
     * onItemSelected all branch on it.
     */
    private var isSiView: Boolean = false
    private var viewModel: MainViewModel? = null

    companion object {
        fun newInstance() = CalculateInterestFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.calculate_interest_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity rather than the fragment, so this fragment gets the same
        // MainViewModel instance as any other fragment in that activity, including the
        // InterestFragment opened after a calculation.
        viewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel::class.java)
        // Tied to the view lifecycle so the observer stops with this view; null emissions are
        // skipped and each other emission rebuilds the view setup.
        viewModel?.isSIFlowLiveData?.observe(viewLifecycleOwner, Observer {
            it?.let {
                isSiView = it
                setUpView()
                bindView()
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast happens at attach time so updateToolbar and launchFragment can be called
            // later without checks; a host of the wrong type fails at once with a message naming
            // it.
            interactionInterface = context as IActivityInteraction
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement IActivityInteraction ")
        }
    }

    private fun bindView() {
        // Each watcher is given the TextInputLayout that wraps its edit text; the two money fields
        // pass true and the duration and rate fields pass false.
        requireView().findViewById<TextInputEditText>(R.id.starting_amount_edit_text).addTextChangedListener(
            CurrencyTextWatcher(requireView().findViewById(R.id.starting_amount), true))
        requireView().findViewById<TextInputEditText>(R.id.monthly_amount_optional_edit_text).addTextChangedListener(
            CurrencyTextWatcher(requireView().findViewById(R.id.monthly_amount_optional), true))
        requireView().findViewById<TextInputEditText>(R.id.duration_edit_text).addTextChangedListener(
            CurrencyTextWatcher(requireView().findViewById(R.id.duration), false))
        requireView().findViewById<TextInputEditText>(R.id.interest_rate_ci_edit_text).addTextChangedListener(
            CurrencyTextWatcher(requireView().findViewById(R.id.interest_rate_ci), false))
        requireView().findViewById<TextInputEditText>(R.id.interest_rate_si_edit_text).addTextChangedListener(
            CurrencyTextWatcher(requireView().findViewById(R.id.interest_rate_si), false))
        requireView().findViewById<MaterialButton>(R.id.button_calculate).setOnClickListener {
            validate()
        }
        // The simple-interest flow lists durations and the compound flow lists interest options;
        // one adapter instance backs both spinners.
        val adapter = if (isSiView) {
            ArrayAdapter.createFromResource(activity?.applicationContext!!, R.array.duration_array, android.R.layout.simple_spinner_item)
        } else {
            ArrayAdapter.createFromResource(activity?.applicationContext!!, R.array.interest_array, android.R.layout.simple_spinner_item)
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<AppCompatSpinner>(R.id.spinner_si_duration).adapter = adapter
        requireView().findViewById<AppCompatSpinner>(R.id.spinner_si_duration).onItemSelectedListener = this
        requireView().findViewById<AppCompatSpinner>(R.id.spinner_ci_rate).adapter = adapter
        requireView().findViewById<AppCompatSpinner>(R.id.spinner_ci_rate).onItemSelectedListener = this
    }

    private fun setUpView() {
        if (isSiView) {
            requireView().findViewById<LinearLayout>(R.id.layout_interest_rate_ci).visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.duration_label_ci).visibility = View.GONE
            requireView().findViewById<TextInputLayout>(R.id.monthly_amount_optional).visibility = View.GONE
            interactionInterface?.updateToolbar(true, resources.getString(R.string.simple_interest))
        } else {
            requireView().findViewById<TextInputLayout>(R.id.interest_rate_si).visibility = View.GONE
            requireView().findViewById<AppCompatSpinner>(R.id.spinner_si_duration).visibility = View.GONE
            interactionInterface?.updateToolbar(true, resources.getString(R.string.compound_interest))
        }
    }

    /**
     * Nothing is computed unless every required field holds a number. The parsing below relies on
     * that check.
     */
    fun validate() {
        if (!fieldsValid()) {
            return
        }
        // Only the starting amount and the optional monthly amount go through the currency
        // extractor; duration and rate are parsed as plain text.
        val startingAmount = ConstantUtil.extractAmountFromCurrency(requireView().findViewById<TextInputEditText>(R.id.starting_amount_edit_text)?.text.toString())
        val duration = requireView().findViewById<TextInputEditText>(R.id.duration_edit_text)?.text.toString().toInt()
        if (isSiView) {
            val rateOfInterest = requireView().findViewById<TextInputEditText>(R.id.interest_rate_si_edit_text)?.text.toString().toDouble()
            // In this flow the fourth argument carries the monthly-duration flag, the monthly
            // amount is 0.0, and the last three arguments start as an empty list and zeros.
            val calculatorInfo = CalculateInterestInfo(rateOfInterest, startingAmount, duration, isSIMonthlyDuration, 0.0, arrayListOf(), 0.0, 0.0)
            viewModel?.calculateSimpleInterest(calculatorInfo)
        } else {
            // The monthly amount is optional, so empty text becomes 0.0 rather than being parsed.
            val monthlyAmount =    if (requireView().findViewById<TextInputEditText>(R.id.monthly_amount_optional_edit_text)?.text.toString().isEmpty()) {
                0.0
            } else {
                ConstantUtil.extractAmountFromCurrency(requireView().findViewById<TextInputEditText>(R.id.monthly_amount_optional_edit_text)?.text.toString())
            }
            val rateOfInterest = requireView().findViewById<TextInputEditText>(R.id.interest_rate_ci_edit_text)?.text.toString().toDouble()
            // The same fourth argument here carries the monthly-rate flag from the compound
            // spinner instead of the duration flag.
            val calculatorInfo = CalculateInterestInfo(rateOfInterest, startingAmount, duration, isCIMonthlyRateOfInterest, monthlyAmount, arrayListOf(), 0.0, 0.0)
            viewModel?.calculateCompoundInterest(calculatorInfo)
        }
        // Runs only while the fragment has an activity; the duration field serves as the view
        // whose window loses the keyboard.
        activity?.baseContext?.let {
            ConstantUtil.hideSoftKeyboard(it, requireView().findViewById(R.id.duration_edit_text))
        }
        // The calculation is requested before the result screen opens, so InterestFragment starts
        // against a view model that already holds this request.
        interactionInterface?.launchFragment(InterestFragment.newInstance())
    }

    /**
     * Checks run in this order and stop at the first field that is empty or holds no number, such
     * as a lone ".", so one tap shows at most one error.
     */
    private fun fieldsValid(): Boolean {
        if (ConstantUtil.extractAmountFromControlledCurrency(requireView().findViewById<TextInputEditText>(R.id.starting_amount_edit_text)?.text.toString()).toDoubleOrNull() == null) {
            requireView().findViewById<TextInputLayout>(R.id.starting_amount).error = getString(R.string.please_enter_starting_balance)
            return false
        }
        // Only the rate field of the active flow is checked; the hidden flow's field is ignored.
        if (isSiView) {
            if (requireView().findViewById<TextInputEditText>(R.id.interest_rate_si_edit_text)?.text.toString().toDoubleOrNull() == null) {
                requireView().findViewById<TextInputLayout>(R.id.interest_rate_si).error = getString(R.string.please_enter_roi)
                return false
            }
        } else {
            if (requireView().findViewById<TextInputEditText>(R.id.interest_rate_ci_edit_text)?.text.toString().toDoubleOrNull() == null) {
                requireView().findViewById<TextInputLayout>(R.id.interest_rate_ci).error = getString(R.string.please_enter_roi)
                return false
            }
        }
        // Duration is checked only for being non-empty, not for holding a number.
        if (requireView().findViewById<TextInputEditText>(R.id.duration_edit_text)?.text.toString().isEmpty()) {
            requireView().findViewById<TextInputLayout>(R.id.duration).error = getString(R.string.please_enter_duration)
            return false
        }
        return true
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        TODO("Not yet implemented")
    }

    /**
     * Position 1 means monthly and any other position means yearly; for example choosing index 1
     * in the compound flow sets the monthly-rate flag and changes the duration label to the months
     * string, while index 0 restores years.
     */
    override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, position: Int, id: Long) {
        if (isSiView) {
            // The simple flow keeps only the flag, because setUpView hides the compound duration
            // label in this flow.
            isSIMonthlyDuration = position == 1
        } else {
            if (position == 1) {
                isCIMonthlyRateOfInterest = true
                requireView().findViewById<AppCompatTextView>(R.id.duration_label_ci).text = getString(R.string.months)
            } else {
                isCIMonthlyRateOfInterest = false
                requireView().findViewById<AppCompatTextView>(R.id.duration_label_ci).text = getString(R.string.years)
            }
        }
    }
}
