/*
 * When ARouter injects a ShareVideoResultActivity, copies the "result", "videoUrl" and "videoDec"
 * intent extras into its public fields of the same names.
 */
package com.fenrora.lifetime.share.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShareVideoResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShareVideoResultActivity substitute = (ShareVideoResultActivity)target;
    // If the "result" extra is missing, the field keeps its current value; missing string extras
    // leave the fields null.
    substitute.result = substitute.getIntent().getBooleanExtra("result", substitute.result);
    substitute.videoUrl = substitute.getIntent().getStringExtra("videoUrl");
    substitute.videoDec = substitute.getIntent().getStringExtra("videoDec");
  }
}
