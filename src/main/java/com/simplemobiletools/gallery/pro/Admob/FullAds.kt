/*
 * Loads one interstitial ad and shows it as soon as loading finishes. fullAds must run before
 * showFullAds, since the lateinit field is only set there. Each call replaces the shared
 * interstitial.
 */
package com.simplemobiletools.gallery.pro.Admob

import android.content.Context

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.privitra.calculateinterest.R

class FullAds {
companion object {
    private lateinit var mInterstitialAd: InterstitialAd

    fun fullAds(context: Context) {

        mInterstitialAd = InterstitialAd(context)
        mInterstitialAd.adUnitId = context.resources.getString(R.string.full_ads_id)
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                showFullAds()
            }

        }


        requestNewInterstitial()
    }

    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }

    fun showFullAds() {

        // Does nothing when no ad has loaded yet.
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()

        }

    }
}
}
