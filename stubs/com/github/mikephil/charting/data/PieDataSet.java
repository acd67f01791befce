// Stand-in for MPAndroidChart's PieDataSet (not served here): the entries with their slice colours
// and how their values are drawn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    /**
     * Null until set; MPAndroidChart starts with one default colour.
     */
    private List<Integer> colors;
    private float sliceSpace;
    private int valueTextColor;
    private float valueTextSize;
    private PercentFormatter valueFormatter;

    public PieDataSet(List<PieEntry> entries, String label) {
        // The label is ignored here; MPAndroidChart keeps it as the set's label.
        this.entries = entries;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public PercentFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(PercentFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
