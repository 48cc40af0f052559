/*
 * Sends and receives bytes as square-wave audio. encodeBytes turns each byte into 220 samples, 11
 * bits of 20 samples each at 44100 Hz; every bit starts with a level flip and a 1 flips again
 * mid-bit. PlayThread writes those samples to the AudioTrack whenever setPendingData has left
 * data. ReceiveThread passes each microphone sample to onSample, which rebuilds bits from the run
 * lengths between flips, gathers bytes into frameBuffer and calls processFrame to find 0x02 or
 * 0x03 frames. Valid frames reach the FrameListener through the Handler, and each start method
 * stops its previous thread before launching a new one.
 */
package smit.sdk;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import smit.app.lib.TypeConvert;

/**
 * 音频modem设备，负责音频发送、接收和解码
 */
public class SoundModem {
    /**最大电平*/
    private short maxLevel = Short.MAX_VALUE;
    /**最小电平*/
    private short minLevel = Short.MIN_VALUE;
    /**当前电平*/
    private short level = minLevel;
    /**一位数据的采样点*/
    private int samplesPerBit = 20;
    /**音频采样率：44100HZ*/
    private int sampleRate = 44100;
    /**音频声道：单声道*/
    private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    /**音频编码格式*/
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**播放器*/
    private AudioTrack audioTrack;
    /**录音器*/
    private AudioRecord audioRecord;
    /**录音缓存*/
    short[] recordBuffer;
    /**录音缓存大小*/
    private int bufferSize;
    /**数据发送缓冲*/
    private short[] outSamples = null;
    /**正在发送数据*/
    private boolean playing = false;
    /**正在录音*/
    private boolean recording = false;
    /**数据收发模型*/
    private final int mode = 1;
    /**待发送数据*/
    private byte[] pendingData;
    /**收到完整数据帧回调*/
    private FrameListener frameListener;
    /**上下文环境*/
    private Context context;

    /**
     * 构造函数，初始化播放器和录音器
     *
     * @param context context
     */
    public SoundModem(Context context) {
        this.context = context;
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                audioFormat, minBufferSize, AudioTrack.MODE_STREAM);
        // setStereoVolume takes left then right, so the left channel is silenced and the right
        // plays at 0.75.
        audioTrack.setStereoVolume(0, 0.75f);

