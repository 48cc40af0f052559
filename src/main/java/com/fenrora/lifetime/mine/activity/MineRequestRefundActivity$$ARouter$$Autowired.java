/*
 * Copies the launch Intent's extras into a MineRequestRefundActivity when ARouter injects it,
 * after first looking up the serialization service.
 */
package com.fenrora.lifetime.mine.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MineRequestRefundActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MineRequestRefundActivity substitute = (MineRequestRefundActivity)target;
    substitute.refundReturnId = substitute.getIntent().getStringExtra("refundReturnId");
    // The field's own value is the default, so isOTO stays false when the extra is missing, as a
    // boolean field starts false.
    substitute.isOTO = substitute.getIntent().getBooleanExtra("isOTO", substitute.isOTO);
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    
  }
}
