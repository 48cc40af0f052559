/*
 * Adds ThridSevicesDialogInterceptor at priority 1003, so it runs after the commonutils
 * interceptors at 1000 and 1001. ARouter rejects a priority that another interceptor group already
 * uses.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.fenrora.lifetime.community.helper.ThridSevicesDialogInterceptor;

import java.util.Map;

/**
 * Interceptor index of the community module, in ARouter's generated form (written by hand: no
 * annotation processor runs in this build).
 */
public class ARouter$$Interceptors$$community implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(1003, ThridSevicesDialogInterceptor.class);
  }
}