        // getMinBufferSize returns a size in bytes, and the same number is used as the count of
        // shorts for recordBuffer and for each read.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                audioFormat, bufferSize);
        recordBuffer = new short[bufferSize];
        // resetState sets bitCount to 20, the value onSample reads as waiting for a start bit.
        resetState();
    }

    /**
     * 音量增益开关
     */
    private boolean volumeBoosting = false;

    /**
     * 开始发送前操作，提升系统音量
     */
    public void startSending() {
        // Only raises the volume; sending itself needs startPlayback and setPendingData.
        startVolumeBoost();
    }

    /**
     * 开启系统音量增益
     */
    public void startVolumeBoost() {
        // Any running boost is stopped first so that only one VolumeThread works at a time.
        stopVolumeBoost();
        volumeBoosting = true;
        volumeThread = new VolumeThread();
        volumeThread.start();
    }

    /**
     * 结束系统音量增益
     */
    public void stopVolumeBoost() {
        volumeBoosting = false;
        if (volumeThread != null) {
            // The interrupt only ends a pending sleep early; VolumeThread ignores the exception
            // and keeps raising.
            volumeThread.interrupt();
            volumeThread = null;
        }
    }

    /**
     * 提升系统音量线程
     */
    private VolumeThread volumeThread;

    /**
     * 提升系统音量线程
     */
    class VolumeThread extends Thread {
        @Override
        public void run() {
            // volumeBoosting is checked once at the start, not inside the loop.
            if (volumeBoosting) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                int maxSystemVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                // One raise always happens, then one more for each step between the current and
                // the maximum music volume, 50 ms apart. currentVolume is counted locally, not
                // read back, so a volume of 10 out of 15 gives six raises.
                audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                while (currentVolume < maxSystemVolume) {
                    audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                    }
                    currentVolume++;
                }

                volumeBoosting = false;
            }
        }
    }

    /**
     * 开启播放线程
     */
    public void startPlayback() {
        // Stopping first ensures that only one PlayThread loops over the shared AudioTrack.
        stopPlayback();
        playing = true;
        playThread = new PlayThread();
        playThread.start();
    }

    /**
     * 结束播放线程
     */
    public void stopPlayback() {
        playing = false;
        if (playThread != null) {
            playThread.interrupt();
            playThread = null;
        }

        // stop is called on the caller's thread even when no PlayThread was running.
        audioTrack.stop();
    }

    /**
     * 播放线程
     */
    private PlayThread playThread;

    /**
     * 播放线程
     */
    class PlayThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Polls about every 100 ms, and starts and stops the track on every round whether or
            // not there is data.
            while (playing) {
                audioTrack.play();

                // Data set before the next round is sent once and then cleared; a second
                // setPendingData before that round replaces the first.
                if (pendingData != null) {
                    outSamples = encodeBytes(pendingData);
                    // In stream mode the write blocks until all samples are queued, so the stop
                    // below comes only after the frame has been handed over.
                    writeSamples(outSamples);
                    pendingData = null;
                }

                audioTrack.stop();

                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 设置待发送数据
     *
     * @param data
     */
    public void setPendingData(byte[] data) {
        // Only the reference is stored; the data is encoded when PlayThread next polls, and only
        // while playback is running.
        pendingData = data;
    }

    /**
     * 将字节编码为short数组：起始位、8个数据位、校验位和停止位，每位开始时翻转电平，1在位中间再翻转一次
     *
     * @param b 待编码字节数据
     * @return 编码好的电平数据
     */
    private short[] encodeByte(byte b) {
        // bits holds bit 0 first, so data goes out least significant bit first.
        String bits = byteToBits(b);
        // The array holds 11 bits of samplesPerBit samples each (start, 8 data, parity and stop),
        // 220 samples in all.
        short samples[] = new short[(bits.length() + 3) * samplesPerBit];//8个数据位+起始位+停止位+校验位
        int position = 0;
        // Each byte starts from minLevel, so the start bit is always a full bit at the minimum
        // level with no flip.
        level = minLevel;

        // 起始位
        int n = samplesPerBit;
        while (n-- > 0) {
            samples[position++] = level;
        }

        n = samplesPerBit;
        for (int i = 0; i < bits.length(); i++) {
            char c = bits.charAt(i);

            n = samplesPerBit;
            // A 1 flips at the bit start and again when n reaches samplesPerBit / 2 - 1, which is
            // 9, so the first 10 samples take one level and the last 10 the other.
            if (c == '1') {
                //1：位中间再翻转一次电平
                toggleTone();
                while (n-- > 0) {
                    if (n == (samplesPerBit / 2 - 1)) toggleTone();
                    samples[position++] = level;
                }
            } else {
                //0：整位保持同一电平
                toggleTone();
                while (n-- > 0) {
                    samples[position++] = level;
                }
            }
        }

        //校验位，1的个数为偶数时发0
        int byteCount = 0;
        // Parity is even: byte 0x03 has two ones, so its parity bit is sent as 0.
        for (int i = 0; i < bits.length(); i++) {
            if (bits.charAt(i) == '1') byteCount += 1;
        }
        n = samplesPerBit;
        if ((byteCount % 2) == 0) {
            toggleTone();
            while (n-- > 0) {
                samples[position++] = level;
            }
        } else {
            toggleTone();
            while (n-- > 0) {
                if (n == (samplesPerBit / 2 - 1)) toggleTone();
                samples[position++] = level;
            }
        }

        // 停止位
        n = samplesPerBit;
        // The stop bit is always coded as a 1, which onSample ignores while idle, so it cannot
        // pass for the next start bit.
        toggleTone();
        while (n-- > 0) {
            if (n == (samplesPerBit / 2 - 1)) toggleTone();
            samples[position++] = level;
        }
        return samples;
    }

    /**
     * 将字节数据编码为音频电平数据
     *
     * @param bytes 待编码字节数据
     * @return 字节数据编码后的电平数据
     */
    public short[] encodeBytes(byte[] bytes) {
        short[] samples = null;
        // A null input returns null, which writeSamples ignores.
        if (bytes != null) {
            // Each byte gets 11 * samplesPerBit samples, matching encodeByte's array length, so
            // three bytes give 660 samples, about 15 ms of sound.
            samples = new short[samplesPerBit * 11 * bytes.length];//一字节编码为11位，每位samplesPerBit个采样点
            for (int i = 0; i < bytes.length; i++) {
                short[] sampleTemp = encodeByte(bytes[i]);
                System.arraycopy(sampleTemp, 0, samples, sampleTemp.length * i, sampleTemp.length);
            }
        }

        return samples;
    }

    /**
     * 交替高低电平
     *
     */
    private void toggleTone() {
        // Any level other than maxLevel, including the starting minLevel, flips to maxLevel.
        if (level == maxLevel) {
            level = minLevel;
        } else {
            level = maxLevel;
        }
    }

    /**
     * byte转bits字符串，低位在前
     */
    private String byteToBits(byte b) {
        StringBuffer stringBuffer = new StringBuffer(8);
        // 0xff & b drops the sign, so a negative byte still gives at most 8 digits, and the left
        // padding then makes exactly 8.
        String s = Integer.toBinaryString(0xff & b);
        while (s.length() < 8) s = '0' + s;
        char[] bs = new char[8];
        for (int i = 0; i < 8; i++) {
            // The digits are copied in reverse: 0x06, "00000110", becomes "01100000".
            bs[i] = s.charAt(8 - i - 1);
        }
        s = stringBuffer.append(bs).toString();
        return s;
    }

    // Write a total buffer
    private void writeSamples(short[] samples) {
        if (samples != null) {
            // This also zeroes bufferLength, the receive-side frame length, so sending discards
            // any partly received frame.
            bufferLength = 0;
            audioTrack.write(samples, 0, samples.length);
        }
    }

    //解码状态
    private static int highRun, highCount, bitValue, state, toggle, lowRun, bitCount;
    /**
     * This decoder state is static, so every SoundModem instance shares one decoder, while
     * frameBuffer and bufferLength belong to each instance.
     */
    private static byte currentByte;
    private static short lastSample;

    /**
     * 重置状态量
     */
    private void resetState() {
        // Only the frame length is zeroed here; the bytes in frameBuffer are kept.
        highRun = 0;
        highCount = 0;
        toggle = 0;
        bitValue = 0;
        state = 0;
        bitCount = 20;
        frameState = 0;
        bufferLength = 0;
    }

    /**
     * 通过电平变化来解码数据，首先检测起始位，再接收数据位，
     * 每收满一个字节后判断是否收到一帧完整的有效数据包并回调
     *
     * @param sample 电平数据
     */
    public void onSample(short sample) {
        lastSample = sample;

        // Samples below -1650 count toward highRun and samples above 1650 toward highCount, while
        // anything in between counts as silence. state records which side the last strong sample
        // was on: 1 below, 2 above, 0 none.
        if (lastSample < -1650) {
            highRun++;
            lowRun = 0;

            // Staying on the same side, or arriving from silence, only extends the run and
            // returns; a bit is decided only at a flip from one side to the other.
            if (state != 2) {
                state = 1;
                highCount = 0;
                return;
            }

            highRun = 0;
            state = 1;

            // The decision uses the length of the run that just ended. More than 11 samples, about
            // a whole 20-sample bit with no mid flip, gives bitValue 0, which falls through to the
            // bit handling below.
            if (highCount > 11) {//过长的高电平则是无效时段，重置
                highCount = 0;
                bitValue = 0;
            } else {
                highCount = 0;
                // A run of 11 or fewer is half a bit: the first of a pair sets bitValue 1 and is
                // used, and the second only clears toggle and returns, so each 1 is counted once.
                if (toggle != 0) {
                    toggle = 0;
                    return;
                } else {
                    toggle = 1;
                    bitValue = 1;
                }
            }
        } else if (lastSample > 1650) {
            // This branch mirrors the one above for the positive side, with the roles of highRun
            // and highCount swapped.
            highCount++;
            lowRun = 0;

            if (state != 1) {
                state = 2;
                highRun = 0;
                return;
            }

            highCount = 0;
            state = 2;

            if (highRun > 11) {//过长的低电平则为无效时段，重置
                highRun = 0;
                bitValue = 0;
            } else {
                highRun = 0;
                if (toggle != 0) {
                    toggle = 0;
                    return;
                } else {
                    toggle = 1;
                    bitValue = 1;
                }
            }
        } else {
            // Five silent samples in a row clear the run counts, side and toggle, but not bitCount
            // or currentByte, so a byte in progress carries on after a short gap.
            if (++lowRun > 4) {//持续一段时间无信号，重置状态
                lowRun = 0;
                highRun = 0;
                highCount = 0;
                state = 0;
                toggle = 0;
            }
            return;
        }

        // bitCount from 0 to 8 means a byte is in progress, and 20 means idle.
        if (bitCount < 20) {//已检测到起始位，处理数据位
            // Bits arrive least significant first. The parity bit at position 8 falls outside the
            // byte and is lost in the narrowing done by |=, so it is not checked.
            currentByte |= bitValue << bitCount;
            if (++bitCount >= 9) {//收满9位（8个数据位+校验位）得到一个字节
                frameState = 13;
                // Past 1024 bytes the write position wraps to 0 without clearing the rest of
                // frameBuffer.
                if (bufferLength >= FRAME_BUFFER_SIZE) {
                    bufferLength = 0;
                }

                frameBuffer[bufferLength] = currentByte;
                // Because && binds tighter than ||, a first byte is kept only if it is 0x02 or
                // 0x03. Any other byte sits in slot 0 with bufferLength still 0 and is overwritten
                // by the next byte, and once a frame has started every byte is kept.
                if (bufferLength == 0 && frameBuffer[0] == 2 || frameBuffer[0] == 3 || bufferLength > 0) {//接收到完整数据包开始标识，或非0需要继续接收
                    bufferLength++;//累加缓存长度
                    processFrame();//处理数据包，判断是否完整，完整则回调
                }
                // The decoder returns to idle, so the stop bit that follows is ignored and the
                // next 0 starts a new byte.
                bitCount = 20;
            }
        } else if (bitValue == 0) {//代表起始位0
            // From idle, only a 0 is taken as the start bit; a 1 is ignored.
            currentByte = 0;
            bitCount = 0;
        }
    }

    /**
     * 帧状态
     */
    private int frameState = 0;
    /**
     * 缓存大小
     */
    private final static int FRAME_BUFFER_SIZE = 1024;
    /**
     * 数据缓存
     */
    private byte[] frameBuffer = new byte[FRAME_BUFFER_SIZE];
    /**
     * 数据缓存长度
     */
    private int bufferLength;

    /**
     * Zero-filling means processFrame reads 0, not a stale 0x40, at channel positions not yet
     * received.
     */
    private void clearBuffer() {
        Arrays.fill(frameBuffer, TypeConvert.intToByte(0));
        bufferLength = 0;
    }

    /**
     * 判断是否收到一帧完整的有效数据，是则回调，否则等待继续接收
     */
    private void processFrame() {
        /*判断有效信息长度，过长为无效*/
        if (bufferLength >= 6) {
            // Uses the same header layout as FrameParser: type at index 0, payload length high
            // byte first at indices 2 and 3, and len + 6 bytes in total, plus one channel byte for
            // type 0x03.
            int len = ((frameBuffer[2] & 0xff) << 8) + (frameBuffer[3] & 0xff);
            if (len <= FRAME_BUFFER_SIZE - 6) {//长度过长为无效数据包
                int totleLen = len + 4 + 2;//总长度为有效信息长度+头尾2字节+长度2字节的总长度
                byte endByte = frameBuffer[totleLen - 1];
                int typeInt = TypeConvert.byteToInt(frameBuffer[0]);
                if (typeInt == cmdType_SMIT_CMD) { //SDK数据包
                    /*判断通道ID是否正确*/
                    int channelId = TypeConvert.byteToInt(frameBuffer[totleLen - 1]);  //通道ID
                    if ((channelId == 0x40)) { //通道ID   0x40通道
                        /*异或校验*/
                        byte checkByte = xorChecksum(frameBuffer, 2, len + 2);
                        // A valid 0x02 frame is copied and posted as what 0, so the listener runs
                        // on the Handler's thread and not on the receive thread.
                        if (checkByte == frameBuffer[totleLen - 2]) { //校验和正确
                            byte[] result = new byte[totleLen];
                            System.arraycopy(frameBuffer, 0, result, 0, totleLen);
                            Message msg = handler.obtainMessage();
                            msg.what = 0;
                            msg.obj = result;
                            handler.sendMessage(msg);
                            clearBuffer();
                        }
                    }
                    // A 0x02 frame is judged once all totleLen bytes are in, and if it was not
                    // delivered it is dropped.
                    if (bufferLength >= totleLen) { //已收完整包但无效，丢弃
                        clearBuffer();
                    }

                } else if (typeInt == cmdType_SECURE_CMD && totleLen < FRAME_BUFFER_SIZE) { //安全数据包
                    /*判断通道ID是否正确*/
                    int channelId = TypeConvert.byteToInt(frameBuffer[totleLen]);  //通道ID
                    if ((channelId == 0x40)) { //通道ID   0x40通道
                        /*计算CRC，判断数据包是否正确*/
                        byte[] data = new byte[len + 2];
                        System.arraycopy(frameBuffer, 2, data, 0, len + 2);
                        String crcStr = TypeConvert.bytesToHexString(data);
                        // The CRC check matches FrameParser's: Crc16Util runs over len + 2 bytes
                        // from index 2, and the result is compared as hex text with the two bytes
                        // before the channel byte.
                        String crcData = Crc16Util.crc16Hex(crcStr);
                        byte[] crcByte = new byte[2];
                        crcByte[0] = frameBuffer[totleLen - 2];
                        crcByte[1] = frameBuffer[totleLen - 1];
                        if (crcData != null && crcData.toUpperCase().equals(TypeConvert.bytesToHexString(crcByte))) {
                            byte[] result = new byte[totleLen + 1];
                            System.arraycopy(frameBuffer, 0, result, 0, totleLen + 1);
                            Message msg = handler.obtainMessage();
                            msg.what = 0;
                            msg.obj = result;
                            handler.sendMessage(msg);
                            clearBuffer();
                        }
                    }
                    // Here the drop waits until bufferLength exceeds totleLen, because a 0x03
                    // frame is totleLen + 1 bytes long and its channel byte comes last.
                    if (bufferLength > totleLen) { //已收完整包但无效，丢弃
                        clearBuffer();
                    }
                }
            } else {
                // A length over 1018 cannot fit in the 1024-byte buffer, so the partial frame is
                // discarded.
                Arrays.fill(frameBuffer, TypeConvert.intToByte(0));
                bufferLength = 0;
            }
        }
    }

    /**
     * 在主线程回调收到的完整数据帧
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    // Runs on the looper of the thread that constructed this SoundModem, because
                    // the Handler was made with new Handler(); each message carries one frame.
                    byte[] frame = (byte[]) msg.obj;
                    if (frameListener != null && frame != null) {
                        frameListener.onFrame(frame);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * 开始监听麦克风接收数据
     */
    public void startReceiving() {
        // Stopping first keeps a single ReceiveThread feeding the shared decoder.
        stopReceiving();
        recording = true;
        receiveThread = new ReceiveThread();
        receiveThread.start();
    }

    /**
     * 结束监听
     */
    public void stopReceiving() {
        recording = false;
        if (receiveThread != null) {
            receiveThread.interrupt();
            receiveThread = null;
        }

        // stop is called from the caller's thread, as well as at the end of ReceiveThread.
        audioRecord.stop();
    }

    /**
     * 录音接收线程
     */
    class ReceiveThread extends Thread {
        @Override
        public void run() {
            try {
                audioRecord.startRecording();
                List<Short> buffer = new ArrayList<Short>();

                while (recording) {
                    // read blocks until samples arrive. ERROR_BAD_VALUE ends the loop, while other
                    // negative results skip the inner loop and read again.
                    int numSamples = audioRecord.read(recordBuffer, 0, bufferSize);

                    if (numSamples == AudioRecord.ERROR_BAD_VALUE) {
                        recording = false;
                        continue;
                    }

                    for (int i = 0; i < numSamples; i++) {
                        // Each sample is decoded on this thread, and processFrame hands finished
                        // frames to the Handler.
                        onSample(recordBuffer[i]);
                    }
                }

                audioRecord.stop();
            } catch (Exception e) {
                // Any exception, such as one from startRecording, ends the thread after it is
                // logged.
                Log.e("Receive message E", e.toString());
            }
        }
    }

    /**
     * 接收线程
     */
    private ReceiveThread receiveThread;

    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    /**
     * 接收数据包回调
     */
    public interface FrameListener {
        /**
         * 接收数据包
         *
         * @param frame
         */
        void onFrame(byte[] frame);
    }

    /**
     * SDK 数据包类型
     */
    private static final int cmdType_SMIT_CMD = 0x02;
    /**
     * 安全数据包类型
     */
    private static final int cmdType_SECURE_CMD = 0x03;

    /**
     * Same XOR helper as in FrameParser: it combines length bytes starting at beginIndex.
     */
    private byte xorChecksum(byte[] bytes, int beginIndex, int length) {
        byte b = 0;
        for (int i = beginIndex; i < length + beginIndex; i++) {
            b ^= bytes[i];
        }
        return b;
    }
}
