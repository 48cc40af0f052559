// Stand-in for the BadgeView library: draws a red count badge in a corner of the target view.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

/**
 * The badge is drawn over the target through its overlay. A count of 0 hides it, a negative one shows
 * a plain dot, above 99 it reads "99+".
 */
public class QBadgeView extends View implements Badge {
    private final float mDensity;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BadgeDrawable mDrawable = new BadgeDrawable();
    private View mTarget;
    private int mGravity = Gravity.END | Gravity.TOP;
    private float mPadding;
    private int mBadgeNumber;

    public QBadgeView(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mBgPaint.setColor(Color.parseColor("#E84E40"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        mPadding = 4 * mDensity;
    }

    @Override
    public Badge bindTarget(View view) {
        if (mTarget != null) {
            mTarget.getOverlay().remove(mDrawable);
        }
        mTarget = view;
        // The layout is left as it is here; the library instead swaps the target for a new
        // container holding the target and the badge, and throws when the target is null or has no
        // parent. Neither case is checked here.
        mTarget.getOverlay().add(mDrawable);
        mTarget.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mDrawable.setBounds(0, 0, right - left, bottom - top);
            }
        });
        mDrawable.setBounds(0, 0, view.getWidth(), view.getHeight());
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        // Any gravity is taken here, while the library throws IllegalStateException for values
        // other than its corners, edge centers and center.
        mGravity = gravity;
        mDrawable.invalidateSelf();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        mTextPaint.setTextSize(isSpValue ? size * getResources().getDisplayMetrics().scaledDensity : size);
        mDrawable.invalidateSelf();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        mPadding = isDpValue ? padding * mDensity : padding;
        mDrawable.invalidateSelf();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        mBadgeNumber = badgeNumber;
        mDrawable.invalidateSelf();
        if (mTarget != null) {
            mTarget.invalidate();
        }
        return this;
    }

    private class BadgeDrawable extends Drawable {
        private final RectF mRect = new RectF();
        private final Rect mPlace = new Rect();

        @Override
        public void draw(Canvas canvas) {
            if (mBadgeNumber == 0) {
                return;
            }
            String text = mBadgeNumber < 0 ? "" : mBadgeNumber > 99 ? "99+" : String.valueOf(mBadgeNumber);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            float height = mBadgeNumber < 0 ? 8 * mDensity : textHeight + mPadding;
            float width = Math.max(height, mTextPaint.measureText(text) + 2 * mPadding);
            Gravity.apply(mGravity, (int) width, (int) height, getBounds(), mPlace, View.LAYOUT_DIRECTION_LTR);
            mRect.set(mPlace);
            canvas.drawRoundRect(mRect, height / 2, height / 2, mBgPaint);
            canvas.drawText(text, mRect.centerX(), mRect.centerY() - (fm.ascent + fm.descent) / 2, mTextPaint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
