/*
 * Works out simple and compound interest for a CalculateInterestInfo and publishes the filled-in
 * object through LiveData for the screen to observe. Each calculation writes its result rows,
 * total money paid in and profit back into the object it was given. Each then sets the other
 * interest LiveData to null, so observers get one result at a time. A separate Boolean LiveData
 * records whether the simple-interest flow is selected, while the inflation and after-tax LiveData
 * are only declared here.
 */
package com.privitra.calculateinterest.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.privitra.calculateinterest.model.CalculateInterestInfo
import com.privitra.calculateinterest.model.InterestDto

class MainViewModel : ViewModel() {

    var calculateSimpleInterestLiveData = MutableLiveData<CalculateInterestInfo>()
    var calculateCompoundInterestLiveData = MutableLiveData<CalculateInterestInfo>()
    val isSIFlowLiveData = MutableLiveData<Boolean>()
    val calculateInflationRateLiveData = MutableLiveData<Double>()
    val calculateAmountAfterTaxLiveData = MutableLiveData<Double>()
    private lateinit var calculateInterestInfo: CalculateInterestInfo

    fun calculateSimpleInterest(infoDto: CalculateInterestInfo) {
        val list = arrayListOf<InterestDto>()

        // The flag comes from the duration spinner: a duration in months at a yearly rate adds a
        // divisor of 12. Yearly example: 1000 for 2 at 5 gives profit 100 and total 1100.
        val month = if (infoDto.isRateOfInterestMonthly) 12 else 1

        // A duration in months is turned into years.
        val profit = (infoDto.principalAmount * infoDto.time * infoDto.interestRate) / (100 * month)

        // The single result row has an empty label, unlike the per-period rows of the compound
        // calculation.
        val interest = InterestDto(profit, infoDto.principalAmount + profit, "")

        list.add(interest)

        infoDto.list = list

        // Simple interest has no recurring deposits, so the money paid in is the principal alone.
        infoDto.contribution = infoDto.principalAmount

        infoDto.profit = profit
        // Observers of the compound result receive null before the simple result is posted.
        calculateCompoundInterestLiveData.value = null
        calculateSimpleInterestLiveData.value = infoDto
    }

    fun setSIFlow(isSIFlow: Boolean) {
        isSIFlowLiveData.value = isSIFlow
    }

    /**
     * Compounds once per period for time periods: a month with the monthly flag, where the deposit
     * is monthlyContribution, otherwise a year, where the deposit is twelve times it.
     */
    fun calculateCompoundInterest(infoDto: CalculateInterestInfo) {


        var resultCal = infoDto.principalAmount
        val list = arrayListOf<InterestDto>()
        if (infoDto.isRateOfInterestMonthly) {
            // Total paid in is the principal plus every deposit over the whole duration.
            infoDto.contribution =
                infoDto.principalAmount + infoDto.monthlyContribution * infoDto.time

        } else {

            infoDto.contribution =
                infoDto.principalAmount + infoDto.monthlyContribution * infoDto.time * 12
        }

        // Profit is taken on the balance before this period's deposit. For example, 1000 at 10
        // yearly with no deposits for 2 gives Y1 profit 100 and balance 1100, then Y2 profit 110
        // and balance 1210. A time of 0 skips the loop and leaves an empty list.
        for (i in 1..infoDto.time) {

            val profit = (1 * resultCal * infoDto.interestRate) / 100
            val interest: InterestDto

            if (infoDto.isRateOfInterestMonthly) {
                resultCal += infoDto.monthlyContribution + profit
                interest =
                    InterestDto(
                        profit,
                        resultCal,
                        "M${i}"
                    )
            } else {
                resultCal += infoDto.monthlyContribution * 12 + profit
                interest =
                    InterestDto(
                        profit,
                        resultCal,
                        "Y${i}"
                    )
            }

            list.add(interest)
        }

        // Profit is the final balance less everything paid in, which is 210 in the example above.
        infoDto.profit = resultCal - infoDto.contribution
        infoDto.list = list
        calculateSimpleInterestLiveData.value = null
        calculateCompoundInterestLiveData.value = infoDto
    }


}
