/*
 * ARouter interceptor at priority 1003 that stops any route whose extras carry a
 * need_exemption_dialog bundle, as ActivityLinkTool.toHTML builds. It reads the SubListBean stored
 * in that bundle and posts it on the default EventBus for a subscriber to handle. It then
 * interrupts navigation with a RuntimeException. Every other route, including one with no extras,
 * is passed on unchanged.
 */
package com.fenrora.lifetime.community.helper;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.fenrora.lifetime.community.bean.CommunityAllServiceBean;

import org.greenrobot.eventbus.EventBus;

@Interceptor(priority = 1003)
public class ThridSevicesDialogInterceptor implements IInterceptor {
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard.getExtras() != null) {
            Bundle bundle = postcard.getExtras().getBundle("need_exemption_dialog");
            if (bundle != null) {
                CommunityAllServiceBean.SubListBean cs = (CommunityAllServiceBean.SubListBean) bundle.getSerializable("SubListBean");
                EventBus.getDefault().post(cs);
                callback.onInterrupt(new RuntimeException("need_exemption_dialog"));
                return;
            }
        }
        callback.onContinue(postcard);
        return;
    }

    @Override
    public void init(Context context) {

    }
}
