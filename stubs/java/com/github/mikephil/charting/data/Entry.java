// Stand-in for MPAndroidChart's Entry (not served by any registry): one slice value; slices are drawn in list order.
package com.github.mikephil.charting.data;

public class Entry {

    private final float val;

    public Entry(float val, int xIndex) {
        this.val = val;
    }

    public float getVal() {
        return val;
    }
}
