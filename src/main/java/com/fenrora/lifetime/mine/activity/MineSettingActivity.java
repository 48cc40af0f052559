/*
 * Settings screen that shows the user's avatar, nickname and house name, plus the app version, an
 * update badge and the cache size. Taps on each row open another screen through ARouter or show a
 * dialog. initData rebuilds the view on every resume and after logout, so changes made on other
 * screens appear on return. Cache size, cache clearing and logout go through the presenter, which
 * reports back through notifyCacheSize and notifyExitAccount. Rows that only make sense for a
 * signed-in user are hidden while logged out.
 */
package com.fenrora.lifetime.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.util.VersionUtils2;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.contract.MineSettingContract;
import com.fenrora.lifetime.mine.presenter.MineSettingPresenter;

import io.reactivex.functions.Consumer;

import java.util.Locale;

/**
 * @描述 我的  -- 设置
 */
@Route(path = "/mine/setting")
public class MineSettingActivity extends MVPBaseActivity<MineSettingContract.IView, MineSettingPresenter> implements MineSettingContract.IView {

    /**
     * initData fills this avatar through GlideUtil; it gets an empty URL when logged out or when
     * user info is missing.
     */
    private ImageView mUserHeadIV;

    private TextView mUserNameTV;

    private TextView mUpdateTV;

    private TextView mClearCacheTV;

    private TextView mMyHouseTV;

    private TextView mVersionTV;

    private ImageView mVersionIcon;

    /**
     * Badge that is visible only if VersionUtils2.hasUpdate was true at the last refresh.
     */
    private View versionRedDot;
    /**
     * initData shows these two rows and mExitAccountTV only while logged in and sets them to GONE
     * otherwise.
     */
    private RelativeLayout mMyHouseRL;
    private RelativeLayout mPayPwdRL;

