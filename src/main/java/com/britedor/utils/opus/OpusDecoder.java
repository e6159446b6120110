package com.britedor.utils.opus;

/**
 * Opus Decoder
 */
public class OpusDecoder {

  static {
    // Loading in the static initializer makes sure the native library is present before any native
    // method of this class can run.
    OpusLoader.load();
  }

  /**
   * Negative native results are error codes; zero and positive values pass through unchanged.
   */
  private void checkResult(int result) throws OpusException {
    if (result < 0) {
      throw new OpusException(result);
    }
  }

  public void release() {
    nativeReleaseDecoder();
  }

  /**
   * Creates the native decoder state.
   *
   * @throws OpusException if the native call returns a negative code
   */
  public void init(int Fs, int channels, int mapping) throws OpusException {
    // Fs, channels and mapping go to the native side unchecked; a bad combination only surfaces as
    // a negative code.
    checkResult(nativeInitDecoder(Fs, channels, mapping));
  }

  /**
   * @return The non-negative result of the native decoder
   * @throws OpusException if the native call returns a negative code
   */
  public int decodeToShorts(byte[] data, short[] pcm) throws OpusException {
    // The result is returned only after the check, so callers never see a negative value.
    int result = nativeDecodeBytes(data, pcm);
    checkResult(result);
    return result;
  }

  /**
   * @return The non-negative result of the native decoder
   * @throws OpusException if the native call returns a negative code
   */
  public int decodeToFloats(byte[] data, float[] pcm) throws OpusException {
    int result = nativeDecodeBytesFloat(data, pcm);
    checkResult(result);
    return result;
  }

  private native boolean nativeReleaseDecoder();
  private native int nativeInitDecoder(int Fs, int channels, int mapping);
  private native int nativeDecodeBytes(byte[] data, short[] pcm);
  private native int nativeDecodeBytesFloat(byte[] data, float[] pcm);
}
