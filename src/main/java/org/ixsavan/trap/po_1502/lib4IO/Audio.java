package org.ixsavan.trap.po_1502.lib4IO;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.openal.AL10;
import org.lwjgl.stb.STBVorbis;
import org.lwjgl.stb.STBVorbisInfo;
import org.lwjgl.system.MemoryUtil;

/**
 * Streams one Ogg Vorbis file through OpenAL with two buffers queued on one source, refilled as
 * they finish.
 */
public class Audio {
  private ByteBuffer vorbis;

  public static void init() {
  }

  /**
   * Capacity of one refill counted in 16-bit samples across all channels, so pcm needs BUFFER_SIZE
   * * 2 bytes.
   */
  private static final int BUFFER_SIZE = 4096;

  long handle;
  int channels;
  int sampleRate;
  int format;
  int lengthSamples;
  float lengthSeconds;
  int samplesLeft;
  ByteBuffer pcm;

  float gain = 1.0f, pitch = 1.0f;
  int loopBegin = 0;
  int loopEnd = -1;
  boolean playing = false;

  int source;
  IntBuffer buffers;

  String audioPath;

  public Audio() {

  }

  public Audio(String audio_path) {
    this();
    load(audio_path);
  }

  public Audio(String audio_path, float gain) {
    this(audio_path);
    setGain(gain);
  }

  public Audio(String audio_path, float gain, float pitch) {
    this(audio_path, gain);
    setPitch(pitch);
  }

  public void load(String audio_path) {
    audioPath = audio_path;
    // Two buffers give double buffering: one plays while the other is refilled in update().
    buffers = BufferUtils.createIntBuffer(2);
    AL10.alGenBuffers(buffers);

    try {
      // The whole compressed file is held in memory and must stay alive while handle is open,
      // since the decoder reads from it.
      vorbis = Utils.ioResourceToByteBuffer(audio_path, 256 * 1024); // 256KB
    } catch (IOException e) {
      throw new RuntimeException(e);
    }

    IntBuffer error = BufferUtils.createIntBuffer(1);
    handle = STBVorbis.stb_vorbis_open_memory(vorbis, error, null);
    if (handle == MemoryUtil.NULL)
      throw new RuntimeException("Failed to open Ogg Vorbis file. Error: " + error.get(0));

    STBVorbisInfo info = STBVorbisInfo.malloc();
    STBVorbis.stb_vorbis_get_info(handle, info);
    channels = info.channels();
    sampleRate = info.sample_rate();
    info.free();
    if (channels == 1)
      format = AL10.AL_FORMAT_MONO16;
    else if (channels == 2)
      format = AL10.AL_FORMAT_STEREO16;
    else
      throw new UnsupportedOperationException("Unsupported number of channels: " + channels);

    // Length in sample frames (per channel); samplesLeft counts down in the same unit.
    lengthSamples = STBVorbis.stb_vorbis_stream_length_in_samples(handle);
    lengthSeconds = STBVorbis.nstb_vorbis_stream_length_in_seconds(handle);
    pcm = BufferUtils.createByteBuffer(BUFFER_SIZE * 2);
    samplesLeft = lengthSamples;
  }

  public void setLoop(int loop_begin, int loop_end) {
    this.loopBegin = loop_begin;
    this.loopEnd = loop_end;
  }

  /**
   * Seconds become sample frames, e.g. 1.5 s at 44100 Hz gives loop point 66150.
   */
  public void setLoopWithSec(float loop_begin_sec, float loop_end_sec) {
    this.setLoop(Utils.floor(loop_begin_sec * sampleRate), Utils.floor(loop_end_sec * sampleRate));
  }

  /**
   * Fills one OpenAL buffer with up to BUFFER_SIZE interleaved shorts; returns false at end of
   * data or once the loop end is reached.
   */
  private boolean stream(int buffer) {
    int samples = 0;
    while (samples < BUFFER_SIZE) {
      // Position is in bytes, two per short, so decoding resumes after what is already written.
      pcm.position(samples * 2);
      int samples_per_channel = STBVorbis.stb_vorbis_get_samples_short_interleaved(handle, channels,
          pcm.asShortBuffer());
      if (samples_per_channel == 0)
        break;
      // The decoder returns frames per channel; multiplying by channels gives shorts written, e.g.
      // 2048 frames of stereo fill all 4096.
      samples += samples_per_channel * channels;
    }

    if (samples == 0)
      return false;

    pcm.position(0);
    AL10.alBufferData(buffer, format, pcm.slice(0, samples * 2), sampleRate);
    // Back to frames, so samplesLeft stays comparable to lengthSamples.
    samplesLeft -= samples / channels;

    // Frames played so far is lengthSamples - samplesLeft; once it reaches loopEnd the buffer is
    // still filled but reported as the end. A loopEnd of -1 means play to the file's end.
    if (!(loopEnd == -1 || lengthSamples - samplesLeft < loopEnd)) {
      System.out.println("BGM loop");
      return false;
    }

    return true;
  }

  public float getProgress() {
    // Fraction played, from 0 to 1; a zero lengthSamples gives a float division by zero.
    return 1.0f - (float) samplesLeft / lengthSamples;
  }

  public float getProgressTime(float progress) {
    return progress * lengthSeconds;
  }

  public void rewind() {
    seek(0);
  }

