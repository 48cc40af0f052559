/*
 * Lists the commonutils interceptors for ARouter, keyed by priority. ARouter keeps interceptors in
 * key order and runs them before a navigation goes ahead, smallest number first. LoginInterceptor
 * (1000) therefore runs before BindHouseInterceptor (1001).
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.fenrora.lifetime.commonutils.base.BindHouseInterceptor;
import com.fenrora.lifetime.commonutils.base.LoginInterceptor;

import java.util.Map;

/**
 * Interceptor index of the commonutils module, in ARouter's generated form (written by hand: no
 * annotation processor runs in this build).
 */
public class ARouter$$Interceptors$$commonutils implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(1000, LoginInterceptor.class);
    interceptors.put(1001, BindHouseInterceptor.class);
  }
}
