/*
 * Lays out a ViewPager, a dot row aligned to its bottom edge and a top-left title label, and
 * drives paging with a Runnable that reposts itself on a main-thread Handler. start installs a
 * fresh adapter that asks the subclass for the count and the page views, rebuilds the dots and
 * schedules the first turn. The page-change listener recolours the dots on every selected page.
 * The timer stops on detach and is rescheduled on reattach only once start has run.
 */
package com.fenrora.lifetime.commonutils.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.util.ScreenUtils;
import com.fenrora.lifetime.commonutils.util.SizeUtils;

/**
 * Paged banner: a ViewPager whose pages the subclass makes (getItemCount, getItemView, which adds
 * the page to the container), a row of dots for the current page and an optional title label.
 * start() (re)builds the pages and turns to the next page every few seconds while attached.
 * imgHeight is the page height the subclass should give its images (two fifths of the screen
 * width).
 */
public abstract class Banner extends RelativeLayout {

    private static final long INTERVAL_MS = 3000;

    /**
     * Set once in the constructor; the pager's own height comes from getViewPagerHeight at start.
     */
    protected int imgHeight;
    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final TextView mTitleView;
    /**
     * Bound to the main looper, so page turns run on the UI thread whichever thread made the view.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by start and never cleared; onAttachedToWindow uses it to tell whether to resume the
     * timer.
     */
    private boolean mStarted;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            // The count is read again on every tick, so it follows the subclass's current data.
            int count = getItemCount();
            if (count > 1) {
                // Wraps to the first page: with 3 pages, page 2 goes to (2 + 1) % 3 = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
            }
            // Reposts itself even when it did not turn, so the loop runs until removeCallbacks.
            mHandler.postDelayed(this, INTERVAL_MS);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // For example, a 1080px wide screen gives 1080 * 2 / 5 = 432px.
        imgHeight = ScreenUtils.getScreenWidth() * 2 / 5;
        mViewPager = new ViewPager(context);
        // The ALIGN_BOTTOM rule below needs the pager to have an id.
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, imgHeight));

        mIndicator = new LinearLayout(context);
        mIndicator.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_BOTTOM, mViewPager.getId());
        indicatorParams.bottomMargin = SizeUtils.dp2px(8);
        addView(mIndicator, indicatorParams);

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setBackgroundColor(Color.parseColor("#66000000"));
        mTitleView.setPadding(SizeUtils.dp2px(8), SizeUtils.dp2px(2), SizeUtils.dp2px(8), SizeUtils.dp2px(2));
        mTitleView.setVisibility(GONE);
        // With no rules the title lies at the top-left corner over the pager.
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public void setBannerTitle(String title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * Shows the subclass's current pages from the first one and starts turning them.
     */
    public void start() {
        ViewGroup.LayoutParams pagerParams = mViewPager.getLayoutParams();
        // The subclass's height replaces imgHeight for the pager from here on.
        pagerParams.height = getViewPagerHeight();
        mViewPager.setLayoutParams(pagerParams);
        // A new adapter on each call, so the pager starts again at page 0.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return getItemCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The returned view is the page key: isViewFromObject compares it by identity and
                // destroyItem removes it from the container.
                return getItemView(container, position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mIndicator.removeAllViews();
        int count = getItemCount();
        // The count > 1 test leaves the dot row empty for zero or one page.
        for (int i = 0; count > 1 && i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SizeUtils.dp2px(6), SizeUtils.dp2px(6));
            lp.leftMargin = lp.rightMargin = SizeUtils.dp2px(3);
            mIndicator.addView(dot, lp);
        }
        // The new adapter opens on page 0, so the first dot is lit here since no page change fires
        // for it.
        updateIndicator(0);
        mStarted = true;
        // Removing first keeps a repeated start from running two loops at once.
        mHandler.removeCallbacks(mTurnPage);
        mHandler.postDelayed(mTurnPage, INTERVAL_MS);
    }

    private void updateIndicator(int current) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current dot is solid white, the others half-transparent white; a new drawable is
            // made for each dot on every change.
            dot.setColor(i == current ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only after start, so a banner that was never started does not tick; the removal avoids a
        // double loop.
        if (mStarted) {
            mHandler.removeCallbacks(mTurnPage);
            mHandler.postDelayed(mTurnPage, INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so it does not keep turning pages while the view is off the window.
        mHandler.removeCallbacks(mTurnPage);
        super.onDetachedFromWindow();
    }

    protected abstract int getItemCount();

    protected abstract View getItemView(ViewGroup container, int position);

    protected abstract int getViewPagerHeight();
}
