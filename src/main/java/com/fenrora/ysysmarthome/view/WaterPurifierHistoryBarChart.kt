/*
 * Draws a bar chart of water-purifier history, with one slot per WaterPurifierHistoryBean.
 * onMeasure splits the view into a left label column and a plotting area with margins above and
 * below. setData stores the beans and computes yAxisScaleMax from the largest usedWater. onDraw
 * then draws y labels and grid lines, the x labels, and the bars against that scale. setData and
 * setYAxisStartUnit do not redraw the view; setDataAndUnit calls both and then invalidates.
 */
package com.fenrora.ysysmarthome.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.fenrora.ysysmarthome.bean.WaterPurifierHistoryBean
import kotlin.math.ceil
import kotlin.math.pow

class WaterPurifierHistoryBarChart : View {
    private var dataList: MutableList<WaterPurifierHistoryBean> = mutableListOf()
    private var yAxisWidth: Int = 0
    private var xAxisHeight: Int = 0
    private var barWidth: Int = 10

    private var chartStartX: Int = 0
    private var chartEndX: Int = 0

    private var chartStartY: Int = 0
    private var chartEndY: Int = 0
    /**
     * Top of the value scale: a 0 label sits at chartEndY, half this value at the midline, and the
     * full value at chartStartY.
     */
    private var yAxisScaleMax: Int = 0

    private var yAxisTextSize: Float = 15f
    private var xAxisTextSize: Float = 12f

