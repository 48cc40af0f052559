/*
 * Activity registered under its router path that only inflates the skill-sharing layout when
 * created; it keeps no state and wires no listeners of its own.
 */
package com.fenrora.lifetime.share.view.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.share.R;

/**
 * Desc: 分享生活->生活技能分享
 */
@Route(path = "/share/ShareSkillActivity")
public class ShareSkillActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_skill);
    }

}
