/*
 * Draws a filled core circle in the lower part of the view, optionally with an image on it. While
 * diffusing, it also draws concentric rings that grow outward and fade. Two index-aligned lists
 * hold each ring's alpha and extra radius, and onDraw advances them every frame. onDraw then calls
 * invalidate again for as long as diffusion is on, so the animation is a self-repeating redraw. A
 * press inside the core rectangle calls start, and a release or cancel calls stop, which resets
 * the rings; both happen only when the touch listener is set. onMeasure places the core rectangle,
 * so drawing and hit-testing depend on it having run.
 */
package com.fenrora.lifetime.commonutils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class DiffuseView extends View implements View.OnTouchListener {


    /**
     * Fallback colors from the app theme; the XML attributes read in the three-argument
     * constructor replace them when present.
     */
    private int mColor = ContextCompat.getColor(getContext(), R.color.colorAccent);
    private int mCoreColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
    private int mCoreColorAccent = ContextCompat.getColor(getContext(), R.color.colorPrimary);

    private Rect mCoreCircleRect = new Rect();

    //圆圈水波画笔
    private Paint mPaint;


    /**
     * onDraw appends a new ring once the newest ring's extra radius equals mMaxWidth /
     * mDiffuseWidth. mMaxWidth also caps how far any ring grows beyond the core radius.
     */
    private int mDiffuseWidth = 3;
    private Integer mMaxWidth = 255;

    //判断是否开启扩散
    private boolean mIsDiffuse = false;

    //存放alpha和width值
    private List<Integer> mAlphas = new ArrayList<Integer>();
    /**
     * Entry i is ring i's extra radius beyond the core circle, paired with entry i of mAlphas.
     * init seeds both lists with one ring (alpha 255, width 0), and onDraw reads the last entry,
     * so neither list may be empty when drawing.
     */
    private List<Integer> mWidths = new ArrayList<Integer>();



    private Bitmap mBitmap;

    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DiffuseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs before the attributes are read, so the paint and the first ring exist before
        // anything else uses them.
        init();
        TypedArray array = context.obtainStyledAttributes(
                attrs, R.styleable.DiffuseView, defStyleAttr, 0);
        mColor = array.getColor(R.styleable.DiffuseView_diffuse_color, mColor);
        mCoreColor = array.getColor(R.styleable.DiffuseView_diffuse_coreColorNormal, mCoreColor);
        mCoreColorAccent = array.getColor(R.styleable.DiffuseView_diffuse_coreColorAccent, mCoreColor);
        mDiffuseWidth = array.getInt(R.styleable.DiffuseView_diffuse_width, mDiffuseWidth);
        mMaxWidth = array.getInt(R.styleable.DiffuseView_diffuse_maxWidth, mMaxWidth);
        // -1 means no image, so mBitmap stays null and the core is a plain circle sized from 75dp.
        int coreImg = array.getResourceId(R.styleable.DiffuseView_diffuse_coreImage, -1);
        if (coreImg != -1) {
            mBitmap = BitmapFactory.decodeResource(getResources(), coreImg);

        }
        array.recycle();
        this.setOnTouchListener(this);
    }

    private void init() {
        // 初始化画笔
        mPaint = new Paint();
        // 设置画笔的锯齿效果
        mPaint.setAntiAlias(true);
        mAlphas.add(255);
        mWidths.add(0);
    }

    /**
     * 根据测量结果计算中间圆的位置
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float density = Utils.getContext().getResources().getDisplayMetrics().density;
        // The default core radius is 75dp in pixels, rounded by adding 0.5 before truncating. With
        // a bitmap, the radius becomes the bitmap width, so the core rect is twice the image width
        // across.
        int coreRadius = (int) (75 * density + 0.5f);
        if (mBitmap != null) {
            coreRadius = mBitmap.getWidth();
        }
        // The core rect is centered horizontally, with its bottom at four fifths of the height
        // (integer division first) and a height of twice the radius. Example: 1080x1920 at density
        // 3 gives radius 225 and rect (315, 1086, 765, 1536).
        mCoreCircleRect.set(getMeasuredWidth() / 2 - coreRadius,
                getMeasuredHeight() / 5 * 4 - coreRadius * 2, getMeasuredWidth() / 2
                        + coreRadius, getMeasuredHeight() / 5 * 4);
    }

    //优化不可见时invalidate浪费
    @Override
    public void invalidate() {
        // Redraws are skipped while the window lacks focus, which also pauses the self-repeating
        // ring loop until focus returns.
        if (this.hasWindowFocus()) {  //表示是否显示
            super.invalidate();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // invalidate calls made while unfocused were dropped, so this call restarts the onDraw
            // loop.
            invalidate();  //还是需要手动；启用的
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        // 设置水波颜色
        mPaint.setColor(mColor);

        // 画水波
        if (isDiffuse()) {
            for (int i = 0; i < mAlphas.size(); i++) {
                Integer alpha = mAlphas.get(i);
                mPaint.setAlpha(alpha); // 设置画笔透明度
                Integer width = mWidths.get(i);

                canvas.drawCircle(mCoreCircleRect.exactCenterX(), mCoreCircleRect.exactCenterY(),
                        mCoreCircleRect.width() / 2 + width, mPaint);

                // Each frame a ring fades by 3 and grows by 3 until its alpha reaches 0 or its
                // width reaches mMaxWidth. With the defaults, alpha 255 and width 0 reach 0 and
                // 255 together after 85 frames.
                if (alpha > 0 && width < mMaxWidth) {
                    mAlphas.set(i, alpha - 3);
                    mWidths.set(i, width + 3);
                }
            }
        }


        /**
         * 超過一定值後，增加進另一個元素
         */
        // 最后一个波纹扩散到一定宽度时，就添加一个新的波纹
        if (mWidths.get(mWidths.size() - 1) == mMaxWidth / mDiffuseWidth) {
            // A new ring starts at full opacity and zero extra radius. The check above compares
            // against the integer quotient mMaxWidth / mDiffuseWidth.
            mAlphas.add(255);
            mWidths.add(0);
        }

        // 波纹达到10个时，删除最早的一个
        if (mWidths.size() >= 10) {
            // Removing index 0 from both lists keeps them aligned and holds the count at nine
            // after this step.
            mWidths.remove(0);
            mAlphas.remove(0);
        }

        // 画中间的圆和图片
        mPaint.setAlpha(255);
        //点击后变化颜色
        if (isDiffuse()) {
            // The core uses the accent color while diffusing and the normal core color otherwise.
            // Alpha was reset to 255 just before, because the ring loop left the paint at the last
            // ring's alpha.
            mPaint.setColor(mCoreColorAccent);
        }else{
            mPaint.setColor(mCoreColor);
        }
        canvas.drawCircle(mCoreCircleRect.exactCenterX(), mCoreCircleRect.exactCenterY(),
                mCoreCircleRect.width() / 2, mPaint);
        if (mBitmap != null) {
            // The bitmap is centered on the core using integer halves of its size and drawn with
            // the same paint at full alpha.
            canvas.drawBitmap(mBitmap, mCoreCircleRect.exactCenterX() - mBitmap.getWidth() / 2,
                    mCoreCircleRect.exactCenterY() - mBitmap.getHeight() / 2, mPaint);
        }

        // 如果波纹开始扩散，不断的重绘
        if (mIsDiffuse) {
            // Each draw schedules the next one while diffusing; the loop ends once stop clears the
            // flag.
            invalidate();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the core rect returns false, so it falls through to the view's
                // own touch handling and no ring starts.
                if (!mCoreCircleRect.contains((int)event.getX(), (int)event.getY())) {
                    return false;
                }
                if (null != onDiffuseViewTouchListener) {
                    // start runs only when a touch listener is registered; without one, a press
                    // inside the core is consumed and nothing else happens.
                    start();
                    onDiffuseViewTouchListener.OnDiffuseViewTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (null != onDiffuseViewTouchListener) {
                    onDiffuseViewTouchListener.OnDiffuseViewTouchUp();
                    // stop runs after the up callback and also on cancel. The click listener below
                    // fires on cancel too, whether or not a touch listener is set.
                    stop();
                }
                if (null !=  onDiffuseViewClickedListener){
                    onDiffuseViewClickedListener.onOnDiffuseViewClicked();
                }
                break;
        }
        return true;
    }

    public void start() {
        mIsDiffuse = true;  //开启扩散
        invalidate();  //刷新页面
    }

    public void stop() {
        // Clearing both lists and then calling init reseeds one fresh ring and replaces the paint.
        // No redraw is requested here, so the core color switches back on the next draw.
        mWidths.clear();
        mAlphas.clear();
        init();  //重置
        mIsDiffuse = false;
    }

    public boolean isDiffuse() {
        return mIsDiffuse;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setCoreColor(int coreColor) {
        mCoreColor = coreColor;
    }

    /**
     * The new bitmap is drawn on the next frame, but the core rect is resized only in onMeasure.
     */
    public void setCoreImage(int resId) {
        mBitmap = BitmapFactory.decodeResource(getResources(), resId);
    }

    public void setDiffuseWidth(int diffuseWidth) {
        mDiffuseWidth = diffuseWidth;
    }

    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
    }

    /**
     * 思考：自定义每一次的点击事件
     */
    private OnDiffuseViewTouchListener onDiffuseViewTouchListener;

    public void setOnDiffuseViewTouchListener(OnDiffuseViewTouchListener onDiffuseViewTouchListener) {
        this.onDiffuseViewTouchListener = onDiffuseViewTouchListener;
    }

    public interface OnDiffuseViewTouchListener {
        void OnDiffuseViewTouchDown();
        void OnDiffuseViewTouchUp();
    }


    /**
     * 思考：自定义每一次的点击事件
     */
    onDiffuseViewClickedListener  onDiffuseViewClickedListener;

    public void setOnDiffuseViewClickedListener(onDiffuseViewClickedListener  onDiffuseViewClickedListener) {
        this.onDiffuseViewClickedListener = onDiffuseViewClickedListener;
    }

    public interface onDiffuseViewClickedListener {
        void onOnDiffuseViewClicked();
    }

}
