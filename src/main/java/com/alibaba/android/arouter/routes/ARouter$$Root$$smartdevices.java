/*
 * Maps the group name "smartdevices" to ARouter$$Group$$smartdevices. Its two connection routes
 * load when a /smartdevices/ path is first resolved.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route index of the smart devices module, in ARouter's generated form (written by hand: no
 * annotation processor runs in this build).
 */
public class ARouter$$Root$$smartdevices implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("smartdevices", ARouter$$Group$$smartdevices.class);
  }
}