    private TextView mExitAccountTV;
    private RelativeLayout bindPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting);
        // Views and listeners are bound once here; their content is filled in onResume.
        initView();
    }

    private void initView() {
        initToolbar();
        mUserHeadIV = (ImageView) findViewById(R.id.mine_setting_user_head);
        mUserNameTV = (TextView) findViewById(R.id.mine_setting_user_name);

        mUpdateTV = (TextView) findViewById(R.id.mine_setting_update_txt);

        mClearCacheTV = (TextView) findViewById(R.id.mine_setting_clear_cache_txt);

        mMyHouseTV = (TextView) findViewById(R.id.mine_setting_my_house_txt);

        mVersionTV = (TextView) findViewById(R.id.mine_setting_version);

        mVersionIcon = (ImageView) findViewById(R.id.mine_setting_icon);

        versionRedDot = findViewById(R.id.mine_setting_update_red_dot);

        bindPhone = (RelativeLayout) findViewById(R.id.update_bind_phone);

        bindPhone.setOnClickListener(this);
        findViewById(R.id.mine_setting_user).setOnClickListener(this);
        findViewById(R.id.mine_setting_update).setOnClickListener(this);
        findViewById(R.id.mine_setting_clear_cache).setOnClickListener(this);
        mMyHouseRL = (RelativeLayout) findViewById(R.id.mine_setting_my_house);
        findViewById(R.id.mine_setting_help).setOnClickListener(this);
        mPayPwdRL = (RelativeLayout) findViewById(R.id.mine_setting_update_paypwd);

        findViewById(R.id.mine_setting_remark_on).setOnClickListener(this);

        //客服电话
        findViewById(R.id.contact_customer_service).setOnClickListener(this);
        //我是员工
        findViewById(R.id.mine_setting_employee).setOnClickListener(this);

        mExitAccountTV = (TextView) findViewById(R.id.mine_setting_exit_account);
        mMyHouseRL.setOnClickListener(this);
        mPayPwdRL.setOnClickListener(this);
        mExitAccountTV.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up login, profile or house changes made on the screens
        // opened from here.
        initData();
    }

    private void initData() {
        // These defaults describe the logged-out state: no avatar URL, a tap-to-login label and no
        // house name.
        String headUrl = "";
        String userName = "点击登录";
        String userHome = "";
        if (Data.isLogin()) {
            // Each level is null-checked. Missing user info keeps the default name and avatar, and
            // a missing house keeps the empty house name.
            if (Data.getUser() != null) {
                if (Data.getUser().getUserInfo() != null) {
                    userName = Data.getUser().getUserInfo().getNickName();
                    headUrl = Data.getUser().getUserInfo().getAvatar();
                }
                if (Data.getUser().getUserHouse() != null)
                    userHome = Data.getUser().getUserHouse().getFamilyHouseName();
            }

            mMyHouseRL.setVisibility(View.VISIBLE);
            mPayPwdRL.setVisibility(View.VISIBLE);
            mExitAccountTV.setVisibility(View.VISIBLE);
        } else {
            mMyHouseRL.setVisibility(View.GONE);
            mPayPwdRL.setVisibility(View.GONE);
            mExitAccountTV.setVisibility(View.GONE);
        }

        GlideUtil.getInstance().loadUrlHeadImage(mUserHeadIV, headUrl);
        // A null nickname is shown as empty text.
        mUserNameTV.setText(userName == null ? "" : userName);
        // An empty or null house name shows a "not added" label instead.
        mMyHouseTV.setText(TextUtils.isEmpty(userHome) ? "未添加" : userHome);
        if (VersionUtils2.hasUpdate) {
            versionRedDot.setVisibility(View.VISIBLE);
        } else {
            versionRedDot.setVisibility(View.GONE);
        }
        // Prefixes the package version name with "V", e.g. a version name of 2.3.1 shows as
        // V2.3.1.
        mVersionTV.setText(String.format(Locale.getDefault(),"V%s", getVersionName()));
        // Shows the application's own icon resource next to the version.
        mVersionIcon.setImageResource(getApplicationInfo().icon);
        // The presenter works out the cache size and delivers it to notifyCacheSize.
        if (mPresenter != null)
            mPresenter.getCacheSize();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mine_tb_back) {
            finish();
        } else if (id == R.id.mine_setting_user) {
            // Opens user info with the need_login extra set to true.
            ARouter.getInstance().build("/mine/userInfo")
                    .withBoolean("need_login", true)
                    .navigation();
        } else if (id == R.id.mine_setting_update) {
            new VersionUtils2().check(this, true);
        } else if (id == R.id.mine_setting_clear_cache) {//清除缓存
           clearCache();
        } else if (id == R.id.mine_setting_my_house) {
            ARouter.getInstance().build("/mine/building")
                    .withBoolean("need_login", true)
                    .navigation();
        } else if (id == R.id.mine_setting_help) {
            ARouter.getInstance().build("/mine/helpAndFeed")
                    .navigation();
        } else if (id == R.id.mine_setting_update_paypwd) {
            // Logged-out users are sent to login instead of a password screen.
            if (!Data.isLogin()) {
                ARouter.getInstance().build("/mine/login")
                        .navigation();
                return;
            }
            // The account's isSetPayPwd flag picks the route, and only exactly "Y" counts as set.
            // A null account, a null flag or any other value such as "N" opens /mine/setPayPwd.
            boolean isSetPayPwd = false;
            if (Data.getUser().getUserAccount() != null && Data.getUser().getUserAccount().getIsSetPayPwd() != null) {
                isSetPayPwd = "Y".equals(Data.getUser().getUserAccount().getIsSetPayPwd());
            }
            if (isSetPayPwd) {
                ARouter.getInstance().build("/mine/updatePayPwd")
                        .navigation();
            } else {
                ARouter.getInstance().build("/mine/setPayPwd")
                        .navigation();
            }
        } else if (id == R.id.mine_setting_remark_on) {//给五星好评
            // Opens this app's store page through a market: URI built from the package name, with
            // NEW_TASK added to the intent.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (id == com.fenrora.lifetime.mine.R.id.mine_setting_exit_account) {//退出账号
            exitAccount();
        } else if (id == R.id.update_bind_phone) {//进入修改绑定手机界面
            ARouter.getInstance().build("/mine/MineUpdateBindPhoneActivity")
                    .navigation();
        }else if (id == R.id.contact_customer_service) {//客服电话
            takePhoneService();
        } else if (id == R.id.mine_setting_employee) {//我是员工
            // Opens the employee certification page in the shared html5 screen, passing its
            // address as the url extra and starting it with NEW_TASK.
            ARouter.getInstance().build("/common/html5")
                    .withString("url", "https://wap.example/inviteuser/certificate.html ")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Confirmation dialog; nothing is cleared unless the second button is pressed.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content("确定清空缓存吗？")//
                .isTitleShow(false)
                .style(NormalDialog.STYLE_ONE)
                .showAnim(new com.flyco.animation.FadeEnter.FadeEnter())//
                .show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // The second button asks the presenter to clear the cache. The dialog closes
                // either way, even when there is no presenter.
                if (mPresenter != null) {
                    mPresenter.clearCache();
                }
                dialog.dismiss();
            }
        });

    }

    @Override
    public void notifyCacheSize(String size) {
        // A null size empties the label rather than leaving earlier text in place.
        if (size != null) {
            mClearCacheTV.setText(size);
        } else {
            mClearCacheTV.setText("");
        }
    }

    private void exitAccount() {//退出账号
        // Follows the same confirm pattern as clearCache; the logout result comes back through
        // notifyExitAccount.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content("确定退出登录账号吗？")//
                .isTitleShow(false)
                .style(NormalDialog.STYLE_ONE)
                .showAnim(new com.flyco.animation.FadeEnter.FadeEnter())//
                .show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                if (mPresenter != null)
                    mPresenter.exitAccount();
                dialog.dismiss();
            }
        });
    }

    /**
     * 客服电话
     */
    private void takePhoneService() {
        // The tapped row's position indexes this array, so the order of items in the sheet decides
        // which number is dialled.
        final String[] stringItems = {"010-55501230", "010-55501231"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.title("客服电话")//
                .itemTextSize(20)
                .itemTextColor(0xFF3C3C3C)
                .titleTextSize_SP(13)
                .titleTextColor(0xFF8F8E94)
                .cornerRadius(12)
                .show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Permission is requested on every tap. The result arrives asynchronously, after
                // the sheet has already been dismissed below.
                RxPermissions rxPermissions = new RxPermissions(MineSettingActivity.this);
                rxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    callPhone(stringItems[position]);
                                } else {
                                    ToastUtils.showErrorToast("拨打电话权限被拒绝！");
                                }
                            }
                        });
                dialog.dismiss();
            }
        });
    }

    /**
     * ACTION_CALL dials directly and needs CALL_PHONE; in this class it is only called after that
     * permission is granted.
     */
    public void callPhone(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void notifyExitAccount() {
        // Rerunning initData after logout hides the login-only rows and resets the header to its
        // defaults.
        initData();
    }



    /**
     * Reads versionName from this package's PackageInfo. Any exception is swallowed and the
     * initial value is returned, so the label then shows only the "V" prefix.
     */
    private String getVersionName() {
        String versionName = "";
        try {
            // ---get the package info---
            String pkName = this.getPackageName();
            PackageManager pm = this.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(pkName, 0);
            versionName = pkgInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }
}
