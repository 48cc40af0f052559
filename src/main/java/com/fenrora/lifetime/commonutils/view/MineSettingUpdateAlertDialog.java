/*
 * Update prompt dialog that shows a version name and an HTML description, then shows download
 * progress on an animated button. setVersionName, setDesc, both listeners and setFouce must be
 * called before show, because setUiBeforShow reads them once while building the views; desc must
 * not be null. The dialog registers with the default EventBus when created and unregisters when
 * removed from the window; DownEvent posts move the button through its start, progress, done and
 * error states. Forced mode blocks the back key and cancelling, and hides the close view.
 */
package com.fenrora.lifetime.commonutils.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.dialog.widget.base.BaseDialog;
import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.util.LogUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.versionupate.model.DownEvent;
import com.fenrora.lifetime.commonutils.versionupate.view.AnimDownloadProgressButton;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineSettingUpdateAlertDialog extends BaseDialog<MineSettingUpdateAlertDialog> {

  private String versionName;
  private String desc;
  private TextView mineSettingDialogVersion, descView;
  private View closeView;
  private View.OnClickListener sureListener, cancelListener;
  /**
   * When true the update is forced: the dialog cannot be cancelled, the back key is consumed, and
   * the close view stays hidden even after a download ends.
   */
  private boolean isFouce;
  private AnimDownloadProgressButton mProgressButton;
  private View mView;

  public MineSettingUpdateAlertDialog(@NonNull Context context) {
    super(context);
    // Paired with the unregister in onDetachedFromWindow; DownEvent posts arrive from this point
    // on.
    EventBus.getDefault().register(this);
    widthScale(0.75f);
    heightScale(0.8f);
    showAnim(new BounceEnter());
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBus.getDefault().unregister(this);
  }

  @Override public View onCreateView() {
    mView = View.inflate(mContext, R.layout.dialog_version_update, null);
    return mView;
  }

  @Override public void setUiBeforShow() {

    // Touching outside never closes the dialog; setCancelable below decides the back key only for
    // the non-forced case.
    setCanceledOnTouchOutside(false);
    setCancelable(!isFouce);
    mineSettingDialogVersion =
        (TextView) mView.findViewById(R.id.mine_setting_dialog_version);
    descView =
        (TextView) mView.findViewById(R.id.mine_setting_dialog_version_dec);
    descView.setMovementMethod(ScrollingMovementMethod.getInstance());
    closeView =
        mView.findViewById(R.id.mine_setting_dialog_close);
    mProgressButton = (AnimDownloadProgressButton) mView.findViewById(
        R.id.mine_setting_dialog_update);
    // The listener is read here only once, so setSureListener must be called before show for the
    // button to respond.
    mProgressButton.setOnClickListener(sureListener);
    mProgressButton.setCurrentText("立即升级");

    mProgressButton.setMaxProgress(100);
    mProgressButton.setMinProgress(0);
    // Removes div tags before Html.fromHtml. replaceAll throws if desc is null.
    descView.setText(Html.fromHtml(desc.replaceAll("<div>", "").replaceAll("</div>", "")));
    mineSettingDialogVersion.setText(String.format(Locale.getDefault(), "%s上线啦", versionName));
    closeView.setOnClickListener(cancelListener);
    if (isFouce) {
      closeView.setVisibility(View.GONE);
    }
  }

  public MineSettingUpdateAlertDialog setVersionName(String versionName) {
    this.versionName = versionName;
    return this;
  }

  public MineSettingUpdateAlertDialog setDesc(String desc) {
    this.desc = desc;
    return this;
  }

  @Override public void show() {
    super.show();
  }

  public void setSureListener(View.OnClickListener sureListener) {
    this.sureListener = sureListener;
  }

  public void setCancelListener(View.OnClickListener cancelListener) {
    this.cancelListener = cancelListener;
  }

  public void setFouce(boolean fouce) {
    isFouce = fouce;
  }

  /**
   * Consumes the back key in forced mode, on top of setCancelable(false).
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (isFouce && keyCode == KeyEvent.KEYCODE_BACK) return true;
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Runs on the main thread so it can change the views. It needs setUiBeforShow to have run first,
   * because closeView and mProgressButton are set there.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventBus(DownEvent event) {
    // 1: 开始下载, 2: 下载中, 0: 下载完成, -1: 下载错误
    switch (event.getDownState()) {
      case 1: {
        // Hides close while the download starts, so the dialog cannot be closed in the middle of
        // it.
        closeView.setVisibility(View.GONE);
        mProgressButton.setState(1);
        break;
      }
      case 2: {
        LogUtils.e("========" + event.getDownProgress());
        // Shows the progress value next to the text; the button's range is 0 to 100, set in
        // setUiBeforShow.
        mProgressButton.setProgressText("下载中", event.getDownProgress());
        break;
      }
      case 0: {
        closeView.setVisibility(isFouce ? View.GONE : View.VISIBLE);
        mProgressButton.setState(0);
        mProgressButton.setCurrentText("下载完成");

        break;
      }
      case -1: {
        // Brings close back only when the update is not forced, then resets the button and labels
        // it for another attempt.
        closeView.setVisibility(isFouce ? View.GONE : View.VISIBLE);
        ToastUtils.showWarningToast("下载错误");
        mProgressButton.setState(0);
        mProgressButton.setCurrentText("重试");
        break;
      }
    }
  }
}
