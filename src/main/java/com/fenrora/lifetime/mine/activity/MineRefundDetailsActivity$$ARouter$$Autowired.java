/*
 * Fills MineRefundDetailsActivity.refundReturnId and isOTO from intent extras at injection time.
 * The field's current value serves as the default for isOTO, so a missing "isOTO" extra leaves the
 * field unchanged.
 */
package com.fenrora.lifetime.mine.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MineRefundDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MineRefundDetailsActivity substitute = (MineRefundDetailsActivity)target;
    substitute.refundReturnId = substitute.getIntent().getStringExtra("refundReturnId");
    substitute.isOTO = substitute.getIntent().getBooleanExtra("isOTO", substitute.isOTO);
  }
}
