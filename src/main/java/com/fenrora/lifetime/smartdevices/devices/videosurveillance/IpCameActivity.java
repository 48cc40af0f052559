/*
 * Shows the live video of one networked camera, whose uid, account and password arrive as intent
 * extras, and lets the user listen, talk and start or stop camera cruise moves. onCreate builds
 * the camera and calls initCamera, which connects the session, starts the video and attaches the
 * Monitor view. The SDK callbacks only store numbers and post messages to the handler, which then
 * updates the status, stream-quality and layout views. onPause and onResume stop and restart the
 * stream on the same session, while onDestroy calls quit, which tears it down and nulls mCamera.
 */
package com.fenrora.lifetime.smartdevices.devices.videosurveillance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.commonutils.util.ScreenUtils;
import com.fenrora.lifetime.commonutils.util.SizeUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.smartdevices.R;
import com.fenrora.lifetime.smartdevices.bean.MyCamera;

/**
 * Registers itself as the camera's IOTC listener and camera listener, and as the click and touch
 * listener for its own buttons, so all events come back into this activity.
 */
public class IpCameActivity extends BaseActivity implements IRegisterIOTCListener, CameraListener, View.OnClickListener, View.OnTouchListener {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_PWD = "pwd";
    public static final String EXTRA_UID = "uid";

    /**
     * Both values are far above the session result codes 1 to 8 that share the same handler
     * switch, so a frame message is never read as a connection state.
     */
    private final int RECEIVED_FRAME_DATA = 0x10001;
    private final int RECEIVED_FRAME_INFO = 0x10002;

    private Monitor mMonitor;
    private RelativeLayout mCarmeLayout;
    private TextView mCarmeText, mDeviceState,
            mDeviceNumber, mDeviceQa, mDeviceBps, mDeviceListening,
            mDeviceHor, mDeviceVertical, mDeviceStop,mDeviceSpeak;
    private RelativeLayout mContentLayout;
    private RelativeLayout mEmptyLayout;
    /**
     * Built in onCreate and set to null only in quit; each callback compares its camera argument
     * with this field, so callbacks arriving after quit are ignored.
     */
    private MyCamera mCamera = null;
    private boolean mIsSpeaking = false;
    /**
     * Tracks whether listening is on, because the push-to-talk touch handler pauses and resumes
     * listening around each talk.
     */
    private boolean mIsListening;
    private boolean mSoftCodecDefault = true;
    private int mSelectedChannel = 0;
    private LinearLayout mSpeckLayout;
    private ImageButton mSpeckButton;

    /**
     * Last bitmap size seen; both start at 0, so the first frame always counts as a size change
     * and sizes the video layout.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Written by receiveFrameInfo and read in handleMessage when RECEIVED_FRAME_INFO arrives.
     */
    private int mVideoFPS;
    private long mVideoBPS;
    private int mOnlineNm;
    private int mFrameCount;
    private int mIncompleteFrameCount;
    /**
     * Loaded once in initView and swapped onto the listening button by chageButtonImg.
     */
    private Drawable mIconListeningOn;
    private Drawable mIconListeningOff;

    /**
     * A missing uid ends the activity before any camera is built; otherwise the camera is created
     * and showCameraLayout(true) connects it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip_came);
        initView();
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        String pwd = getIntent().getStringExtra(EXTRA_PWD);
        String uid = getIntent().getStringExtra(EXTRA_UID);
        if (TextUtils.isEmpty(uid)) {
            ToastUtils.showErrorToast("摄像头信息为空");
            finish();
            // The return keeps showCameraLayout and initCamera from running after finish, because
            // mCamera would still be null.
            return;
        }
        mCamera = new MyCamera("摄像头", uid, account, pwd);
        showCameraLayout(true);

    }


    /**
     * quit runs before super.onDestroy, so the camera is detached and disconnected while the views
     * still exist.
     */
    @Override
    protected void onDestroy() {
        quit();
        super.onDestroy();
    }

