/*
 * Contract for a host to update its toolbar and open a given fragment.
 */
package com.privitra.calculateinterest.interface_

import androidx.fragment.app.Fragment

interface IActivityInteraction {
    fun updateToolbar(showNavigation: Boolean = true, title: String = "")
    fun launchFragment(fragment: Fragment)
}
