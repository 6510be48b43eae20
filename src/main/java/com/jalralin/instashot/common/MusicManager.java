/*
 * Reads music files with MediaExtractor and writes new files with MediaMuxer. loadAudio runs
 * getAudioInfo on a worker thread and posts the result to the main thread. convertAudio copies the
 * first audio track's samples unchanged into an MP4 container. reencodeAudio instead pushes them
 * through a decoder and an AAC encoder in transcode. Each public reader begins with
 * findAudioTrack, which opens the file and must run before any track is read. On failure the
 * partial output file is deleted, null is returned, and every extractor, codec and muxer is
 * released in finally.
 */
package com.jalralin.instashot.common;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import com.jalralin.baseutils.crypto.digest.HashUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.videoengine.MediaInfo;
import com.jalralin.instashot.videoengine.MusicInfo;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads music files for the editor: their info, a copy of AAC audio in an MP4 container, or the
 * audio re-encoded as AAC when it cannot be copied as it is. Durations are in µs.
 */
public class MusicManager {
    private static final String TAG = "MusicManager";
    private static final String AAC_MIME = MediaFormat.MIMETYPE_AUDIO_AAC;
    /**
     * Each dequeue call waits at most 10 ms, so the transcode loop keeps cycling instead of
     * blocking on one codec.
     */
    private static final long TIMEOUT_US = 10000L;

    /** Told on the main thread with the info of a loaded file, or null when it has no audio. */
    public interface MusicListener {
        void onMusicLoaded(MediaInfo mediaInfo);
    }

