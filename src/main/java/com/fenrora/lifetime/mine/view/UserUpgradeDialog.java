/*
 * Dialog announcing a user level-up. It shows a level icon loaded from app assets, a description,
 * and the exp and integral gained. The chained setters only store fields, and onCreate copies them
 * into the views when the dialog is created, so set values before the first show. The window takes
 * four fifths of the screen width, and tapping the confirm view dismisses it.
 */
package com.fenrora.lifetime.mine.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.ScreenUtils;
import com.fenrora.lifetime.mine.R;

import java.util.Locale;

public class UserUpgradeDialog extends Dialog {
  private int level = 0;
  private String desc;
  private int exp;
  private int integral;
  private ImageView levelIconView;
  private TextView descView;
  private TextView expView;
  private TextView integralView;
  private TextView knownView;

  public UserUpgradeDialog(@NonNull Context context) {
    // Uses the module's Custom_Dialog style by default.
    this(context, R.style.Custom_Dialog);
  }
  public UserUpgradeDialog(@NonNull Context context, @StyleRes int themeResId) {
    super(context, themeResId);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The views must be looked up first, because setViewBeforeShow writes into them.
    initView();
    setViewBeforeShow();
  }

  private void initView() {
    View variableView = View.inflate(getContext(), R.layout.layout_mine_user_upgrade, null);
    levelIconView = variableView.findViewById(R.id.mine_user_upgrade_icon);
    descView = variableView.findViewById(R.id.mine_user_upgrade_desc);
    expView = variableView.findViewById(R.id.mine_user_upgrade_exp);
    integralView = variableView.findViewById(R.id.mine_user_upgrade_integral);
    knownView = variableView.findViewById(R.id.mine_user_upgrade_known);
    setContentView(variableView);
    setWindowParams();
  }

  private void setWindowParams() {
    Window dialogWindow = getWindow();
    if (dialogWindow != null) {
      WindowManager.LayoutParams lp = dialogWindow.getAttributes();
      // For a 1080 px wide screen this gives 864 px.
      lp.width = ScreenUtils.getScreenWidth() * 4 / 5;
      lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      lp.gravity = Gravity.CENTER;
      dialogWindow.setAttributes(lp);
    }
  }

  private void setViewBeforeShow() {
    String iconUrl = String.format(Locale.getDefault(), "file:///android_asset/img_lv%d.png", level);
    GlideUtil.getInstance().loadUrl(levelIconView, iconUrl);
    // A null or empty desc falls back to a built-in default message.
    descView.setText(desc != null && !"".equals(desc) ? desc :
            "亲，听说颜值高的人才会努力升级哟！为您感到自豪！");
    // Unset exp and integral default to 0 and show as "+0". For example, exp 15 shows "+15".
    expView.setText(String.format(Locale.getDefault(), "+%d", exp));
    integralView.setText(String.format(Locale.getDefault(), "+%d", integral));
    knownView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        UserUpgradeDialog.this.dismiss();
      }
    });
  }

  public UserUpgradeDialog setLevel(int level) {
    this.level = level;
    return this;
  }

  public UserUpgradeDialog setDesc(String desc) {
    this.desc = desc;
    return this;
  }

  public UserUpgradeDialog setExp(int exp) {
    this.exp = exp;
    return this;
  }

  public UserUpgradeDialog setIntegral(int integral) {
    this.integral = integral;
    return this;
  }
}
