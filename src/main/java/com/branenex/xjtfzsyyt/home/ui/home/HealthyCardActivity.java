/*
 * Shows one tab per family member, the user included, each holding that member's health report
 * fragment. The pager adapter reads the members list, which starts empty and is filled when the
 * member request returns. The tabs are then bound to the pager with labels from the same list. An
 * empty view appears when the request fails or returns no members.
 */
package com.branenex.xjtfzsyyt.home.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.branenex.xjtfzsyyt.home.R;
import com.branenex.xjtfzsyyt.home.api.MainApi;
import com.branenex.xjtfzsyyt.home.bean.HealthyFamilyMember;
import com.branenex.xjtfzsyyt.home.contract.HealthyCardContract;
import com.branenex.xjtfzsyyt.home.presenter.HealthyCardPresenter;
import com.branenex.xjtfzsyyt.ui.fragment.HealthyReportFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康卡：本人和家人各一个页签，每页是该成员的体检报告（HealthyReportFragment）。
 */
public class HealthyCardActivity extends MVPBaseActivity<HealthyCardContract.IHealthyCardView, HealthyCardPresenter>
        implements HealthyCardContract.IHealthyCardView {

    /**
     * Backs the pager adapter. It is cleared and refilled in place, so the adapter always reads
     * this same list.
     */
    private final List<HealthyFamilyMember> members = new ArrayList<>();
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_healthy_card);
        pager = findViewById(R.id.healthy_card_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page builds its fragment from the member at that position, so the list must
                // hold the new members before the adapter is notified.
                return HealthyReportFragment.Companion.getInstance(members.get(position));
            }

            @Override
            public int getCount() {
                return members.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return members.get(position).getLabel();
            }
        });
        MainApi.instance().getHealthyFamilyMember(Data.getUserId())
                .subscribe(new SimpleSubscriber<List<HealthyFamilyMember>>(this, true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showErrorToast(ex.getMsg());
                        // After an error the members list gives the pager no pages to show, so the
                        // empty view is shown in their place.
                        findViewById(R.id.healthy_card_empty).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(List<HealthyFamilyMember> list) {
                        members.clear();
                        members.addAll(list);
                        // The adapter is notified after the list is swapped and before the tabs
                        // are bound, so the tab layout sees the new page count.
                        pager.getAdapter().notifyDataSetChanged();
                        // Titles come from the members list, so the array length always matches
                        // the adapter's count.
                        String[] titles = new String[members.size()];
                        for (int i = 0; i < titles.length; i++) {
                            titles[i] = members.get(i).getLabel();
                        }
                        ((SlidingTabLayout) findViewById(R.id.healthy_card_tabs)).setViewPager(pager, titles);
                        findViewById(R.id.healthy_card_empty).setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