    /**
     * Bound to the main looper, so listeners always run on the main thread whichever worker posts
     * to them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Reads the info of path on a worker thread. */
    public void loadAudio(Context context, String path, MusicListener listener) {
        // Only the application context is captured by the worker thread.
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            MediaInfo info = getAudioInfo(appContext, path);
            // A null info is delivered too, so the listener must handle a file without audio.
            mainHandler.post(() -> listener.onMusicLoaded(info));
        }, TAG).start();
    }

    /** The name of the cached copy of a downloaded file: a hash of its uri, with its extension. */
    public static String getCacheFileName(String uri) {
        String name = HashUtils.hash(uri);
        int dot = uri.lastIndexOf('.');
        // The extension is kept only when the last dot comes after the last slash and is not the
        // final character. "dir/song.mp3" gains ".mp3", while "a.b/song" and "dir/song." gain
        // nothing.
        if (dot > uri.lastIndexOf('/') && dot < uri.length() - 1) {
            name += uri.substring(dot);
        }
        return name;
    }

    /** The info of the first audio track of path, or null when there is none. */
    public static MediaInfo getAudioInfo(Context context, String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            int track = findAudioTrack(extractor, path);
            if (track < 0) {
                return null;
            }
            MediaFormat format = extractor.getTrackFormat(track);
            // Falls back to 0 when the track format carries no duration.
            long duration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            return new MusicInfo(path, duration, codecName(format.getString(MediaFormat.KEY_MIME)));
        } catch (Exception e) {
            LogUtils.e(TAG, "getAudioInfo failed: " + path + ", " + e);
            return null;
        } finally {
            extractor.release();
        }
    }

    /** Copies the audio of path into a file with the extension ext; returns its path, or null. */
    public static String convertAudio(Context context, String path, String ext) {
        // Computed before the try so the catch block can delete it.
        String output = outputPath(path, ext, "");
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            int track = findAudioTrack(extractor, path);
            if (track < 0) {
                return null;
            }
            // Without selecting the track, readSampleData would return no samples from it.
            extractor.selectTrack(track);
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The source format is passed through unchanged, so no re-encoding happens; a format
            // the muxer will not take ends in the catch path.
            int outTrack = muxer.addTrack(extractor.getTrackFormat(track));
            muxer.start();
            // Every single sample must fit in 1 MiB; a larger one makes readSampleData throw and
            // the copy fails.
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // readSampleData returns a negative size at end of stream, which ends the loop.
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                info.offset = 0;
                info.presentationTimeUs = extractor.getSampleTime();
                // The extractor's sync flag becomes the muxer's key-frame flag.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(outTrack, buffer, info);
                extractor.advance();
            }
            muxer.stop();
            return output;
        } catch (Exception e) {
            LogUtils.e(TAG, "convertAudio failed: " + path + ", " + e);
            new File(output).delete();
            return null;
        } finally {
            extractor.release();
            // Released even when stop() was never reached.
            releaseMuxer(muxer);
        }
    }

    /** Decodes the audio of path and encodes it as AAC into a file with the extension ext. */
    public static String reencodeAudio(Context context, String path, String ext) {
        // The "_aac" suffix keeps this output apart from convertAudio's for the same ext. For
        // example, "song.mp3" with ".m4a" gives "song_aac.m4a".
        String output = outputPath(path, ext, "_aac");
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        try {
            int track = findAudioTrack(extractor, path);
            if (track < 0) {
                return null;
            }
            extractor.selectTrack(track);
            MediaFormat inFormat = extractor.getTrackFormat(track);
            decoder = MediaCodec.createDecoderByType(inFormat.getString(MediaFormat.KEY_MIME));
            // No surface is given, so decoded PCM comes back in byte buffers.
            decoder.configure(inFormat, null, null, 0);
            decoder.start();
            // Sample rate and channel count come from the source; if either key is absent,
            // getInteger throws and the catch path runs.
            MediaFormat outFormat = MediaFormat.createAudioFormat(AAC_MIME,
                    inFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE), inFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
            outFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
            outFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, android.media.MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            encoder = MediaCodec.createEncoderByType(AAC_MIME);
            encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            // Not started here; transcode starts it once the encoder reports its output format.
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            transcode(extractor, decoder, encoder, muxer);
            return output;
        } catch (Exception e) {
            LogUtils.e(TAG, "reencodeAudio failed: " + path + ", " + e);
            new File(output).delete();
            return null;
        } finally {
            extractor.release();
            // Null entries are skipped for codecs that were never created because the failure came
            // first.
            for (MediaCodec codec : new MediaCodec[]{decoder, encoder}) {
                if (codec != null) {
                    codec.release();
                }
            }
            releaseMuxer(muxer);
        }
    }

    // Feeds the samples through decoder and encoder and writes the encoded ones.
    private static void transcode(MediaExtractor extractor, MediaCodec decoder, MediaCodec encoder, MediaMuxer muxer) {
        MediaCodec.BufferInfo decoded = new MediaCodec.BufferInfo();
        MediaCodec.BufferInfo encoded = new MediaCodec.BufferInfo();
        // inputDone is set once end of stream has been queued to the decoder, and decoderDone once
        // it has been passed to the encoder. encoderIn and decoderOut hold buffer indices, with -1
        // meaning none is held, and outTrack stays -1 until the muxer track exists.
        boolean inputDone = false;
        boolean decoderDone = false;
        int encoderIn = -1;
        int decoderOut = -1;
        int outTrack = -1;
        while (true) {
            if (!inputDone) {
                int in = decoder.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    int size = extractor.readSampleData(decoder.getInputBuffer(in), 0);
                    if (size < 0) {
                        // An empty buffer carrying the end-of-stream flag tells the decoder no
                        // more input follows.
                        decoder.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        decoder.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            if (!decoderDone) {
                // An encoder input is held until a decoded buffer fills it, and a decoded buffer is
                // held until it has been spread over as many encoder inputs as it needs, so the
                // encoder's output keeps being drained below while they wait.
                if (encoderIn < 0) {
                    encoderIn = encoder.dequeueInputBuffer(TIMEOUT_US);
                }
                if (decoderOut < 0 && encoderIn >= 0) {
                    decoderOut = decoder.dequeueOutputBuffer(decoded, TIMEOUT_US);
                }
                if (decoderOut >= 0 && encoderIn >= 0) {
                    ByteBuffer pcm = decoder.getOutputBuffer(decoderOut);
                    ByteBuffer target = encoder.getInputBuffer(encoderIn);
                    // For example, 8192 decoded bytes against a 4096-byte encoder input go over in
                    // two chunks of 4096.
                    int chunk = Math.min(decoded.size, target.capacity());
                    pcm.position(decoded.offset);
                    pcm.limit(decoded.offset + chunk);
                    target.clear();
                    target.put(pcm);
                    boolean last = chunk == decoded.size;
                    // End of stream is forwarded only with the final chunk of the decoder's
                    // flagged buffer.
                    decoderDone = last && (decoded.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    encoder.queueInputBuffer(encoderIn, 0, chunk, decoded.presentationTimeUs,
                            decoderDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    encoderIn = -1;
                    if (last) {
                        decoder.releaseOutputBuffer(decoderOut, false);
                        decoderOut = -1;
                    } else {
                        MediaFormat pcmFormat = decoder.getOutputFormat();
                        decoded.offset += chunk;
                        decoded.size -= chunk;
                        // Advances the timestamp by the frames consumed, counting 2 bytes per
                        // sample per channel. For example, 4096 bytes of stereo at 44100 Hz is
                        // 1024 frames, which gives 1024 * 1000000 / 44100 = 23219 µs.
                        decoded.presentationTimeUs += chunk / (2L * pcmFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT))
                                * 1000000L / pcmFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    }
                }
            }
            // The encoder is drained on every pass so that its input buffers free up for the steps
            // above.
            int out = encoder.dequeueOutputBuffer(encoded, TIMEOUT_US);
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The muxer can take a track only before start(), so both wait for the encoder's
                // real output format.
                outTrack = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
            } else if (out >= 0) {
                // Config buffers are skipped because the track format already carries them; empty
                // buffers, and any output before the track exists, are skipped too.
                if ((encoded.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && encoded.size > 0 && outTrack >= 0) {
                    muxer.writeSampleData(outTrack, encoder.getOutputBuffer(out), encoded);
                }
                encoder.releaseOutputBuffer(out, false);
                if ((encoded.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // This is the loop's only normal exit: the encoder's end-of-stream output.
                    muxer.stop();
                    return;
                }
            }
        }
    }

    private static void releaseMuxer(MediaMuxer muxer) {
        if (muxer != null) {
            try {
                muxer.release();
            } catch (Exception e) {
                LogUtils.e(TAG, "muxer release failed: " + e);
            }
        }
    }

    /** Opens path in the extractor; the index of its first audio track, or -1. */
    private static int findAudioTrack(MediaExtractor extractor, String path) throws IOException {
        // Opens the file; an IOException here reaches each caller's catch block.
        extractor.setDataSource(path);
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                return i;
            }
        }
        return -1;
    }

    // "audio/mp4a-latm" is AAC; other types are named by their subtype, e.g. "mpeg".
    private static String codecName(String mime) {
        if (mime == null) {
            return null;
        }
        if (AAC_MIME.equals(mime)) {
            return "aac";
        }
        // For example, "audio/mpeg" gives "mpeg"; with no slash, indexOf yields -1, so the whole
        // string is kept.
        return mime.substring(mime.indexOf('/') + 1);
    }

    private static String outputPath(String path, String ext, String suffix) {
        int dot = path.lastIndexOf('.');
        // The extension is cut only when the last dot follows the last separator; ext is appended
        // as given, dot included.
        String base = dot > path.lastIndexOf(File.separatorChar) ? path.substring(0, dot) : path;
        String output = base + suffix + ext;
        // When the result would be the source itself, "_converted" is added, so "/music/song.m4a"
        // with ".m4a" becomes "/music/song_converted.m4a".
        return output.equals(path) ? base + suffix + "_converted" + ext : output;
    }
}
