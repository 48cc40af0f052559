/*
 * Reached through the route /common/preview. onCreate reads the image list and start page from the
 * intent and feeds a PagerAdapter that creates one ImageView per page on demand. A page change
 * listener keeps the counter text in step, and taps on any picture reach onClick, which finishes
 * the activity.
 */
package com.fenrora.lifetime.commonutils.view;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.commonutils.util.GlideUtil;

import java.util.ArrayList;

/**
 * Full-screen pictures (extra imgArray, a list of URLs or paths) to page through, opening on
 * currentPageOnStart, with "n/total" under them. A tap on a picture closes the screen.
 */
@Route(path = "/common/preview")
public class MallPreviewActivity extends BaseActivity {

    private ArrayList<String> mImages;
    private TextView mIndexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_preview);
        mImages = getIntent().getStringArrayListExtra("imgArray");
        // A missing extra becomes an empty list, so the adapter and the counter never see null.
        if (mImages == null) {
            mImages = new ArrayList<>();
        }
        int currentPageOnStart = getIntent().getIntExtra("currentPageOnStart", 0);
        mIndexView = (TextView) findViewById(R.id.mall_preview_index);
        ViewPager pager = (ViewPager) findViewById(R.id.mall_preview_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so the key and the view
                // are the same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                // Each page loads its picture when the pager creates it, scaled to fit and
                // centred.
                GlideUtil.getInstance().loadUrlFitCenter(image, mImages.get(position));
                // The activity itself is the click listener, so a tap anywhere on the picture goes
                // to onClick.
                image.setOnClickListener(MallPreviewActivity.this);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager lets go are removed, so only pages near the current one hold
                // image views.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Clamps the start page into the list: with 5 images and a start of 7 it opens on index 4,
        // and with no images min gives -1, which max brings back to 0.
        int start = Math.max(0, Math.min(currentPageOnStart, mImages.size() - 1));
        pager.setCurrentItem(start);
        // Set directly because setCurrentItem reports no page change when the start page is the
        // one already shown, such as 0.
        showIndex(start);
    }

    private void showIndex(int position) {
        // The counter is one-based, so index 0 of 5 reads "1/5"; with no images it is blank.
        mIndexView.setText(mImages.isEmpty() ? "" : (position + 1) + "/" + mImages.size());
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
