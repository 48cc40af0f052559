/*
 * Decodes video samples from a MediaExtractor with a MediaCodec on the task's run thread,
 * rendering frames that fall in a time window to a Surface and reporting each frame's time through
 * FrameCallback. extractFrames stores the window and starts the task; run starts the decoder, then
 * alternates feeding one input sample and draining every ready output until a stop is requested or
 * draining fails, and finally releases both the codec and the extractor it was given. The surface
 * and callback should be set before extractFrames, since startDecoder and handleOutputBuffer read
 * them on the task thread. A frame past the end time or the end-of-stream flag requests the stop.
 */
package com.qiniu.pili.droid.shortvideo.transcoder;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import com.qiniu.pili.droid.shortvideo.util.Logger;
import com.qiniu.pili.droid.shortvideo.util.StoppableTask;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class VideoFrameExtractor extends StoppableTask
{
    /**
     * Called from run for each decoded frame at or after startTimeUs; eof is true on the last
     * call, which comes from the end-of-stream buffer or the first frame past endTimeUs.
     */
    public interface FrameCallback
    {
        void onFrame(long presentationTimeUs, boolean eof);
    }

    @Override
	protected String getTag() {
		return TAG;
	}

    private static final String TAG = "VideoFrameExtractor";

    private MediaFormat format;
    private MediaExtractor extractor;
    private Surface surface;
    private MediaCodec codec;
    private long startTimeUs;
    private long endTimeUs;
    /**
     * Counts decoded non-end-of-stream buffers, including those before startTimeUs, and is used
     * only in log lines.
     */
    private int decodedFrameCount;

    private FrameCallback frameCallback;

    private ByteBuffer[] inputBuffers;

    public VideoFrameExtractor(MediaExtractor extractor, MediaFormat format)
    {
        this.extractor = extractor;
        this.format = format;
    }

    /**
     * Both times are in microseconds, are compared with each buffer's presentationTimeUs, and are
     * inclusive; the result is whatever startTask returns.
     */
    public boolean extractFrames(long startTimeUs, long endTimeUs)
    {
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        return super.startTask();
    }

    public void setSurface(Surface surface)
    {
        this.surface = surface;
    }

    public void setFrameCallback(FrameCallback frameCallback)
    {
        this.frameCallback = frameCallback;
    }

    @Override
    public void run()
    {
        // A failed start still leaves the loop and reaches stopDecoder, so a partly created codec
        // and the extractor are released.
        boolean startOk = startDecoder();
        while (!isStopRequested())
        {
            if (!startOk)
            {
                break;
            }

            // One input sample is queued per pass, then all ready outputs are drained;
            // drainOutputBuffers returns false only after an IllegalStateException.
            feedInputBuffer();
            if (!drainOutputBuffers())
            {
                break;
            }
        }

        stopDecoder();
    }

    /**
     * The decoder is picked by the format's MIME type, and passing the surface to configure sends
     * decoded frames to it. Input buffers are fetched once here for feedInputBuffer. Returns false
     * on IOException or any RuntimeException; codec may then already be set, and stopDecoder
     * releases it.
     */
    private boolean startDecoder()
    {
        boolean ret = true;
        String mime = format.getString(MediaFormat.KEY_MIME);
        try
        {
            codec = MediaCodec.createDecoderByType(mime);
            codec.configure(format, surface, null, 0);
            codec.start();

            inputBuffers = codec.getInputBuffers();
            Logger.DECODER.info(TAG, "startVideoDecoder success !");
        } catch (IOException | RuntimeException e)
        {
            Logger.DECODER.error(TAG, "startVideoDecoder failed: " + e.getMessage());
            ret = false;
        }

        return ret;
    }

    private void stopDecoder()
    {
        Logger.DECODER.info(TAG, "stopVideoDecoder +");

        if (codec != null)
        {
            try
            {
                // stop can throw if the codec never reached the started state; release still runs
                // after the catch.
                codec.stop();
            } catch (IllegalStateException e)
            {
                Logger.DECODER.error(TAG, e.toString());
            }
            codec.release();
            codec = null;
        }

        if (extractor != null)
        {
            extractor.release();
            extractor = null;
        }

        Logger.DECODER.info(TAG, "stopVideoDecoder -");
    }

    private void feedInputBuffer()
    {
        try
        {
            if (!isStopRequested())
            {
                // Waits up to 10000 microseconds (10 ms) for a free input buffer; a negative index
                // means none was free, so nothing is fed this pass.
                int inputIndex = codec.dequeueInputBuffer(10000);
                if (inputIndex != MediaCodec.INFO_TRY_AGAIN_LATER && inputIndex >= 0)
                {
                    // A result of zero or below means the extractor has no more samples; that
                    // branch queues an empty buffer flagged END_OF_STREAM so the decoder later
                    // emits an end-of-stream output.
                    int chunkSize = extractor.readSampleData(inputBuffers[inputIndex], 0);
                    if (chunkSize > 0)
                    {
                        long presentationTimeUs = extractor.getSampleTime();
                        codec.queueInputBuffer(inputIndex, 0, chunkSize, presentationTimeUs, 0);
                    } else
                    {
                        codec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                    extractor.advance();
                }
            }
        } catch (IllegalStateException ex)
        {
            Logger.DECODER.error(TAG, ex.toString());
        }
    }

    /**
     * Keeps dequeuing until a 10 ms wait times out; buffer and format changes are only logged, and
     * codec-config buffers are skipped. Only an IllegalStateException is caught here.
     */
    private boolean drainOutputBuffers()
    {
        boolean ret = true;
        try
        {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            while (!isStopRequested())
            {
                int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 10000);
                if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER)
                {
                    break;
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
                {
                    Logger.DECODER.info(TAG, "processOutputVideoFrame: INFO_OUTPUT_BUFFERS_CHANGED !");
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
                {
                    MediaFormat formatNew = codec.getOutputFormat();
                    Logger.DECODER.info(TAG, "video decoder output format changed: " + formatNew);
                } else if (outputIndex < 0)
                {
                    throw new RuntimeException("unexpected result from video decoder.dequeueOutputBuffer: " + outputIndex);
                } else if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
                {
                    Logger.FRAME.info(TAG, "codec config frame ignore.");
                } else
                {
                    handleOutputBuffer(outputIndex, bufferInfo);
                }
            }
        } catch (IllegalStateException ex)
        {
            Logger.DECODER.error(TAG, ex.toString());
            ret = false;
        }

        return ret;
    }

    /**
     * Example with start 1000000 and end 2000000: a frame at 500000 is released unrendered with no
     * callback; 1500000 is rendered and reported with eof false; 2100000 is released unrendered,
     * eof is set, a stop is requested and the callback gets eof true.
     */
    private void handleOutputBuffer(int outputIndex, MediaCodec.BufferInfo bufferInfo)
    {
        boolean eof = ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0);
        if (eof)
        {
            Logger.FRAME.info(getTag(), "reach eos, total decoded frame: " + decodedFrameCount);
        } else
        {
            Logger.FRAME.debug(getTag(), "decoded frame " + (++decodedFrameCount)
                    + " key frame:" + ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0)
                    + " eos:" + ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                    + " config:" + ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
                    + " sync:" + ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0)
                    + " time:" + bufferInfo.presentationTimeUs + " size:" + bufferInfo.size);

            // only frames inside the requested range are rendered to the surface
            boolean doRender = (bufferInfo.presentationTimeUs >= startTimeUs && bufferInfo.presentationTimeUs <= endTimeUs);
            // The buffer goes back to the codec before the range checks, so frames ignored as too
            // early are returned as well.
            codec.releaseOutputBuffer(outputIndex, doRender);
            if (bufferInfo.presentationTimeUs < startTimeUs)
            {
                Logger.FRAME.info(TAG, "frame is before the range, ignore.");
                return;
            }
            if (bufferInfo.presentationTimeUs > endTimeUs)
            {
                Logger.FRAME.info(TAG, "frame is after the range, make eof.");
                eof = true;
            }
        }

        if (eof)
        {
            // requestStop ends the drain loop and the loop in run, both of which check
            // isStopRequested.
            requestStop();
        }

        if (frameCallback != null)
        {
            frameCallback.onFrame(bufferInfo.presentationTimeUs, eof);
        }
    }
}
