// Stand-in for MPAndroidChart's PieChart (not served by any registry): a plain view that draws
// the slices of its PieData in the data set's colours, a white hole, and the legend labels inside
// the hole; without data it shows the no-data text. No touch rotation, highlight or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

import java.util.List;

/**
 * Unlike MPAndroidChart's PieChart, this stub draws no description, no transparent circle, no
 * center text and no slice labels. The setters for these, along with setCenterTextTypeface and
 * setDragDecelerationFrictionCoef, store nothing.
 */
public class PieChart extends View {

    private PieData data;
    private final Legend legend = new Legend();
    /**
     * The library starts with a default no-data message. Here the text is empty, so a chart
     * without data draws nothing until setNoDataText is called.
     */
    private String noDataText = "";
    private float holeRadius = 50f;
    private float rotationAngle = 270f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textPaint.setColor(Color.rgb(51, 51, 51));
    }

    public void setDescription(String description) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setCenterTextTypeface(Typeface typeface) {
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setDrawSliceText(boolean enabled) {
    }

    public void highlightValues(Object[] highlights) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (data == null || data.getDataSet() == null) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, cx, cy, textPaint);
            return;
        }
        List<Entry> entries = data.getDataSet().getYVals();
        List<Integer> colors = data.getDataSet().getColors();
        float total = 0;
        for (Entry e : entries) {
            total += e.getVal();
        }
        float radius = Math.min(cx, cy);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total > 0 ? entries.get(i).getVal() / total * 360f : 0;
            paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        if (legend.getPosition() == Legend.LegendPosition.PIECHART_CENTER && data.getXVals() != null) {
            int rows = Math.min(entries.size(), data.getXVals().size());
            float line = textPaint.getTextSize() * 1.5f;
            float square = textPaint.getTextSize() * 0.8f;
            float y = cy - line * rows / 2f + line / 2f;
            textPaint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < rows; i++) {
                String label = data.getXVals().get(i);
                float left = cx - (square * 1.5f + textPaint.measureText(label)) / 2f;
                paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
                canvas.drawRect(left, y - square / 2f, left + square, y + square / 2f, paint);
                canvas.drawText(label, left + square * 1.5f, y + textPaint.getTextSize() / 3f, textPaint);
                y += line;
            }
        }
    }
}
