/*
 * Start screen with two choices, simple or compound interest. Each click first records on the
 * activity-scoped MainViewModel which flow was picked, then asks the host activity to show
 * CalculateInterestFragment. Later screens read that flag, so the order matters.
 */
package com.privitra.calculateinterest.ui.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.privitra.calculateinterest.R
import com.privitra.calculateinterest.interface_.IActivityInteraction

import kotlinx.android.synthetic.main.main_fragment.view.*

class MainFragment : Fragment() {

    private var viewModel: MainViewModel? = null
    private var interactionInterface: IActivityInteraction? = null

    companion object {
        fun newInstance() = MainFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.main_fragment, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement IActivityInteraction; otherwise attaching fails with a
        // message naming the context.
        interactionInterface = try {
            context as IActivityInteraction
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement IActivityInteraction ")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated has set the listeners, but before the user can click, so the
        // calls there find the view model already set.
        viewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel::class.java)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        interactionInterface?.updateToolbar(false, resources.getString(R.string.interest_calculator))
        requireView().si_click.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The flag is set before the launch so that the next fragment sees the simple flow
                // selected.
                viewModel?.setSIFlow(true)
                interactionInterface?.launchFragment(CalculateInterestFragment.newInstance())
            }
        })
        requireView().ci_click.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                viewModel?.setSIFlow(false)
                interactionInterface?.launchFragment(CalculateInterestFragment.newInstance())
            }
        })

    }
}
