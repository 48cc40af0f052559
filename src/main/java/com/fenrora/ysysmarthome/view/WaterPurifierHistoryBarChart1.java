/*
 * Draws a water history bar chart. A left column holds the unit captions and the 0, half and max
 * labels, a bottom row holds one label per entry, and each entry gets an orange used-water bar
 * with a green purified-water bar over it. setData copies the entries and computes a rounded scale
 * maximum. onMeasure derives the plot area from the view size and the text height, and onDraw
 * paints the axis, the labels and then the bars from those shared fields. setDataAndUnit also
 * triggers a redraw.
 */
package com.fenrora.ysysmarthome.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.fenrora.ysysmarthome.bean.WaterPurifierHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class WaterPurifierHistoryBarChart1 extends View {

    int chartStartX, chartStartY, chartEndX, chartEndY, yAxisWidth, xAxisHeight;

    /**
     * yAxisScaleMax stays 0 until setData runs calculateYAxis.
     */
    int yAxisScaleMax = 0, barWidth = 10;
    float yAxisTextSize = 15, xAxisTextSize = 12;
    String yAxisStartUnit = "Date", yAxisEndUnit = "L";
    List<WaterPurifierHistoryBean> dataList = new ArrayList<>();

    public WaterPurifierHistoryBarChart1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        barWidth = dp2px(10);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The left seventh of the width holds the y labels, so a 700 px view plots from x 100 to
        // 700.
        chartStartX = yAxisWidth = getMeasuredWidth() / 7;
        chartEndX = getMeasuredWidth();

        Paint p = new Paint();
        Rect rect = new Rect();
        p.setTextSize(sp2px(yAxisTextSize));
        p.getTextBounds("D", 0, 1, rect);
        // Vertical margins scale with text height. For a glyph 11 px tall, xAxisHeight is 33 and
        // chartStartY is 33/2*3 = 48, and chartEndY leaves the same 48 px at the bottom.
        xAxisHeight = rect.height() * 3;
        chartStartY = xAxisHeight / 2 * 3;
        chartEndY = getMeasuredHeight() - xAxisHeight / 2 * 3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLeftYAxis(canvas);
        drawBottomXAxis(canvas);
        drawBars(canvas);
    }

    private void drawLeftYAxis(Canvas canvas) {
        Paint p = new Paint();
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(sp2px(yAxisTextSize));

        int yAxisWitdh = chartStartX;
        p.setColor(Color.GRAY);
        //y start unit
        canvas.drawText(yAxisStartUnit, yAxisWitdh / 2, getMeasuredHeight() - xAxisHeight / 2, p);
        //y end unit
        canvas.drawText(yAxisEndUnit, yAxisWitdh / 2, xAxisHeight / 2 + xAxisHeight / 3, p);
        p.setColor(Color.BLACK);
        //y 0
        canvas.drawText("0", yAxisWitdh / 2, chartEndY + xAxisHeight / 6, p);
        //y middle
        canvas.drawText(String.valueOf(yAxisScaleMax / 2), yAxisWitdh / 2, (chartStartY + chartEndY) / 2 + xAxisHeight / 6, p);
        //y max
        canvas.drawText(String.valueOf(yAxisScaleMax), yAxisWitdh / 2, chartStartY + xAxisHeight / 6, p);

        //axis line
        p.setColor(Color.GRAY);
        // Grid lines mark only the max and half values; no line is drawn at zero.
        canvas.drawLine(yAxisWitdh, chartStartY, getMeasuredWidth(), chartStartY, p);
        canvas.drawLine(yAxisWitdh, (chartStartY + chartEndY) / 2, getMeasuredWidth(), (chartStartY + chartEndY) / 2, p);
    }

    /**
     * draw bottom x axis
     *
     * @param canvas
     */
    private void drawBottomXAxis(Canvas canvas) {
        Paint p = new Paint();
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(sp2px(xAxisTextSize));

        // The plot is split into size+1 slots and entry i is centred on slot i+1. With 6 entries
        // over 600 px, the interval is 85 and the centres run from 185 to 610. An empty list
        // divides by 1 and draws nothing.
        int intervalWidth = (chartEndX - chartStartX) / (dataList.size() + 1);

        for (int i = dataList.size() - 1; i >= 0; --i) {

            // The last entry gets the marker dot, and its label keeps the same blue paint.
            if (i == dataList.size() - 1) {
                p.setColor(Color.BLUE);
                //小圆点标识当天
                canvas.drawCircle(chartStartX + (i + 1) * intervalWidth, getMeasuredHeight() - xAxisHeight / 4, xAxisHeight / 12, p);
            } else {
                p.setColor(Color.BLACK);
            }
            String xAxisScale;
            // The unit string picks the label getter. Any value other than date or week falls
            // through to the month label.
            if (yAxisStartUnit.equalsIgnoreCase("date")) {
                xAxisScale = dataList.get(i).getDayUnit();
            } else if (yAxisStartUnit.equalsIgnoreCase("week")) {
                xAxisScale = dataList.get(i).getWeekUnit();
            } else {
                xAxisScale = dataList.get(i).getMonthUnit();
            }
            canvas.drawText(xAxisScale, chartStartX + (i + 1) * intervalWidth, getMeasuredHeight() - xAxisHeight / 2, p);
        }
    }

    /**
     * draw used water bars, with purified water bars on top
     *
     * @param canvas
     */
    private void drawBars(Canvas canvas) {

        int intervalWidth = (chartEndX - chartStartX) / (dataList.size() + 1);
        Paint p = new Paint();

        for (int i = dataList.size() - 1; i >= 0; --i) {

            WaterPurifierHistoryBean historyBean = dataList.get(i);

            if (historyBean.getUsedWater() != 0) {
                p.setColor(Color.parseColor("#FFBB41"));
                int centerX = chartStartX + (i + 1) * intervalWidth;
                // The bar height is the value's share of yAxisScaleMax times the plot height,
                // measured up from chartEndY. The purified bar is drawn over the used bar and only
                // when used water is nonzero.
                int rectTop = (int) (chartEndY - historyBean.getUsedWater() / yAxisScaleMax * (chartEndY - chartStartY));
                RectF rect = new RectF(centerX - barWidth / 2, rectTop, centerX + barWidth / 2, chartEndY);
                canvas.drawRoundRect(rect, barWidth / 2, barWidth / 2, p);

                if (historyBean.getPurifiedWater() != 0) {
                    p.setColor(Color.GREEN);
                    rectTop = (int) (chartEndY - historyBean.getPurifiedWater() / yAxisScaleMax * (chartEndY - chartStartY));
                    RectF rect1 = new RectF(centerX - barWidth / 2, rectTop, centerX + barWidth / 2, chartEndY);
                    canvas.drawRoundRect(rect1, barWidth / 2, barWidth / 2, p);
                }
            }

        }
    }

    private void calculateYAxis() {

        yAxisScaleMax = 0;

        for (WaterPurifierHistoryBean historyBean : dataList) {

            if (yAxisScaleMax < historyBean.getUsedWater()) {
                yAxisScaleMax = (int) Math.ceil(historyBean.getUsedWater());
            }
        }

        // Adds one unit of the leading digit, then truncates to a multiple of the new leading
        // unit, which always stays above the data maximum. For example, a max of 37.2 ceils to 38,
        // becomes 48 and then 40; 95 becomes 105 and then 100. An empty or all-zero list gives 1.
        yAxisScaleMax += (int) Math.pow(10, String.valueOf(yAxisScaleMax).length() - 1);
        int unit = (int) Math.pow(10, String.valueOf(yAxisScaleMax).length() - 1);
        yAxisScaleMax = (int) Math.ceil(yAxisScaleMax / unit);
        yAxisScaleMax *= unit;

    }


    private int sp2px(float spValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    private int dp2px(float dpValue) {
        final float fontScale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * fontScale + 0.5f);
    }

    /**
     * The entries are copied, so later edits to the caller's list do not reach the chart. The
     * scale is recomputed, but nothing is redrawn until invalidate.
     */
    public void setData(List<WaterPurifierHistoryBean> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        calculateYAxis();
    }

    public void setYAxisStartUnit(String yAxisStartUnit) {
        this.yAxisStartUnit = yAxisStartUnit;
    }

    /**
     * Setting the unit after the data and then calling invalidate makes both changes show in one
     * redraw.
     */
    public void setDataAndUnit(List<WaterPurifierHistoryBean> dataList, String yAxisStartUnit) {
        setData(dataList);
        setYAxisStartUnit(yAxisStartUnit);
        invalidate();
    }


}
