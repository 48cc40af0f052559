/*
 * Shows the signed-in user's avatar, nickname, sex, signature and mobile, and opens the related
 * screens from each row. The fields are filled in onResume rather than onCreate, so changes made
 * on the edit, signature or phone screens show when the user comes back. If no user info is
 * available, the screen closes itself instead of showing empty fields.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.mine.R;

/**
 * 个人信息：头像、昵称、性别（点开编辑资料），个性签名，绑定手机，个人主页和我的二维码入口。
 */
@Route(path = "/mine/userInfo")
public class MineUserInfoActivity extends BaseActivity {

    private ImageView mHeadIV;
    private TextView mNickTV;
    private TextView mSexTV;
    private TextView mSignTV;
    private TextView mPhoneTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_user_info);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getTitle());
        mHeadIV = (ImageView) findViewById(R.id.mine_user_info_head);
        mNickTV = (TextView) findViewById(R.id.mine_user_info_nick);
        mSexTV = (TextView) findViewById(R.id.mine_user_info_sex);
        mSignTV = (TextView) findViewById(R.id.mine_user_info_sign);
        mPhoneTV = (TextView) findViewById(R.id.mine_user_info_phone);
        // The toolbar back button and all five rows share the onClick below.
        for (int id : new int[]{R.id.toolbar_left, R.id.mine_user_info_edit, R.id.mine_user_info_sign_row,
                R.id.mine_user_info_phone_row, R.id.mine_user_info_center, R.id.mine_user_info_qrcode}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks both the user and its info, since either can be missing; without info there is
        // nothing to show, so the screen finishes.
        User.UserInfoBean info = Data.getUser() == null ? null : Data.getUser().getUserInfo();
        if (info == null) {
            finish();
            return;
        }
        GlideUtil.getInstance().loadUrlHeadImage(mHeadIV, info.getAvatar());
        mNickTV.setText(info.getNickName() == null ? "" : info.getNickName());
        // Only sex value 1 shows 男; every other value, including 0 or any unknown code, shows 女.
        mSexTV.setText(info.getSex() == 1 ? "男" : "女");
        // A null signature shows 未填写, while an empty one shows blank.
        mSignTV.setText(info.getSignature() == null ? "未填写" : info.getSignature());
        mPhoneTV.setText(info.getMobile() == null ? "" : info.getMobile());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_left) {
            finish();
        } else if (id == R.id.mine_user_info_edit) {
            // The profile screen is opened with isRegister set to false.
            ARouter.getInstance().build("/mine/perfectInfo").withBoolean("isRegister", false).navigation();
        } else if (id == R.id.mine_user_info_sign_row) {
            ARouter.getInstance().build("/mine/sign").navigation();
        } else if (id == R.id.mine_user_info_phone_row) {
            // Leads into the phone change, which starts by verifying the current mobile.
            ARouter.getInstance().build("/mine/MineUpdateBindPhoneActivity").navigation();
        } else if (id == R.id.mine_user_info_center) {
            // The personal home page is opened for the signed-in user's own id.
            ARouter.getInstance().build("/mine/center").withString("userId", Data.getUserId()).navigation();
        } else if (id == R.id.mine_user_info_qrcode) {
            ARouter.getInstance().build("/mine/qrCode").navigation();
        }
    }
}
