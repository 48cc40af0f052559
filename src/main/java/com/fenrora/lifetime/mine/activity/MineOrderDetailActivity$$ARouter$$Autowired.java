/*
 * Fills MineOrderDetailActivity.orderId from the "orderId" intent string extra when ARouter
 * injects the target. The target must be that activity, or the cast throws ClassCastException.
 */
package com.fenrora.lifetime.mine.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MineOrderDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MineOrderDetailActivity substitute = (MineOrderDetailActivity)target;
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
  }
}
