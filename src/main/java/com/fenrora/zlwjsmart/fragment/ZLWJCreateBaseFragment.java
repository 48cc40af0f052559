/*
 * Base fragment for forms that validate their input and save a scene device control, returning
 * success.
 */
package com.fenrora.zlwjsmart.fragment;

import com.fenrora.lifetime.commonutils.base.BaseFragment;

public abstract class ZLWJCreateBaseFragment extends BaseFragment {

    /**
     * 创建或更新场景设备
     *
     * @return 是否创建或更新完成，如数据验证错误等failed则返回false
     */
    public abstract boolean createOrUpdateDeviceControl();

}
