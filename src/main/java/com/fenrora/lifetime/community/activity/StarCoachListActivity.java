/*
 * Lists the coach names from a string-array resource, each with a head image, and opens the coach
 * detail route on a tap. The adapter is written inline, and convert binds the image, the name and
 * the click handler for each row. The route carries no coach data, so every row leads to the same
 * page.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.community.R;

import java.util.Arrays;

/**
 * The pool's star coaches; a coach opens the coach's page.
 */
public class StarCoachListActivity extends BaseActivity {

    /**
     * The five head images are used in turn by row position, so the list may hold more coaches
     * than there are images.
     */
    private static final int[] HEADS = {R.mipmap.img_head_first_community, R.mipmap.img_head_two_community,
            R.mipmap.img_head_three_community, R.mipmap.img_head_four_community, R.mipmap.img_head_five_community};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_coach_list);
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.coach_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CommonRecyclerAdp<String>(this, Arrays.asList(getResources().getStringArray(R.array.community_life_coaches)), R.layout.star_coach_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item, int position) {
                // The index wraps with modulo: position 7 gives 7 % 5 = 2, the third image, and
                // position 5 shares the first image with position 0.
                helper.getImageView(R.id.coach_head).setImageResource(HEADS[position % HEADS.length]);
                helper.setText(R.id.coach_name, item);
                // The listener is set on every bind, which replaces the one a recycled row had
                // before.
                helper.setOnItemClickListener(new BaseAdapterHelper.OnItemCliceListener() {
                    @Override
                    public void itemClick(View itemView) {
                        // No extras are passed, so the detail screen cannot tell which coach was
                        // tapped.
                        ARouter.getInstance().build("/community/coach_detail").navigation();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }
}