    /**
     * Drawn as the bottom-left label, and also selects which unit field labels the x axis.
     */
    private var yAxisStartUnit: String = "Date"
    private var yAxisEndUnit: String = "L"

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        barWidth = dp2px(10f)
    }

    constructor(context: Context) : this(context, null)

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The left seventh of the width is the y-label column; bars start to its right.
        yAxisWidth = measuredWidth / 7
        chartStartX = yAxisWidth
        chartEndX = measuredWidth
        var p: Paint = Paint()
        var textBounds = Rect()
        p.textSize = sp2px(yAxisTextSize).toFloat()
        p.getTextBounds("D", 0, 1, textBounds)
        // Three times the height of "D". For example, a 20px glyph gives xAxisHeight 60,
        // chartStartY 90 (integer division first: 60/2*3), and chartEndY measuredHeight-90.
        xAxisHeight = textBounds.height() * 3
        chartStartY = xAxisHeight / 2 * 3
        chartEndY = measuredHeight - xAxisHeight / 2 * 3
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawLeftYAxis(canvas)
        drawBottomXAxis(canvas)
        drawBars(canvas)
    }

    private fun drawLeftYAxis(canvas: Canvas) {
        val p = Paint()
        p.textAlign = Paint.Align.CENTER
        p.textSize = sp2px(yAxisTextSize).toFloat()
        val x: Int = chartStartX
        p.color = Color.GRAY
        canvas.drawText(yAxisStartUnit, (x / 2).toFloat(), (measuredHeight - xAxisHeight / 2).toFloat(), p)
        canvas.drawText(yAxisEndUnit, (x / 2).toFloat(), (xAxisHeight / 2 + xAxisHeight / 3).toFloat(), p)

        p.color = Color.BLACK
        // Adding xAxisHeight/6 to each baseline roughly centres the label text on its grid line.
        canvas.drawText("0", (x / 2).toFloat(), (chartEndY + xAxisHeight / 6).toFloat(), p)
        canvas.drawText((yAxisScaleMax / 2).toString(), (x / 2).toFloat(), ((chartStartY + chartEndY) / 2 + xAxisHeight / 6).toFloat(), p)
        canvas.drawText(yAxisScaleMax.toString(), (x / 2).toFloat(), (chartStartY + xAxisHeight / 6).toFloat(), p)

        p.color = Color.GRAY
        // Only the top and middle grid lines are drawn here.
        canvas.drawLine(x.toFloat(), chartStartY.toFloat(), measuredWidth.toFloat(), chartStartY.toFloat(), p)
        canvas.drawLine(x.toFloat(), ((chartStartY + chartEndY) / 2).toFloat(), measuredWidth.toFloat(), ((chartStartY + chartEndY) / 2).toFloat(), p)
    }

    private fun drawBottomXAxis(canvas: Canvas) {
        val p: Paint = Paint()
        p.textAlign = Paint.Align.CENTER
        p.textSize = sp2px(xAxisTextSize).toFloat()
        // Divides the width into size+1 steps, so items sit evenly at step 1 to step size. For
        // example, a 600px width with 5 items gives gradient 100, placing items at 100 to 500 past
        // chartStartX.
        val gradient = (chartEndX - chartStartX) / (dataList.size + 1)
        for (index in dataList.indices.reversed()) {
            if (index == dataList.size - 1) {
                // The last item gets a blue dot below its label, and its label is also blue
                // because the paint colour stays set.
                p.color = Color.BLUE
                canvas.drawCircle((chartStartX + (index + 1) * gradient).toFloat(), (measuredHeight - xAxisHeight / 4).toFloat(), (xAxisHeight / 12).toFloat(), p)
            } else {
                p.color = Color.BLACK
            }
            val unit: String
            // "date" selects dayUnit and "week" selects weekUnit, ignoring case; any other value
            // selects monthUnit.
            if (yAxisStartUnit.equals("date", ignoreCase = true)) {
                unit = dataList[index].dayUnit
            } else if (yAxisStartUnit.equals("week", ignoreCase = true)) {
                unit = dataList[index].weekUnit
            } else {
                unit = dataList[index].monthUnit
            }
            canvas.drawText(unit, (chartStartX + (index + 1) * gradient).toFloat(), (measuredHeight - xAxisHeight / 2).toFloat(), p)
        }
    }

    private fun drawBars(canvas: Canvas) {
        val gradient = (chartEndX - chartStartX) / (dataList.size + 1)

        val p = Paint()
        for (index in dataList.indices.reversed()) {
            val bean: WaterPurifierHistoryBean = dataList[index]
            // Items with zero usedWater get no bars, not even a purified bar.
            if (bean.usedWater != 0f) {
                p.color = Color.parseColor("#FFBB41")
                val centerX = chartStartX + (index + 1) * gradient
                // Height is proportional to usedWater/yAxisScaleMax. For example, chartStartY 90,
                // chartEndY 490, max 40 and usedWater 20 give startY = 490 - 0.5*400 = 290.
                var startY: Int = (chartEndY - bean.usedWater / yAxisScaleMax * (chartEndY - chartStartY)).toInt()
                val left: RectF = RectF((centerX - barWidth / 2).toFloat(), startY.toFloat(), (centerX + barWidth / 2).toFloat(), (chartEndY).toFloat())
                // Corner radius of half the bar width gives rounded ends.
                canvas.drawRoundRect(left, (barWidth / 2).toFloat(), (barWidth / 2).toFloat(), p)
                if (bean.purifiedWater != 0f) {
                    p.color = Color.GREEN
                    startY = (chartEndY - bean.purifiedWater / yAxisScaleMax * (chartEndY - chartStartY)).toInt()
                    // The purified bar shares the same x range and is drawn over the used bar.
                    val right: RectF = RectF((centerX - barWidth / 2).toFloat(), startY.toFloat(), (centerX + barWidth / 2).toFloat(), (chartEndY).toFloat())
                    canvas.drawRoundRect(right, (barWidth / 2).toFloat(), (barWidth / 2).toFloat(), p)
                }
            }
        }

    }

    private fun calculateYAxis() {
        yAxisScaleMax = 0 // 默认最大值为0
        // The sequence filter is lazy, so each bean is compared against the running maximum,
        // giving the ceiling of the largest usedWater.
        for (bean in dataList.asSequence().filter { yAxisScaleMax < it.usedWater }) //遍历用水量，寻找最大值
        {
            yAxisScaleMax = ceil(bean.usedWater.toDouble()).toInt()
        }
        // Example: a maximum of 38 becomes 48; unit is 10; integer division 48/10 gives 4, so the
        // scale is 40. An empty list gives 0+1=1 with unit 1, so the scale is 1.
        yAxisScaleMax += 10.0.pow((yAxisScaleMax.toString().length - 1).toDouble()).toInt()
        var unit: Int = 10.0.pow((yAxisScaleMax.toString().length - 1).toDouble()).toInt()
        yAxisScaleMax = ceil((yAxisScaleMax / unit).toDouble()).toInt()
        yAxisScaleMax *= unit
    }

    private fun sp2px(spValue: Float): Int {
        val fontScale = resources.displayMetrics.scaledDensity
        // Adding 0.5 before truncating rounds to the nearest pixel.
        return (spValue * fontScale + 0.5f).toInt()
    }

    private fun dp2px(dpValue: Float): Int {
        val fontScale = resources.displayMetrics.density
        return (dpValue * fontScale + 0.5f).toInt()
    }

    fun setData(dataList: List<WaterPurifierHistoryBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        // Computes the scale before the next draw, but does not request one.
        calculateYAxis()
    }

    fun setYAxisStartUnit(yAxisStartUnit: String) {
        this.yAxisStartUnit = yAxisStartUnit
    }

    fun setDataAndUnit(dataList: List<WaterPurifierHistoryBean>, yAxisStartUnit: String) {
        setData(dataList)
        setYAxisStartUnit(yAxisStartUnit)
        invalidate()
    }


}
