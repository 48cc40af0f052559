/*
 * Copies the orderId, showDialog and title intent extras onto a MineServerOrderDetailActivity when
 * ARouter injection runs on it.
 */
package com.fenrora.lifetime.mine.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MineServerOrderDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MineServerOrderDetailActivity substitute = (MineServerOrderDetailActivity)target;
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    // If there is no showDialog extra, the field keeps its current value (false unless it was set
    // earlier) instead of being reset.
    substitute.showDialog = substitute.getIntent().getBooleanExtra("showDialog", substitute.showDialog);
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
