/*
 * Registers the share module's screens under the "share" group, which ARouter$$Root$$share maps to
 * this class. Every entry opens an activity. Only the video result route declares typed
 * parameters, so it is the only route whose Uri query values ARouter converts into intent extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenrora.lifetime.share.view.activity.ShareExchangeActivity;
import com.fenrora.lifetime.share.view.activity.SharePublishClassActivity;
import com.fenrora.lifetime.share.view.activity.ShareSkillActivity;
import com.fenrora.lifetime.share.view.activity.ShareSkillDetailActivity;
import com.fenrora.lifetime.share.view.activity.ShareSkillPublishActivity;
import com.fenrora.lifetime.share.view.activity.ShareVideoConfirmActivity;
import com.fenrora.lifetime.share.view.activity.ShareVideoRecordActivity;
import com.fenrora.lifetime.share.view.activity.ShareVideoResultActivity;
import com.fenrora.lifetime.share.view.activity.TreasureDetailsActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Route group of the share module, in ARouter's generated form (written by hand: no annotation
 * processor runs in this build). */
public class ARouter$$Group$$share implements IRouteGroup {
  /**
   * Keys keep the activity class name's casing, for example /share/ShareSkillActivity, and callers
   * must match it exactly. The lowercased third argument is only the path stored inside each
   * RouteMeta.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/share/ShareExchangeActivity", RouteMeta.build(RouteType.ACTIVITY, ShareExchangeActivity.class, "/share/shareexchangeactivity", "share", null, -1, -2147483648));
    atlas.put("/share/SharePublishClassActivity", RouteMeta.build(RouteType.ACTIVITY, SharePublishClassActivity.class, "/share/sharepublishclassactivity", "share", null, -1, -2147483648));
    atlas.put("/share/ShareSkillActivity", RouteMeta.build(RouteType.ACTIVITY, ShareSkillActivity.class, "/share/shareskillactivity", "share", null, -1, -2147483648));
    atlas.put("/share/ShareSkillDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ShareSkillDetailActivity.class, "/share/shareskilldetailactivity", "share", null, -1, -2147483648));
    atlas.put("/share/ShareSkillPublishActivity", RouteMeta.build(RouteType.ACTIVITY, ShareSkillPublishActivity.class, "/share/shareskillpublishactivity", "share", null, -1, -2147483648));
    atlas.put("/share/ShareVideoConfirmActivity", RouteMeta.build(RouteType.ACTIVITY, ShareVideoConfirmActivity.class, "/share/sharevideoconfirmactivity", "share", null, -1, -2147483648));
    atlas.put("/share/ShareVideoRecordActivity", RouteMeta.build(RouteType.ACTIVITY, ShareVideoRecordActivity.class, "/share/sharevideorecordactivity", "share", null, -1, -2147483648));
    // The map gives three parameter names with ARouter type codes. When this route is reached
    // through a Uri, ARouter takes the query values named result, videoUrl and videoDec and puts
    // them into the intent's extras, each converted by its code. result has code 0, while videoUrl
    // and videoDec share code 8.
    atlas.put("/share/ShareVideoResultActivity", RouteMeta.build(RouteType.ACTIVITY, ShareVideoResultActivity.class, "/share/sharevideoresultactivity", "share", new java.util.HashMap<String, Integer>(){{put("result", 0); put("videoUrl", 8); put("videoDec", 8); }}, -1, -2147483648));
    // This path has three segments, but its group is still share because the group string is given
    // explicitly.
    atlas.put("/share/treasure/details", RouteMeta.build(RouteType.ACTIVITY, TreasureDetailsActivity.class, "/share/treasure/details", "share", null, -1, -2147483648));
  }
}
