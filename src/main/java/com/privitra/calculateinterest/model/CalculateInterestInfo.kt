/*
 * Holds a calculation's inputs as vals and its results, meaning rows, profit and contribution, as
 * vars.
 */
package com.privitra.calculateinterest.model

import java.util.ArrayList

data class CalculateInterestInfo(
    val interestRate: Double,
    val principalAmount: Double,
    val time: Int,
    val isRateOfInterestMonthly: Boolean,
    val monthlyContribution: Double,
    var list: ArrayList<InterestDto>,
    var profit: Double,
    var contribution: Double
)
