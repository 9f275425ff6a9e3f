package com.obtetro.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Renders frames drawn on a Canvas into an H.264 MP4 file. The encoder's input Surface is fed by
 * the listener, and the output goes through a MediaMuxer.
 */
public class VideoEncoder {

    private static final String TAG = VideoEncoder.class.getSimpleName();
    private static final String OUTPUT_MIME = "video/avc"; // H.264 Advanced Video Coding
    private static final int TIMEOUT_USEC = 20000;

    private MediaMuxer mediaMuxer;
    private MediaCodec mediaCodec;

    private int frameRate = 30;
    private int bitrate = 2500000; // bits per second
    private int keyFrameInterval = 1; // seconds

    // volatile, as stop and setStopped may be called from another thread than the encode loop.
    private volatile boolean outputDone;
    private boolean isMuxerStarted;
    private boolean isCodecStarted;

    private EncoderCallback mediaFrameListener;

    private long presentationTimeUs;

    private int nbEncoded = 0;
    private int nbDrawn = 0;

    private int frameIntervalUs;

    // 2: stop and release automatically once all frames are encoded
    private int finishStyle;

    public VideoEncoder(EncoderCallback mediaFrameListener, int finishStyle) {
        this.mediaFrameListener = mediaFrameListener;
        nbEncoded = 0;
        // One frame interval, recomputed by setFrameRate. At 30 fps it is 1000000 / 30 = 33333 us.
        frameIntervalUs = 1000 * 1000 / frameRate;
        this.finishStyle = finishStyle;

    }

    public void setFrameInterval(int frameIntervalUs) {
        this.frameIntervalUs = frameIntervalUs;
    }