  private void seek(int sample_number) {
    STBVorbis.stb_vorbis_seek(handle, sample_number);
    samplesLeft = lengthSamples - sample_number;
  }

  /**
   * The target is clamped to 0..lengthSamples so negative or too-large skips stay inside the file.
   */
  public void skip(int _second) {
    seek(Math.min(Math.max(0, STBVorbis.stb_vorbis_get_sample_offset(handle) + _second * sampleRate), lengthSamples));
  }

  public void skipTo(float offset) {
    seek(Math.round(lengthSamples * offset));
  }

  public boolean play() {
    return play(0f, 0f, 0f, 0f);
  }

  /**
   * A running instance is stopped first so the same object never drives two sources. Returns false
   * without creating a source if the file gives no data at all; a sound shorter than one buffer
   * queues only the buffer it filled.
   */
  public boolean play(float srcX, float srcY, float listenerX, float listenerY) {
    if (playing)
      stop();

    int filled = 0;
    while (filled < buffers.limit() && stream(buffers.get(filled)))
      filled++;
    if (filled == 0)
      return false;

    source = AL10.alGenSources();
    AL10.alSourceQueueBuffers(source, buffers.slice(0, filled));
    AL10.alSourcePlay(source);
    // Position, gain and pitch are applied after the source exists because each call targets it.
    changePosition(srcX, srcY, listenerX, listenerY);
    changeGain(gain);
    changePitch(pitch);
    playing = true;
    return true;
  }

  public void changeGain(float gain_) {
    setGain(gain_);
    AL10.alSourcef(source, AL10.AL_GAIN, gain_);
  }

  public void changePitch(float pitch_) {
    setPitch(pitch_);
    AL10.alSourcef(source, AL10.AL_PITCH, pitch_);
  }

  /**
   * 2次元上の音の位置を変更する
   * 
   * @param srcX      音源のx座標
   * @param srcY      音源のy座標
   * @param listenerX 聞き手のx座標
   * @param listenerY 聞き手のy座標
   */
  public void changePosition(float srcX, float srcY, float listenerX, float listenerY) {
    // Coordinates lie on the z = 0 plane; both velocities are zero so no Doppler shift is applied.
    FloatBuffer source_pos = BufferUtils.createFloatBuffer(3).put(new float[] { srcX, srcY, 0.0f });
    FloatBuffer source_vel = BufferUtils.createFloatBuffer(3).put(new float[] { 0.0f, 0.0f, 0.0f });
    FloatBuffer listener_pos = BufferUtils.createFloatBuffer(3).put(new float[] { listenerX, listenerY, 0.0f });
    FloatBuffer listener_vel = BufferUtils.createFloatBuffer(3).put(new float[] { 0.0f, 0.0f, 0.0f });

    // direction
    FloatBuffer listener_ori = BufferUtils.createFloatBuffer(6).put(new float[] { 0.0f, 0.0f, 1.0f, 0.0f, -1.0f, 0.0f,
    });
    // v3 at v3 up
    source_pos.rewind();
    source_vel.rewind();
    listener_pos.rewind();
    listener_vel.rewind();
    listener_ori.rewind();

    AL10.alSourcefv(source, AL10.AL_POSITION, source_pos);
    AL10.alSourcefv(source, AL10.AL_VELOCITY, source_vel);
    AL10.alListenerfv(AL10.AL_POSITION, listener_pos);
    AL10.alListenerfv(AL10.AL_VELOCITY, listener_vel);
    AL10.alListenerfv(AL10.AL_ORIENTATION, listener_ori);

  }

  /**
   * Refills every buffer the source has finished and re-queues it. Returns false after stopping,
   * deleting the source and rewinding when the data ends, no loop restarts it and no queued buffer
   * is left to play.
   */
  public boolean update(boolean is_loop) {
    int processed = AL10.alGetSourcei(source, AL10.AL_BUFFERS_PROCESSED);
    for (int i = 0; i < processed; i++) {
      int buffer = AL10.alSourceUnqueueBuffers(source);
      if (!stream(buffer)) {
        boolean should_exit = true;
        if (is_loop) {
          // Loop restart jumps to loopBegin. A buffer that reached loopEnd already holds the last
          // chunk and is queued as it is; one left empty at the file's end is refilled from
          // loopBegin so there is no gap.
          boolean reached_loop_end = loopEnd != -1 && lengthSamples - samplesLeft >= loopEnd;
          seek(loopBegin);
          should_exit = !reached_loop_end && !stream(buffer);
        }
        if (should_exit) {
          // The other buffer may still be queued with the last of the data; it plays out first.
          if (AL10.alGetSourcei(source, AL10.AL_BUFFERS_QUEUED) > 0)
            continue;
          AL10.alSourceStop(source);
          AL10.alDeleteSources(source);
          rewind();
          playing = false;
          return false;
        }
      }
      AL10.alSourceQueueBuffers(source, buffer);
    }

    // both buffers had run out, so the source has stopped; start it again
    if (processed == 2)
      AL10.alSourcePlay(source);
    return true;
  }

  public void stop() {
    AL10.alSourceStop(source);
    AL10.alDeleteSources(source);
    rewind();
    playing = false;
  }

  /**
   * Negative values clamp to 0.
   */
  public void setGain(float g) {
    gain = Math.max(0f, g);
  }

  public void setPitch(float p) {
    pitch = Math.max(0f, p);
  }

}
