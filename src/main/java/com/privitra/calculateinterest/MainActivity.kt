package com.privitra.calculateinterest

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.privitra.calculateinterest.interface_.IActivityInteraction
import com.privitra.calculateinterest.ui.main.MainFragment
import com.simplemobiletools.gallery.pro.Admob.FullAds

/**
 * Hosts the three screens in one container; every screen after the first goes on the back stack.
 */
class MainActivity : AppCompatActivity(), IActivityInteraction {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, MainFragment.newInstance())
                .commitNow()
            FullAds.fullAds(this)
        }
    }

    override fun updateToolbar(showNavigation: Boolean, title: String) {
        supportActionBar?.title = title
        supportActionBar?.setDisplayHomeAsUpEnabled(showNavigation)
    }

    override fun launchFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .addToBackStack(null)
            .commit()
    }

    // The up arrow goes back one screen, as back does.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
