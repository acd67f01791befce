/*
 * Robolectric tests of MainActivity itself: the home screen and toolbar at launch, going back by
 * the up arrow or by back, and the two ads. The ads behave as the ad stubs do, whose loads finish
 * only when the main looper runs.
 */
package com.privitra.calculateinterest

import androidx.appcompat.app.ActionBar

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import com.simplemobiletools.gallery.pro.Admob.FullAds

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * True when the toolbar shows the up arrow.
     */
    private fun MainActivity.upArrowShown() =
        supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0

    @Test
    fun launchShowsHomeWithBothChoices() {
        val activity = launch()
        assertEquals("Interest Calculator", activity.supportActionBar!!.title)
        assertFalse(activity.upArrowShown())
        assertEquals("Simple Interest", activity.text(R.id.si_click))
        assertEquals("Compound Interest", activity.text(R.id.ci_click))
        assertTrue(activity.shown(R.id.ads_view))
    }

    @Test
    fun upAndBackReturnToTheScreenBefore() {
        val activity = launch()
        activity.tap(R.id.si_click)
        assertEquals("Simple Interest", activity.supportActionBar!!.title)
        assertTrue(activity.upArrowShown())
        activity.onSupportNavigateUp()
        idle()
        assertEquals("Interest Calculator", activity.supportActionBar!!.title)
        assertFalse(activity.upArrowShown())

        activity.tap(R.id.ci_click)
        assertEquals("Compound Interest", activity.supportActionBar!!.title)
        activity.back()
        assertEquals("Interest Calculator", activity.supportActionBar!!.title)
        assertTrue(activity.shown(R.id.si_click))
    }

    @Test
    fun bannerIsHiddenUntilLoadedAndHiddenAgainOnFailure() {
        // Only create(), without setup(), and no idle yet, so the stub's posted load has not
        // arrived.
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        val ad = activity.findViewById<AdView>(R.id.ad_view)
        assertFalse(activity.shown(R.id.ad_view))
        // Running the looper delivers onAdLoaded, which shows the banner.
        idle()
        assertTrue(activity.shown(R.id.ad_view))
        // A failed load, sent straight to the listener, hides it again.
        ad.adListener.onAdFailedToLoad(LoadAdError(3, "No fill"))
        assertFalse(activity.shown(R.id.ad_view))
    }

    @Test
    fun interstitialIsRequestedOnStartAndShownOnceLoaded() {
        Robolectric.buildActivity(MainActivity::class.java).create()
        // FullAds holds the interstitial in a static field, read here by reflection.
        val field = FullAds::class.java.getDeclaredField("mInterstitialAd").apply { isAccessible = true }
        val interstitial = field.get(null) as InterstitialAd
        assertEquals("ca-app-pub-3940256099942544/1033173712", interstitial.adUnitId)
        // Not shown before the load. Once the looper delivers the load it is shown with no further
        // call, so showing waits on the load callback.
        assertFalse(interstitial.isShown)
        idle()
        assertTrue(interstitial.isLoaded)
        assertTrue(interstitial.isShown)
    }
}
