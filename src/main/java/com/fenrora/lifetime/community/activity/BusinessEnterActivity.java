/*
 * Hosts the two application steps in a tabbed ViewPager and gathers their results. setCurrentItem
 * stores step one's bean and photo paths and moves the pager, and businessRegister adds step two's
 * paths and hands everything to the presenter in one map. A Qiniu token is requested as the screen
 * opens. The presenter drives the loading dialog through showOrHideProgress, and on success
 * showSuccess opens the status page and closes this screen.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.KeyboardUtils;
import com.fenrora.lifetime.commonutils.view.LoadingDialog;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.BusinessEnterBean;
import com.fenrora.lifetime.community.contract.BusinessEnterContract;
import com.fenrora.lifetime.community.fragment.UpLoadDataFragment;
import com.fenrora.lifetime.community.fragment.WriteInfoFragment;
import com.fenrora.lifetime.community.presenter.BusinessEnterPresenter;
import com.fenrora.lifetime.community.widget.HideKeyboardSlidingTabLayout;

import java.util.HashMap;
import java.util.List;

/**
 * Merchant application in two steps: the shop's details (WriteInfoFragment), then the ID card and
 * licence photos (UpLoadDataFragment); all photos go to Qiniu, then the application is sent.
 */
public class BusinessEnterActivity extends MVPBaseActivity<BusinessEnterContract.IBusinessEnterView, BusinessEnterPresenter> implements BusinessEnterContract.IBusinessEnterView {

    /**
     * Tab labels, one per fragment in the same order.
     */
    private static final String[] TITLES = {"填写资料", "上传证件"};
    private ViewPager viewPager;
    private LoadingDialog loadingDialog;
    private BusinessEnterBean businessEnterBean;
    private List<String> signImagePaths;
    private List<String> ambientImagePaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_enter);
        loadingDialog = new LoadingDialog(this).setLoadingText("资料提交中");
        HideKeyboardSlidingTabLayout tabLayout = findViewById(R.id.business_enter_tab);
        viewPager = findViewById(R.id.business_enter_pager);
        // The same two instances are returned for every position, so each step keeps what has been
        // entered in it.
        final Fragment[] fragments = {new WriteInfoFragment(), new UpLoadDataFragment()};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        tabLayout.setViewPager(viewPager, TITLES);
        // Switching tabs hides the soft keyboard so it doesn't stay open over the other step.
        tabLayout.setHideKeyboardListener(new HideKeyboardSlidingTabLayout.HideKeyboardListener() {
            @Override
            public void hidekeyboard(int position) {
                KeyboardUtils.hideSoftInput(BusinessEnterActivity.this);
            }
        });
        // Requested up front so the token is ready before photos are uploaded.
        mPresenter.getQiNiuToken();
    }

    /**
     * Keeps the first step's details and photos and shows the given step.
     */
    public void setCurrentItem(BusinessEnterBean bean, List<String> signImagePaths, List<String> ambientImagePaths, int item) {
        this.businessEnterBean = bean;
        this.signImagePaths = signImagePaths;
        this.ambientImagePaths = ambientImagePaths;
        viewPager.setCurrentItem(item);
    }

    /**
     * Sends the application with the photos of both steps.
     */
    public void businessRegister(List<String> idCardImagePaths, List<String> busLicenseImagePaths) {
        // Without step one's details nothing is sent; the pager goes back to step one instead.
        if (businessEnterBean == null) {
            viewPager.setCurrentItem(0);
            return;
        }
        // The four photo lists go out as one map keyed by group; step one's two lists are whatever
        // setCurrentItem last stored.
        HashMap<String, List<String>> images = new HashMap<>();
        images.put("doorImgList", signImagePaths);
        images.put("doorEnvImgList", ambientImagePaths);
        images.put("idCardImgList", idCardImagePaths);
        images.put("busLicenseImgList", busLicenseImagePaths);
        mPresenter.businessRegister(businessEnterBean, images);
    }

    @Override
    public void showSuccess() {
        // The status page opens on AUDITING, the state of an application just sent, and finish
        // takes this form off the back stack.
        ARouter.getInstance().build("/community/business_enter_status").withString("businessEnterStatus", "AUDITING").navigation();
        finish();
    }

    @Override
    public void showOrHideProgress(boolean show) {
        // The presenter calls this to show the dialog while the application is sent and to hide it
        // afterwards.
        if (show) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }
}
