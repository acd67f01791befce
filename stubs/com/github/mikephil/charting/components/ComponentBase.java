// Stand-in for MPAndroidChart's chart components (not served here): the description and the legend
// only keep whether they are enabled.
package com.github.mikephil.charting.components;

public class ComponentBase {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