    public void startEncode(final float mVideoDuration, final int mVideoWidth, final int mVideoHeight,
                              final String mVideoSavedPath) {
        // Only negative values are rejected, so zero duration, width or height get through.
        if (mVideoDuration < 0) {
            mediaFrameListener.onError("Invalid video duration, should greater than 0");
            return;
        }
        if (mVideoWidth < 0) {
            mediaFrameListener.onError("Invalid video width, should greater than 0");
            return;
        }
        if (mVideoHeight < 0) {
            mediaFrameListener.onError("Invalid video height, should greater than 0");
            return;
        }
        if (mVideoSavedPath == null || mVideoSavedPath.equals("")) {
            mediaFrameListener.onError("Invalid video saved path, should not be null");
            return;
        }

        // Truncated toward zero. For example, 30 fps times 2.5 s gives 75 frames.
        int nbFrames = (int) (frameRate * mVideoDuration);

        mediaMuxer = null;
        mediaCodec = null;
        int mVideoTrackIndex = -1;
        isMuxerStarted = false;
        isCodecStarted = false;
        try {
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, mVideoWidth, mVideoHeight);
            mediaMuxer = new MediaMuxer(mVideoSavedPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            mediaCodec = MediaCodec.createEncoderByType(OUTPUT_MIME);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, keyFrameInterval);

            try {
                // A configure failure is only logged. createInputSurface then throws, and the
                // outer catch reports it through onError.
                mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            } catch (Exception ce) {
                Log.e(TAG, ce.getMessage());
            }

            // The input surface must be created after configure and before start.
            Surface surface = mediaCodec.createInputSurface();
            // A codec without an input surface (Robolectric's gives none) gets its frames drawn on a bitmap.
            Bitmap bitmap = surface == null ? Bitmap.createBitmap(mVideoWidth, mVideoHeight, Bitmap.Config.ARGB_8888) : null;
            Canvas bitmapCanvas = surface == null ? new Canvas(bitmap) : null;
            mediaCodec.start();
            isCodecStarted = true;

            ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            // Each pass draws one frame and drains at most one output buffer. Once outputDone is
            // set (it is not reset here), the passes end the input stream instead and drain what
            // the encoder still holds, until its end-of-stream buffer comes out.
            boolean inputEnded = false;
            boolean streamEnded = false;
            while (!streamEnded) {
                if (outputDone) {
                    // The input stream is ended once; later passes only drain.
                    if (!inputEnded && surface != null) {
                        mediaCodec.signalEndOfInputStream();
                        inputEnded = true;
                    } else if (!inputEnded) {
                        int inputBufferIndex = mediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
                        if (inputBufferIndex >= 0) {
                            mediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputEnded = true;
                        }
                    }
                } else {
                    Canvas canvas = surface != null ? surface.lockCanvas(new Rect(0, 0, mVideoWidth, mVideoHeight)) : bitmapCanvas;

                    mediaFrameListener.drawFrame(canvas);

                    // For example, 30 of 75 frames encoded reports "40%".
                    mediaFrameListener.onProgress(((int) ((nbEncoded / (float) nbFrames) * 100)) + "%");

                    if (surface != null) {
                        surface.unlockCanvasAndPost(canvas);
                    } else {
                        // Without a surface the frame goes in as an input buffer, as much of it as fits.
                        int inputBufferIndex = mediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
                        if (inputBufferIndex >= 0) {
                            ByteBuffer input = mediaCodec.getInputBuffer(inputBufferIndex);
                            input.clear();
                            int[] pixels = new int[Math.min(mVideoWidth * mVideoHeight, input.remaining() / 4)];
                            bitmap.getPixels(pixels, 0, mVideoWidth, 0, 0, mVideoWidth, pixels.length / mVideoWidth);
                            input.asIntBuffer().put(pixels);
                            mediaCodec.queueInputBuffer(inputBufferIndex, 0, pixels.length * 4, presentationTimeUs, 0);
                        }
                    }
                    nbDrawn++;
                }

                // Blocks up to 20 ms waiting for encoded output.
                int outputBufferIndex = mediaCodec.dequeueOutputBuffer(info, TIMEOUT_USEC);

                if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    Log.d(TAG, "no output from encoder available");
                    // Style 2 also ends once all frames are drawn and the encoder has no more output.
                    if (finishStyle == 2 && nbDrawn >= nbFrames) outputDone = true;
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // not expected for an encoder
                    outputBuffers = mediaCodec.getOutputBuffers();
                    Log.d(TAG, "encoder output buffers changed");
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                    // Should happen before receiving buffers, and should only happen once
                    if (isMuxerStarted) {
                        throwException("format changed twice");
                    }
                    MediaFormat newFormat = mediaCodec.getOutputFormat();
                    // now that we have the Magic Goodies, start the muxer
                    mVideoTrackIndex = mediaMuxer.addTrack(newFormat);
                    mediaMuxer.start();
                    isMuxerStarted = true;

                } else if (outputBufferIndex < 0) {
                    throwException("unexpected result from encoder.dequeueOutputBuffer: "
                            + outputBufferIndex);
                } else {
                    ByteBuffer encodedData = outputBuffers[outputBufferIndex];
                    if (encodedData == null) {
                        throwException("encoderOutputBuffer " + outputBufferIndex
                                + " was null");
                    }

                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // The codec config data was pulled out and fed to the muxer when we got
                        // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                        Log.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
                        // Zeroing the size keeps codec config data from being written or counted
                        // as a frame.
                        info.size = 0;
                    }

                    if (info.size != 0) {
                        if (!isMuxerStarted) {
                            throwException("media muxer hasn't started");
                        }


                        // Timestamps are made up here rather than taken from the codec. The first
                        // sample gets frameIntervalUs, not 0, and each later sample adds it again:
                        // 33333, 66666, and so on at 30 fps.
                        presentationTimeUs += frameIntervalUs;
                        info.presentationTimeUs = presentationTimeUs;

                        if (mVideoTrackIndex == -1) {
                            throwException("media video track not set yet");
                        }
                        mediaMuxer.writeSampleData(mVideoTrackIndex, encodedData, info);
                        nbEncoded++;


                        // Only style 2 stops by itself. Other styles keep drawing until
                        // stop or setStopped(true).
                        if (finishStyle == 2) {
                            if (nbEncoded >= nbFrames) {
                                Log.v("testing", "nu " + nbFrames);
                                outputDone = true;
                            }
                        }

                    }

                    // Every dequeued buffer must go back to the codec, or the encoder runs out of
                    // output buffers.
                    mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                    streamEnded = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }

            // Every finish style releases the codec and muxer here, after the loop.
            if (mediaCodec != null) {
                if (isCodecStarted) {
                    mediaCodec.stop();
                }
                mediaCodec.release();
            }

            if (mediaMuxer != null) {
                if (isMuxerStarted) {
                    mediaMuxer.stop();
                }
                mediaMuxer.release();
            }

            mediaFrameListener.onSuccess();
        } catch (Exception e) {
            Log.e(TAG, "Encoding exception: " + e.toString());
            Log.d("cjy==error", nbEncoded + "");
            Log.d("cjy==err", nbFrames + "");
            Log.d("cjy==presentationTimeUs", presentationTimeUs + "");
            mediaFrameListener.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sets outputDone so the encode loop draws no more frames; once the encoder has given back the
     * frames it holds, the loop releases the codec and muxer and reports onSuccess once. Callers
     * stop from inside drawFrame.
     */
    public void stop() {
        outputDone = true;
    }

    public int getNbEncoded() {
        return nbEncoded;
    }

    /**
     * Computed in int before widening, so a frameIndex above 2147 overflows. For example, frame 45
     * at 30 fps gives 1500000 us.
     */
    private static long computePresentationTime(int frameIndex, int frameRate) {
        return 1000000 * frameIndex / frameRate;
    }

    /**
     * Turns checks into a RuntimeException that the catch in startEncode reports through
     * onError.
     */
    private static void throwException(String message) {
        throw new RuntimeException(message);
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
        this.frameIntervalUs = 1000 * 1000 / frameRate;
    }

    public void setStopped(boolean outputDone) {
        this.outputDone = outputDone;
    }
}
