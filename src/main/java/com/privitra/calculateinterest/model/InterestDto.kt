/*
 * One row of interest earned and closing balance, with an optional label.
 */
package com.privitra.calculateinterest.model

data class InterestDto(
    val interestEarn: Double,
    val closingBalance: Double,
    val timeLabel: String = ""
)
