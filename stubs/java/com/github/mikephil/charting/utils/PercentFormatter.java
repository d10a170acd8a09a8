// Stand-in for MPAndroidChart's PercentFormatter (not served by any registry). The stand-in
// PieChart writes no values on its slices, so this formatter is only passed along.
package com.github.mikephil.charting.utils;

public class PercentFormatter {
}
