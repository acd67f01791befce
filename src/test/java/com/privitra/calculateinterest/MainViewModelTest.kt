/*
 * Checks MainViewModel's sums directly, reading each result from its LiveData; info builds the
 * input with a principal of 1000.
 */
package com.privitra.calculateinterest

import com.privitra.calculateinterest.model.CalculateInterestInfo
import com.privitra.calculateinterest.model.InterestDto
import com.privitra.calculateinterest.ui.main.MainViewModel

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {

    private fun info(rate: Double, time: Int, monthly: Boolean, contribution: Double = 0.0) =
        CalculateInterestInfo(rate, 1000.0, time, monthly, contribution, arrayListOf(), 0.0, 0.0)

    @Test
    fun simpleInterestInMonthsDividesTheDurationByTwelve() {
        val viewModel = MainViewModel()
        viewModel.calculateSimpleInterest(info(5.0, 2, true))
        val result = viewModel.calculateSimpleInterestLiveData.value!!
        // Monthly durations count as twelfths of a year: 1000 × 5% × 2 / 12 ≈ 8.33.
        assertEquals(1000.0 * 2 * 5 / (100 * 12), result.profit, 1e-9)
        assertEquals(1000.0, result.contribution, 0.0)
    }

    @Test
    fun compoundContributionsCountPerPeriodAndEarnFromTheNextOne() {
        val viewModel = MainViewModel()
        viewModel.calculateCompoundInterest(info(1.0, 2, true, 100.0))
        val monthly = viewModel.calculateCompoundInterestLiveData.value!!
        // A 1.0 rate gives 1% per month here: 1000 earns 10 and gets 100 added to reach 1110,
        // which earns 11.1 to reach 1221.1, so each contribution earns from the next month.
        assertEquals(listOf(InterestDto(10.0, 1110.0, "M1"), InterestDto(11.1, 1221.1, "M2")), monthly.list)
        assertEquals(1200.0, monthly.contribution, 0.0)
        assertEquals(21.1, monthly.profit, 1e-9)

        viewModel.calculateCompoundInterest(info(10.0, 1, false, 100.0))
        val yearly = viewModel.calculateCompoundInterestLiveData.value!!
        // In years a contribution counts 12 times a year: 1000 earns 100, and adding 1200 gives
        // 2300.
        assertEquals(listOf(InterestDto(100.0, 2300.0, "Y1")), yearly.list)
        assertEquals(2200.0, yearly.contribution, 0.0)
    }
}
