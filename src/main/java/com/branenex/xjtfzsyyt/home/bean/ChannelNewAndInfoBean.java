/*
 * Pairs a ChannelInfoBean.DataBean with a PageBean of DynamicBean items so both travel as one
 * object. The constructor stores the given references as-is in public fields.
 */
package com.branenex.xjtfzsyyt.home.bean;

import com.fenrora.lifetime.commonutils.bean.DynamicBean;
import com.fenrora.lifetime.commonutils.bean.PageBean;

public class ChannelNewAndInfoBean {
    public ChannelInfoBean.DataBean channelInfoBean;
    public PageBean<DynamicBean> pageBean;

    public ChannelNewAndInfoBean(ChannelInfoBean.DataBean channelInfoBean, PageBean<DynamicBean> pageBean) {
        this.channelInfoBean = channelInfoBean;
        this.pageBean = pageBean;
    }
}
