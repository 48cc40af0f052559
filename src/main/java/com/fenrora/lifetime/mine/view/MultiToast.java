/*
 * Shows short messages as stacked views that sit over an activity's content area and fade out,
 * instead of using the system toast. show queues a message. If no worker thread is running, it
 * builds the first view at once and starts one. The thread ticks every 40 ms and posts messages to
 * a Handler. On each tick the Handler fades every visible view, and every sixth tick it builds the
 * next queued view. When no views remain, a completion message detaches each per-activity
 * container and clears the queue, the view list and the container map, which the thread and the
 * Handler share.
 */
package com.fenrora.lifetime.mine.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.util.SizeUtils;
import com.fenrora.lifetime.mine.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiToast {
  private static final long NEXT_TOAST_DELAY_TIME = 240;
  private static final float ALPHA_DELTA = 0.01f;
  private static final float MIN_ALPHA_TO_REMOVE = 0.2f;
  private static final int MESSAGE_TYPE_NORMAL = 0;
  private static final int MESSAGE_TYPE_COMPLETE = 1;
  private static final int MESSAGE_TYPE_CREATE_TOAST_VIEW = 2;

  /**
   * Lazily created single instance, so every caller shares one queue and one set of containers.
   */
  private static MultiToast instant;
  private List<Pair<Context, ToastContent>> messageList = new ArrayList<>();
  private List<Pair<Context, View>> toastViewList = new ArrayList<>();
  /**
   * One container per activity; it is created on first use and removed on completion.
   */
  private Map<Context, LinearLayout> toastContainerMap = new HashMap<>();
  private AnimateThread animateThread;
  /**
   * Handler(Callback) binds to the looper of the thread that first calls getInstant, so all view
   * changes below run on that thread.
   */
  private Handler handler = new Handler(new Handler.Callback() {

    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case MESSAGE_TYPE_NORMAL:
          // Each tick lowers alpha by 0.01 from 1, so a view reaches 0.2 after about 80 ticks
          // (roughly 3.2 s) and is detached and dropped from the list.
          for (int i = 0, removedNum = 0; i < toastViewList.size() - removedNum; i++) {
            removedNum = 0;
            Pair<Context, View> contextViewPair = toastViewList.get(i);
            contextViewPair.second.setAlpha(contextViewPair.second.getAlpha() - ALPHA_DELTA);
            if (contextViewPair.second.getAlpha() <= MIN_ALPHA_TO_REMOVE) {
              removedNum = 1;
              ((ViewGroup) contextViewPair.second.getParent()).removeView(contextViewPair.second);
              toastViewList.remove(contextViewPair);
            }
          }
          break;
        // Runs once the thread sees no views left. The cast to Activity holds because
        // createToastView only stores containers for contexts that are activities.
        case MESSAGE_TYPE_COMPLETE:
          Set<Context> keySet = toastContainerMap.keySet();
          for (Context context : keySet) {
            // containers were added to the content view, so remove them from there
            ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            rootView.removeView(toastContainerMap.get(context));
          }
          messageList.clear();
          toastViewList.clear();
          toastContainerMap.clear();
          break;
        // Builds at most one queued view per message. The size check covers a queue already
        // emptied by show or by completion.
        case MESSAGE_TYPE_CREATE_TOAST_VIEW:
          if (messageList.size() > 0)
            createToastView(messageList.remove(0));
          break;
      }
      return false;
    }
  });
  private MultiToast() {

  }
  public synchronized static MultiToast getInstant() {
    if (instant == null) {
      instant = new MultiToast();
    }
    return instant;
  }

  /**
   * Touches views directly through createToastView, so call it on the UI thread.
   */
  public void show(Context context, String message, @DrawableRes int icon) {
    messageList.add(new Pair<>(context, new ToastContent(message, icon)));
    // The first view is built before the thread starts because the thread loops only while
    // toastViewList is non-empty. Without it, the thread would exit at once and post completion,
    // clearing the queue.
    if (animateThread == null || !animateThread.isAlive()) {
      if (messageList.size() > 0)
        createToastView(messageList.remove(0));
      animateThread = new AnimateThread();
      animateThread.start();
    }
  }
  /**
   * Contexts that are not activities are skipped without any view being shown.
   */
  private void createToastView(Pair<Context, ToastContent> contextStringPair) {
    Activity activity;
    try {
      activity = (Activity) contextStringPair.first;
    } catch (ClassCastException e) {
      return;
    }
    // Reuses the activity's container, so later toasts stack vertically above earlier ones,
    // centred and held 50 dp off the bottom.
    if (toastContainerMap.get(activity) == null) {
      LinearLayout container = new LinearLayout(activity);
      container.setOrientation(LinearLayout.VERTICAL);
      container.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
      container.setPadding(0, 0, 0, SizeUtils.dp2px(50));
      ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
      rootView.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      toastContainerMap.put(contextStringPair.first, container);
    }

    // Inflating with the container as parent but attach=false gives correct layout params. The
    // view is added at the end, after its content and animation are set.
    View toastView = LayoutInflater.from(activity).inflate(R.layout.multi_toast, toastContainerMap.get(activity), false);
    ((TextView) toastView.findViewById(R.id.title)).setText(contextStringPair.second.message);
    // An icon value of 0 means no icon, so the icon view keeps the visibility from the layout.
    if (contextStringPair.second.icon != 0) {
      toastView.findViewById(R.id.icon).setVisibility(View.VISIBLE);
      ((ImageView) toastView.findViewById(R.id.icon)).setImageResource(contextStringPair.second.icon);
    }
    toastView.setAlpha(1f);
    // Shrinks to 90% over 10 s, but the fade normally removes the view after about 3.2 s.
    ObjectAnimator scaleX = ObjectAnimator.ofFloat(toastView, "scaleX", 1f, 0.9f);
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(toastView, "scaleY", 1f, 0.9f);
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.play(scaleX).with(scaleY);
    animatorSet.setDuration(10000);
    animatorSet.start();
    toastContainerMap.get(activity).addView(toastView);
    toastViewList.add(new Pair<>(contextStringPair.first, toastView));
  }


  private class AnimateThread extends Thread {
    /**
     * Elapsed milliseconds, advanced in 40 ms steps. At 240, 480 and so on, the modulo test passes
     * and the next queued view is requested.
     */
    long runTime = 0;
    @Override
    public void run() {
      while (toastViewList.size() != 0) {
        runTime += 40;
        try {
          Thread.sleep(40);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        if (runTime % NEXT_TOAST_DELAY_TIME == 0 && messageList.size() != 0) {
          handler.sendEmptyMessage(MESSAGE_TYPE_CREATE_TOAST_VIEW);
        }
        handler.sendEmptyMessage(MESSAGE_TYPE_NORMAL);
      }
      // Clearing the field lets the next show start a new thread.
      handler.sendEmptyMessage(MESSAGE_TYPE_COMPLETE);
      animateThread = null;
    }
  }
  private class ToastContent {
    String message;
    int icon;

    ToastContent(String message, int icon) {
      this.message = message;
      this.icon = icon;
    }
  }
}
