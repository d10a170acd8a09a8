// Stand-in for MPAndroidChart's Legend (not served by any registry): where PieChart lists its
// labels. Only PIECHART_CENTER is drawn (inside the hole); the spacing setters change nothing.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition {
        PIECHART_CENTER
    }

    private LegendPosition position;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
    }

    public void setYOffset(float offset) {
    }
}
