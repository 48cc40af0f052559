/*
 * Hosts five tabs in one container and switches between them by hiding and showing fragments.
 * onCreate registers the tab clicks and, after recreation, takes back the fragments tagged "tab"
 * plus their index. It then shows the first tab, starts a forwarded Intent if there is one, and
 * asks the presenter for the login call, the step-service binding and the notification prompt.
 * Step counts flow from the presenter through updateStep to the home fragment. The back button
 * opens an exit confirmation instead of closing the page.
 */
package com.branenex.xjtfzsyyt.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.branenex.xjtfzsyyt.R;
import com.branenex.xjtfzsyyt.contract.MainContract;
import com.branenex.xjtfzsyyt.home.ui.home.HomeFragment;
import com.branenex.xjtfzsyyt.presenter.MainPresenter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.community.CommunityFragment;
import com.fenrora.lifetime.mall.fragment.MallFragment;
import com.fenrora.lifetime.mine.fragment.MineMainFragment;
import com.fenrora.lifetime.share.view.fragment.MainFragment;
import com.fenrora.lifetime.smartdevices.SmartDevicesInit;
import com.flyco.dialog.widget.NormalDialog;

/**
 * 主页：首页、社区、商城、共享、我的五个标签。路由参数 intent 是进入主页后要接着打开的页面。
 */
@Route(path = "/commonApp/main")
public class MainActivity extends MVPBaseActivity<MainContract.View, MainPresenter> implements MainContract.View {

    /**
     * The order here must match the indices in newTab and the "tab" plus index tags.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_community, R.id.main_tab_mall,
            R.id.main_tab_share, R.id.main_tab_mine};

    /**
     * Each entry stays null until its tab is first shown or is restored by tag.
     */
    private final Fragment[] mTabs = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first showTab has nothing to hide.
     */
    private int mCurrentTab = -1;
    private ServiceConnection mStepConnection;
    private NormalDialog mExitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // After recreation the fragment manager has already re-added the fragments, so they are
        // found by tag and all hidden; since mCurrentTab starts at -1, showTab(0) then shows only
        // the home tab and the others do not overlap it.
        if (savedInstanceState != null) {
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < TAB_IDS.length; i++) {
                mTabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (mTabs[i] != null) {
                    restored.hide(mTabs[i]);
                }
            }
            restored.commitAllowingStateLoss();
        }
        showTab(0);

        Intent next = getIntent().getParcelableExtra("intent");
        // The forwarded Intent starts only on the first creation, so a recreated page does not
        // open it again.
        if (next != null && savedInstanceState == null) {
            startActivity(next);
        }
        mPresenter.autoLogin();
        // The connection is kept so onDestroy can unbind it.
        mStepConnection = mPresenter.startStepServer();
        mPresenter.showNotificationDialog();
    }

    @Override
    protected void onDestroy() {
        if (mStepConnection != null) {
            unbindService(mStepConnection);
        }
        SmartDevicesInit.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Tab clicks are handled here and end the method; any other click goes on to super.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                showTab(i);
                return;
            }
        }
        super.onClick(v);
    }

    /**
     * Shows tab index: each tab's fragment is made on its first show and afterwards only hidden and shown,
     * so it keeps its state.
     */
    private void showTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentTab >= 0) {
            transaction.hide(mTabs[mCurrentTab]);
        }
        if (mTabs[index] == null) {
            mTabs[index] = newTab(index);
            // The tag must match what onCreate looks up after recreation.
            transaction.add(R.id.main_content, mTabs[index], "tab" + index);
        } else {
            transaction.show(mTabs[index]);
        }
        // Allowing state loss lets a switch commit even after state has been saved, but such a
        // switch may not survive recreation.
        transaction.commitAllowingStateLoss();
        // Exactly one tab button is marked selected, the one at index.
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        mCurrentTab = index;
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new CommunityFragment();
            case 2:
                return new MallFragment();
            case 3:
                return new MainFragment();
            default:
                // Index 4, and any index outside 0 to 3, gives the mine tab.
                return new MineMainFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // Built once on the first back press and reused after that.
        if (mExitDialog == null) {
            mExitDialog = mPresenter.initExitDialog();
        }
        mExitDialog.show();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void updateStep(int step) {
        // Fails the instanceof check while the home tab has not been created, so the count is
        // simply dropped.
        if (mTabs[0] instanceof HomeFragment) {
            ((HomeFragment) mTabs[0]).updateStep(step);
        }
    }
}
