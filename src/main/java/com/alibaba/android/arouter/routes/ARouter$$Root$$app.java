/*
 * Maps the group names app, commonApp, home and main to their group classes. ARouter reads this
 * index when it is initialised. It calls a group's loadInto only when a path in that group is
 * first resolved.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route index of the app shell, in ARouter's generated form (written by hand: no annotation processor
 * runs in this build).
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app", ARouter$$Group$$app.class);
    routes.put("commonApp", ARouter$$Group$$commonApp.class);
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("main", ARouter$$Group$$main.class);
  }
}
