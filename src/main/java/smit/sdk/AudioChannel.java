/*
 * Construction registers the headset receiver at once. start() creates the SoundModem a single
 * time and starts receiving and playback, while write() queues bytes only while started. stop()
 * ends boost, playback and receiving, and a later start() reuses the same modem.
 */
package smit.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * The reader's audio-jack transport over SoundModem: frames are sent as tones on the headset
 * output and decoded from the microphone input. Plugging and unplugging the headset jack is
 * reported to the listener.
 */
public class AudioChannel {

    private final Context context;
    private final AudioManager audioManager;
    private SoundModem modem;
    private AudioListener audioListener;
    /**
     * Guards start and stop so that repeated calls do nothing.
     */
    private boolean started = false;

    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast delivered at registration reports the current state, not a
            // change, so it is skipped. State 1 means plugged; any other value counts as
            // unplugged.
            if (audioListener == null || isInitialStickyBroadcast()) {
                return;
            }
            if (intent.getIntExtra("state", 0) == 1) {
                audioListener.onHeadsetJackOn();
            } else {
                audioListener.onHeadsetJackOff();
            }
        }
    };

    public AudioChannel(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        context.registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    public void setAudioListener(AudioListener audioListener) {
        this.audioListener = audioListener;
    }

    public boolean isHeadsetPlugged() {
        // A missing AudioManager reads as unplugged.
        return audioManager != null && audioManager.isWiredHeadsetOn();
    }

    public void start() {
        if (started) {
            return;
        }
        if (modem == null) {
            modem = new SoundModem(context);
            // The frame listener reads audioListener on every frame, so a listener set later still
            // gets frames; with none, frames are dropped.
            modem.setFrameListener(new SoundModem.FrameListener() {
                @Override
                public void onFrame(byte[] frame) {
                    if (audioListener != null) {
                        audioListener.onReceive(frame);
                    }
                }
            });
        }
        modem.startReceiving();
        modem.startPlayback();
        started = true;
    }

    public void stop() {
        if (!started) {
            return;
        }
        // Cleared first so a write during shutdown is ignored; the modem then stops in the reverse
        // of its start order, after the volume boost ends.
        started = false;
        modem.stopVolumeBoost();
        modem.stopPlayback();
        modem.stopReceiving();
    }

    /** Queues the bytes for the next tone burst; nothing is sent before start(). */
    public void write(byte[] bytes) {
        if (started && bytes != null) {
            // startSending is called on every write before the data is queued; a null array is
            // ignored.
            modem.startSending();
            modem.setPendingData(bytes);
        }
    }

    public interface AudioListener {
        void onReceive(byte[] bytes);

        void onHeadsetJackOn();

        void onHeadsetJackOff();
    }
}
