/*
 * Inflates an ad layout into this RelativeLayout, starts an AdMob banner load as it is built, and
 * keeps the AdView hidden until an ad arrives. Both constructors store the context and call init.
 * init issues the request and then attaches the listener that switches visibility on load, failure
 * or close.
 */
package com.simplemobiletools.gallery.pro.Admob

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.privitra.calculateinterest.R

class AdsView : RelativeLayout {


    /**
     * Set in init before any other method uses it, which the non-null assertions below depend on.
     */
    var mAdView: AdView? = null
    private var adsHandler: Handler? = null
    private var runnable: Runnable? = null
    var adRequest: AdRequest? = null
    private var con: Context? = null


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        con = context
        init()

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        con = context
        init()
    }

    /**
     * Clearing existing children means a repeated call leaves only the newly inflated layout
     * attached.
     */
    fun init() {
        removeAllViews()
        val view = LayoutInflater.from(context).inflate(R.layout.custom_ads_layout, null)
        mAdView = view.findViewById<AdView>(R.id.ad_view)
        // Stays hidden until onAdLoaded makes it visible.
        mAdView!!.visibility = View.GONE
        initAdView()
        requestLayout()
      removeAllViews()
        addView(view)
    }

    private fun initBannerView() {

    }

    private fun initAdView() {
        adRequest = AdRequest.Builder().build()
        println("==========inside "+ adRequest)
        mAdView!!.loadAd(adRequest)
        loadAdMobAd()
    }

    /**
     * Runs controlAds at once and then re-posts itself every 30000 ms on the view's handler for as
     * long as runnable is set.
     */
    private fun initHandler() {
        adsHandler = Handler()
        runnable = object : Runnable {
            override fun run() {

                controlAds()

                if (runnable != null) handler!!.postDelayed(
                    runnable!!,
                    30000
                )
            }
        }
        if (runnable != null) runnable!!.run()

    }

    private fun controlAds() {

        mAdView!!.visibility = View.VISIBLE

    }

    private fun loadAdMobAd() {

        // A loaded ad shows the banner, and a closed or failed ad hides it again.
        mAdView!!.adListener = object : AdListener() {
            override fun onAdClosed() {
                println("==========inside closed"+ adRequest)
                mAdView!!.visibility = View.GONE
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                println("==========inside onloaded"+ adRequest)
                mAdView!!.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
                mAdView!!.visibility = View.GONE
                println("==========inside failr=ed"+ adRequest)

            }
        }
    }
}