    /**
     * Connects only if the session is not already up: connect opens the session by uid, start
     * opens channel 0 with the name and password, and then four IO control requests are sent.
     * After that the video starts on the selected channel and the Monitor attaches to it.
     */
    private void initCamera() {
        MyCamera.init();
        if (mCamera != null) {
            mCamera.registerIOTCListener(this);
            mCamera.SetCameraListener(this);
            if (!mCamera.isSessionConnected()) {
                mCamera.connect(mCamera.getUID());
                mCamera.start(0, mCamera.getName(), mCamera.getPassword());
                mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                mCamera.sendIOCtrl(0, 928, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
            }
            if (mCamera != null) {
                mCamera.registerIOTCListener(this);
                mCamera.startShow(mSelectedChannel, true, mSoftCodecDefault);
            }

            // The Monitor is attached after startShow, and it picks up the camera's dither setting
            // first.
            if ( mMonitor != null && mCamera != null) {
                mMonitor.enableDither(mCamera.mEnableDither);
                mMonitor.attachCamera(mCamera, mSelectedChannel);
            }

        }
    }

    /**
     * Detaches the view first, then unregisters the listener, stops talk, listening and video, and
     * disconnects; nulling mCamera makes any later lifecycle call skip the camera.
     */
    private void quit() {
        if (mMonitor != null) {
            mMonitor.deattachCamera();
        }

        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);

            mCamera.stopSpeaking(mSelectedChannel);
            mCamera.stopListening(mSelectedChannel);
            mCamera.stopShow(mSelectedChannel);
            mCamera.disconnect();
            mCamera = null;
        }
    }

    /**
     * Only the true branch connects the camera; the false branch just shows the empty layout.
     */
    private void showCameraLayout(boolean showcontent) {
        if (showcontent) {
            mContentLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            initCamera();

        } else {
            mContentLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts a message only when the frame size changes, so the layout is resized once per
     * resolution and not on every frame.
     */
    @Override
    public void receiveFrameData(Camera camera, int avChannel,
            Bitmap bmp) {
        if (mCamera == camera && avChannel == mSelectedChannel) {
            if (bmp.getWidth() != mVideoWidth || bmp.getHeight() != mVideoHeight) {
                mVideoWidth = bmp.getWidth();
                mVideoHeight = bmp.getHeight();
                Bundle bundle = new Bundle();
                Message msg = handler.obtainMessage();
                msg.what = RECEIVED_FRAME_DATA;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frameNo, byte[] frameInfo, boolean isIFrame,
            int codecId) {

    }

    /**
     * Stores the stream statistics on the callback's thread; the handler reads them later, so the
     * text shows the latest values at the time the message is handled.
     */
    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bps, int frameRate, int online, int frameCount, int incompleteFrameCount) {
        if (mCamera == camera && avChannel == mSelectedChannel) {
            mVideoFPS = frameRate;
            mVideoBPS = bps;
            mOnlineNm = online;
            mFrameCount = frameCount;
            mIncompleteFrameCount = incompleteFrameCount;

            Bundle bundle = new Bundle();
            Message msg = handler.obtainMessage();
            msg.what = RECEIVED_FRAME_INFO;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }


    /**
     * The session result code becomes the message's what value, and handleMessage maps codes 1 to
     * 6 and 8 to status texts.
     */
    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Channel result codes go through the same switch as session codes, with the channel number
     * kept in the bundle.
     */
    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        if (mCamera == camera && avChannel == mSelectedChannel) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Uses the IO control message type as what; the switch acts only on 1 to 6, 8 and the two
     * frame constants, so other types reach no case.
     */
    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int msgType, byte[] data) {
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            bundle.putByteArray("data", data);
            Message msg = handler.obtainMessage();
            msg.what = msgType;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Created as a field during activity construction, so it runs on the main thread, where
     * changing views is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1 shows the connecting text only while the session or the selected channel
                // is still down.
                case 1:
                    if (!mCamera.isSessionConnected() ||
                            !mCamera.isChannelConnected(mSelectedChannel)) {
                        mDeviceState.setText("连接中");
                        //重连中，
                    }
                    break;
                case 2:
                    mDeviceState.setText("在线");
                    //连接成功，
                    break;
                case 3:
                    mDeviceState.setText("离线");
                    //连接断开，
                    break;
                case 4:
                    mDeviceState.setText("未知设备");
                    //未知设备，
                    break;
                case 5:
                    mDeviceState.setText("密码错误");
                    //密码错误，
                    break;
                case 6:
                    mDeviceState.setText("超时");
                    //连接超时，
                    break;
                case 8:
                    mDeviceState.setText("连接失败");
                    //连接失败，
                    break;
                // Hides the placeholder text and resizes the video layout to the full screen width
                // while keeping the video's aspect ratio.
                case RECEIVED_FRAME_DATA:
                    mCarmeText.setVisibility(View.GONE);
                    int width = ScreenUtils.getScreenWidth();
                    ViewGroup.LayoutParams cl_layoutParams = mCarmeLayout.getLayoutParams();
                    cl_layoutParams.width = width;
                    // Example: a 1280x720 video on a 1080-pixel-wide screen gives 720*1080/1280.0
                    // = 607.5, which is cut down to a height of 607.
                    cl_layoutParams.height = (int) ((mVideoHeight * width) / (float) mVideoWidth);
                    mCarmeLayout.setLayoutParams(cl_layoutParams);
                    mDeviceState.setText("在线");
                    break;
                // Frame rate sets the quality label: 0 gives no signal, 5 gives poor, 10 gives
                // good (8 to 12 inclusive), and 15 gives the best label.
                case RECEIVED_FRAME_INFO:
                    mDeviceNumber.setText(mOnlineNm+"人");
                    if (mVideoFPS == 0) {
                        mDeviceQa.setText("无信号");
                    } else if (mVideoFPS < 8) {
                        mDeviceQa.setText("差");
                    } else if (mVideoFPS <= 12 && mVideoFPS >= 8) {
                        mDeviceQa.setText("良");
                    } else if (mVideoFPS > 12) {
                        mDeviceQa.setText("佳");
                    }
                    mDeviceBps.setText(mVideoBPS + "Kbps");
                    break;


            }
        }
    };


    /**
     * Stops the video, audio and talk but keeps the session open, so onResume can restart the show
     * without reconnecting.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mMonitor != null) {
            mMonitor.deattachCamera();
        }
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
            mCamera.stopSpeaking(mSelectedChannel);
            mCamera.stopListening(mSelectedChannel);
            mCamera.stopShow(mSelectedChannel);
        }

        // Clears the flags only when the channel is still connected; otherwise mIsListening and
        // mIsSpeaking keep their old values.
        if (mIsListening && mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            mCamera.stopListening(mSelectedChannel);
            mIsListening = !mIsListening;
        }

        if (mIsSpeaking && mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            mCamera.stopSpeaking(mSelectedChannel);
            mIsSpeaking = !mIsSpeaking;
        }

    }

    /**
     * Re-registers the listener and restarts the video on the existing session, then attaches the
     * Monitor again, in the same order as the end of initCamera.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mCamera != null) {
            mCamera.registerIOTCListener(this);
            mCamera.startShow(mSelectedChannel, true, mSoftCodecDefault);
        }

        if ( mMonitor != null && mCamera != null) {
            mMonitor.enableDither(mCamera.mEnableDither);
            mMonitor.attachCamera(mCamera, mSelectedChannel);
        }
    }

    /**
     * Binds every view and sets this activity as the click listener for the listen, cruise, stop
     * and speak buttons, and as the touch listener for the talk button.
     */
    private void initView() {

        mMonitor = findViewById(R.id.softMonitor);
        mCarmeLayout = findViewById(R.id.carme_layout);
        mCarmeText = findViewById(R.id.carme_text);
        mDeviceState = findViewById(R.id.device_state);
        mDeviceNumber = findViewById(R.id.device_number);
        mDeviceQa = findViewById(R.id.device_qa);
        mDeviceBps = findViewById(R.id.device_bps);
        mDeviceListening = findViewById(R.id.device_listening);
        mDeviceListening.setOnClickListener(this);
        mDeviceHor = findViewById(R.id.device_hor);
        mDeviceHor.setOnClickListener(this);
        mDeviceVertical = findViewById(R.id.device_vertical);
        mDeviceVertical.setOnClickListener(this);
        mDeviceStop = findViewById(R.id.device_stop);
        mDeviceStop.setOnClickListener(this);
        mDeviceSpeak = findViewById(R.id.device_speak);
        mDeviceSpeak.setOnClickListener(this);
        mContentLayout = findViewById(R.id.content_layout);
        mEmptyLayout = findViewById(R.id.empty_layout);
        mSpeckLayout = findViewById(R.id.speck_layout);
        mSpeckButton = findViewById(R.id.speck_button);
        mSpeckButton.setOnTouchListener(this);
        mIconListeningOn = getResources().getDrawable(R.mipmap.ic_voice_on);
        mIconListeningOff = getResources().getDrawable(R.mipmap.ic_voice_off);

    }

    /**
     * The listen button toggles on mIsListening and does nothing unless the channel is connected;
     * the cruise and stop buttons send IO control commands on channel 0.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.device_listening && !mIsListening) {
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                mCamera.startListening(mSelectedChannel, false);
                mIsListening = true;
                mSpeckLayout.setVisibility(View.VISIBLE);
                chageButtonImg(mIsListening);
            }
        } else if (v.getId() == R.id.device_listening) {
                if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                    mCamera.stopListening(mSelectedChannel);
                    mIsListening = false;
                    mSpeckLayout.setVisibility(View.GONE);
                    chageButtonImg(mIsListening);
                }
        } else if (v.getId() == R.id.device_hor) {
            mCamera.sendIOCtrl(0, 1536,
                    AVIOCTRLDEFs.SMsgAVIoctrlCruiseStart.parseContent(0, (byte) 1));

        } else if (v.getId() == R.id.device_vertical) {
            mCamera.sendIOCtrl(0, 1536,
                    AVIOCTRLDEFs.SMsgAVIoctrlCruiseStart.parseContent(0, (byte) 0));

        } else if (v.getId() == R.id.device_stop) {

                mCamera.sendIOCtrl(0, 1537, AVIOCTRLDEFs.SMsgAVIoctrlCruiseStart.parseContent(0, (byte) 0));
        } else if (v.getId() == R.id.device_speak) {
            reConnectionCarme();
        }
    }

    /**
     * Shows the action the next tap will take: while listening, the off icon and close label
     * appear. setBounds is needed because setCompoundDrawables draws using the drawable's own
     * bounds.
     */
    private void chageButtonImg(boolean isListening) {
        if(isListening){
            mIconListeningOff.setBounds(0,0,mIconListeningOff.getMinimumWidth(),mIconListeningOff.getMinimumHeight());
            mDeviceListening.setCompoundDrawables(null,mIconListeningOff,null,null);
            mDeviceListening.setCompoundDrawablePadding(SizeUtils.dp2px(6));
            mDeviceListening.setText("关闭");
        }else{
            mIconListeningOn.setBounds(0,0,mIconListeningOn.getMinimumWidth(),mIconListeningOn.getMinimumHeight());
            mDeviceListening.setCompoundDrawables(null,mIconListeningOn,null,null);
            mDeviceListening.setCompoundDrawablePadding(SizeUtils.dp2px(6));
            mDeviceListening.setText("监听");
        }
    }

    /**
     * Stops the video, drops and reopens the session with the same connect, start and request
     * steps as initCamera, then starts the video with software decoding forced on.
     */
    private void reConnectionCarme() {

        if (mCamera != null) {
            mCamera.stopShow(mSelectedChannel);
        }
        if ( mMonitor != null && mCamera != null) {
            mMonitor.attachCamera(mCamera, mSelectedChannel);
        }
        if (mCamera != null) {
            mCamera.disconnect();
            mCamera.connect(mCamera.getUID());
            mCamera.start(0, mCamera.getName(), mCamera.getPassword());
            mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
            mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
            mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
            mCamera.sendIOCtrl(0, 928, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
        }
        // If the show has not started yet, a second startShow is posted 3000 ms later, and it runs
        // only if mCamera is still set at that time.
        if ( mMonitor != null) {
            mMonitor.mEnableDither = mCamera.mEnableDither;
            mMonitor.attachCamera(mCamera, mSelectedChannel);
            mCamera.startShow(mSelectedChannel, true, true);
            if (!Camera.mIsShow) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCamera != null) {
                            mCamera.startShow(mSelectedChannel, true, true);
                        }

                    }
                }, 3000);
            }
        }
    }

    @Override
    public void OnSnapshotComplete() {

    }


    /**
     * Push-to-talk: pressing pauses listening and starts talking, and releasing resumes listening
     * and stops talking, so the speaker and the microphone are not open together.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean acceptResult = false;

        // Returning false when not connected means the press is not consumed, so the button gets
        // no ACTION_UP and no talk session starts.
        if (mCamera == null || !mCamera.isChannelConnected(mSelectedChannel)) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    //暂停监听
                    if (mIsListening) {
                        mCamera.stopListening(mSelectedChannel);
                    }
                    mCamera.startSpeaking(mSelectedChannel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_UP:
                try {
                    //恢复监听
                    if (mIsListening) {
                        mCamera.startListening(mSelectedChannel, false);
                    }
                    mCamera.stopSpeaking(mSelectedChannel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Returning true for ACTION_DOWN is what makes Android deliver the matching ACTION_UP to
        // this listener, so talking is always stopped on release.
        acceptResult = true;

        return acceptResult;

    }

    /**
     * Launches this activity with the three extras that onCreate reads; an empty uid makes the new
     * screen close at once.
     */
    public static void open(Context context, String account, String pwd, String uid) {
        Intent intent = new Intent(context, IpCameActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_PWD, pwd);
        intent.putExtra(EXTRA_UID, uid);
        context.startActivity(intent);
    }
}
