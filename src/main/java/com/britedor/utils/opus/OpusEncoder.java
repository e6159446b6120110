package com.britedor.utils.opus;

/**
 * Opus Encoder
 */
public class OpusEncoder {

  static {
    // Shares the loader with the decoder, so the library is loaded once whichever class is used
    // first.
    OpusLoader.load();
  }

  private void checkResult(int result) throws OpusException {
    if (result < 0) {
      throw new OpusException(result);
    }
  }

  public void release() {
    nativeReleaseEncoder();
  }

  /**
   * Creates the native encoder state.
   *
   * @throws OpusException if the native call returns a negative code
   */
  public void init(int Fs, int channels, int application) throws OpusException {
    checkResult(nativeInitEncoder(Fs, channels, application));
  }

  /**
   * @return The non-negative result of the native encoder
   * @throws OpusException if the native call returns a negative code
   */
  public int encode(byte[] pcmData, int frameSize, byte[] buffer) throws OpusException {
    // A negative code throws; otherwise the native result is returned as is.
    int res = nativeEncodeBytes(pcmData, frameSize, buffer);
    checkResult(res);
    return res;
  }

  private native boolean nativeReleaseEncoder();
  private native int nativeInitEncoder(int Fs, int channels, int application);
  private native int nativeEncodeBytes(byte[] pcmData, int frameSize, byte[] buffer);
}
