// Stand-in for the ConvenientBanner library: a swipeable banner of holder pages with page dots.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages come from the holders; with looping on, swiping past the last page comes back to the first.
 */
public class ConvenientBanner<T> extends FrameLayout {
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /** Copies of the pages a looping banner lays out, so it can be swiped on either way. */
    private static final int LOOP_COPIES = 300;

    /**
     * In this stub the pages change only when they are swiped, whereas the library's banner also
     * turns them on a timer once startTurning is called.
     */
    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private CBViewHolderCreator mHolderCreator;
    private List<T> mDatas = new ArrayList<>();
    private boolean mCanLoop = true;
    private int[] mIndicatorRes;
    private OnItemClickListener mOnItemClickListener;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        mIndicator.setPadding(padding, padding, padding, padding);
        addView(mIndicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas != null ? datas : new ArrayList<T>();
        resetPages(0);
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        if (mCanLoop != canLoop) {
            int real = realPosition(mViewPager.getCurrentItem());
            mCanLoop = canLoop;
            if (mHolderCreator != null) {
                resetPages(real);
            }
        }
        return this;
    }

    /** The dots: res[0] for the other pages, res[1] for the current one. */
    public ConvenientBanner setPageIndicator(int[] res) {
        mIndicatorRes = res;
        mIndicator.removeAllViews();
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            mIndicator.addView(dot, lp);
        }
        updateIndicator();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
        int horizontal = align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? Gravity.START
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        lp.gravity = Gravity.BOTTOM | horizontal;
        mIndicator.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    private boolean looping() {
        return mCanLoop && mDatas.size() > 1;
    }

    private int realPosition(int position) {
        return mDatas.isEmpty() ? 0 : position % mDatas.size();
    }

    private void resetPages(int realPosition) {
        mViewPager.setAdapter(new BannerAdapter());
        int start = looping() ? mDatas.size() * (LOOP_COPIES / 2) + realPosition : realPosition;
        mViewPager.setCurrentItem(start, false);
        if (mIndicatorRes != null) {
            setPageIndicator(mIndicatorRes);
        }
    }

    private void updateIndicator() {
        if (mIndicatorRes == null || mIndicatorRes.length < 2) {
            return;
        }
        int current = realPosition(mViewPager.getCurrentItem());
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            ((ImageView) mIndicator.getChildAt(i)).setImageResource(mIndicatorRes[i == current ? 1 : 0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return looping() ? mDatas.size() * LOOP_COPIES : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = realPosition(position);
            Holder<T> holder = (Holder<T>) mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), real, mDatas.get(real));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(real);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
