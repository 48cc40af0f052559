/*
 * Handles an infrared-sensor alarm in the same two steps as the gas handler. It saves the message
 * under its own title, which also raises the shared unread flag, and then posts a timestamped
 * system notification that stays after being tapped.
 */
package com.fenrora.zlwjsmart.service.socket.devicesensor.handler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.util.TimeUtils;
import com.fenrora.zlwjsmart.util.ZLWJCacheUtil;

/**
 * Function:红外线传感器
 */
public class InfraredSensor implements IDeviceMessageCallback {
    @Override
    public void onWarningMessageReceived(String message, Context context) {
        // The title passed here is stored with the raw message and is how saved infrared alarms
        // differ from gas alarms. The save runs before any notification work.
        ZLWJCacheUtil.Config.saveExceptionMessage(context,"红外感应器警报",message); //保存异常消息

        //获取一个Notification构造器
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setContentTitle(context.getResources().getString(R.string.app_name)) //设置标题
                .setContentText(TimeUtils.getNowString() + "收到红外报警")   //设置内容
                .setWhen(System.currentTimeMillis())    //设置时间
                .setContentIntent(PendingIntent.getActivity(context, 1, new Intent(), 0))   //创建PendingIntent
                .setAutoCancel(false)    //点击后不自动消失
                .setSmallIcon(R.mipmap.notify_logo);      //设置icon

        Notification notification = mBuilder.build();   //构建Notification

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each incoming message gets a fresh instance, so the identity hash used as the id usually
        // differs per alarm. Earlier alarm notifications therefore stay on screen instead of being
        // overwritten.
        notificationManager.notify(this.hashCode(), notification);   //发出通知
    }
}
