/*
 * Static helpers for the buffer code: a UTF-8 charset, comparison of byte ranges in two arrays,
 * and bounds checking of offsets and counts.
 */
package app.buffer;

import java.nio.charset.Charset;

final class ByteUtil {

  public static final Charset UTF_8 = Charset.forName("UTF-8");

  public static boolean rangeEquals(byte[] segmentData, int segmentPos, byte[] bytes,
      int bytesPos, int byteCount) {
    for (int i = 0; i < byteCount; i++) {
      if (segmentData[i + segmentPos] != bytes[i + bytesPos]) return false;
    }
    return true;
  }

  public static void checkOffsetAndCount(long size, long offset, long byteCount) {
    // OR-ing the two values catches either being negative in one test, and size - offset <
    // byteCount avoids overflowing offset + byteCount.
    if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
      throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", size, offset,
          byteCount));
    }
  }
}
