/*
 * Registers the two device connection screens under the "smartdevices" group, which
 * ARouter$$Root$$smartdevices maps to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenrora.lifetime.smartdevices.devices.airclean.AirCleanConnectStepOneActivity;
import com.fenrora.lifetime.smartdevices.devices.waterpurifier.WaterPurifierConnectStepOneActivity;

import java.util.Map;

/**
 * Route group of the smart devices module, in ARouter's generated form (written by hand: no
 * annotation processor runs in this build), with the paths of the module's @Route annotations.
 */
public class ARouter$$Group$$smartdevices implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both paths carry an extra connect segment. Each key keeps the class name's casing, which
    // callers must match exactly, while the RouteMeta stores the lowercased form.
    atlas.put("/smartdevices/connect/AirCleanConnectStepOneActivity", RouteMeta.build(RouteType.ACTIVITY, AirCleanConnectStepOneActivity.class, "/smartdevices/connect/aircleanconnectsteponeactivity", "smartdevices", null, -1, -2147483648));
    atlas.put("/smartdevices/connect/WaterPurifierConnectStepOneActivity", RouteMeta.build(RouteType.ACTIVITY, WaterPurifierConnectStepOneActivity.class, "/smartdevices/connect/waterpurifierconnectsteponeactivity", "smartdevices", null, -1, -2147483648));
  }
}
