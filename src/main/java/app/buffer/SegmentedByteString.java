/*
 * Presents bytes spread across several buffer segment arrays as one ByteString, without copying
 * them when it is built. The constructor walks the buffer's segment list and keeps each segment's
 * array, plus a directory of cumulative end offsets and start positions. byteAt and rangeEquals
 * binary-search that directory to map a logical index to an array and a position in it. base64,
 * substring, utf8 and toString first flatten the bytes into a contiguous copy, while writeTo hands
 * the same arrays back to a buffer as shared segments.
 */
package app.buffer;

import java.util.Arrays;

final class SegmentedByteString extends ByteString {
  final transient byte[][] segments;
  /**
   * The first segments.length entries are cumulative end offsets and the rest are each array's
   * start position. Example: readable runs of 3 bytes at pos 0 and 5 bytes at pos 10 give {3, 8,
   * 0, 10}.
   */
  final transient int[] directory;

  SegmentedByteString(XmlBuffer buffer, int byteCount) {
    super(null);
    // Throws if byteCount is negative or larger than the buffer's size.
    ByteUtil.checkOffsetAndCount(buffer.size, 0, byteCount);

    // Walk through the buffer to count how many segments we'll need.
    int offset = 0;
    int segmentCount = 0;
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      // Buffers must not hold empty segments; meeting one aborts with an AssertionError.
      if (s.limit == s.pos) {
        throw new AssertionError("s.limit == s.pos"); // Empty segment.
      }
      offset += s.limit - s.pos;
      segmentCount++;
    }

    // Walk through the buffer again to assign segments and build the directory.
    segments = new byte[segmentCount][];
    directory = new int[segmentCount * 2];
    offset = 0;
    segmentCount = 0;
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      segments[segmentCount] = s.data;
      offset += s.limit - s.pos;
      // The last segment may hold more bytes than were requested, so its end offset is clamped to
      // exactly byteCount.
      if (offset > byteCount) {
        offset = byteCount;
      }
      directory[segmentCount] = offset;
      directory[segmentCount + segments.length] = s.pos;
      // Marking the segment shared makes SegmentPool.recycle skip it, so its array is not pooled
      // for reuse while this string refers to it.
      s.shared = true;
      segmentCount++;
    }
  }

  /** Returns a copy as a regular {@code ByteString}. */
  private ByteString toByteString() {
    return new ByteString(toByteArray());
  }

  /**
   * Returns the index of the segment that contain the byte at {@code pos}.
   *
   * @param pos a valid position in this byte string.
   */
  private int segmentIndex(int pos) {
    // Search for {@code pos + 1} instead of {@code pos} so that if {@code pos} is exactly the first
    // index of a block we return that block instead of the preceding block.
    int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
    // On a miss, binarySearch returns -(insertionPoint) - 1, and ~i recovers the insertion point.
    // With {3, 8, ...}, pos 2 finds 3 at index 0, while pos 3 searches for 4, misses, and yields
    // segment 1.
    return i >= 0 ? i : ~i;
  }

  @Override public String base64() {
    return toByteString().base64();
  }

  @Override public ByteString substring(int beginIndex, int endIndex) {
    return toByteString().substring(beginIndex, endIndex);
  }

  @Override public byte byteAt(int pos) {
    ByteUtil.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
    int segment = segmentIndex(pos);
    int segmentOffset = (segment == 0) ? 0 : directory[segment - 1];
    int[] directory = this.directory;
    byte[][] segments = this.segments;
    // Example with {3, 8, 0, 10}: pos 4 lies in segment 1, whose segmentOffset is 3, so the byte
    // is read at array index 4 - 3 + 10 = 11.
    int segmentPos = pos - segmentOffset + directory[segment + segments.length];
    return segments[segment][segmentPos];
  }

  @Override public int size() {
    return directory[segments.length - 1];
  }

  public byte[] toByteArray() {
    int[] directory = this.directory;
    byte[][] segments = this.segments;
    byte[] result = new byte[directory[segments.length - 1]];
    int segmentOffset = 0;
    int segmentCount = segments.length;
    for (int s = 0; s < segmentCount; s++) {
      int segmentPos = directory[segmentCount + s];
      int nextSegmentOffset = directory[s];
      System.arraycopy(segments[s], segmentPos, result, segmentOffset,
          nextSegmentOffset - segmentOffset);
      segmentOffset = nextSegmentOffset;
    }
    return result;
  }

  @Override byte[] internalArray() {
    return toByteArray();
  }

  @Override public String utf8() {
    return toByteString().utf8();
  }

  @Override public String toString() {
    return toByteString().toString();
  }

  public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    if (offset < 0 || offset > size() - byteCount) return false;
    int segment = segmentIndex(offset);
    while (byteCount > 0) {
      int segmentOffset = (segment == 0) ? 0 : directory[segment - 1];
      int segmentSize = directory[segment] - segmentOffset;
      // The step is the smaller of the remaining count and the bytes left in the current segment.
      // Example with {3, 8, 0, 10}: offset 2 and count 4 compare 1 byte at pos 2, then 3 bytes of
      // segment 1 from pos 10.
      int stepSize = Math.min(byteCount, segmentSize - offset + segmentOffset);
      int segmentPos = offset - segmentOffset + directory[segments.length + segment];
      // Each chunk goes to the other string's byte-array overload, so that string compares it
      // using its own layout.
      if (!other.rangeEquals(otherOffset, segments[segment], segmentPos, stepSize)) return false;
      offset += stepSize;
      otherOffset += stepSize;
      byteCount -= stepSize;
      segment++;
    }
    return true;
  }

  @Override public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    // Out-of-range arguments on either side yield false rather than an exception.
    if (offset < 0 || offset > size() - byteCount || otherOffset < 0
        || otherOffset > other.length - byteCount) return false;
    int segment = segmentIndex(offset);
    while (byteCount > 0) {
      int segmentOffset = (segment == 0) ? 0 : directory[segment - 1];
      int segmentSize = directory[segment] - segmentOffset;
      int stepSize = Math.min(byteCount, segmentSize - offset + segmentOffset);
      int segmentPos = offset - segmentOffset + directory[segments.length + segment];
      if (!ByteUtil.rangeEquals(segments[segment], segmentPos, other, otherOffset, stepSize)) {
        return false;
      }
      offset += stepSize;
      otherOffset += stepSize;
      byteCount -= stepSize;
      segment++;
    }
    return true;
  }

  @Override public int hashCode() {
    int result = hash;
    // A computed hash of 0 looks the same as one not yet computed, so content that hashes to 0 is
    // rehashed on every call.
    if (result != 0) return result;

    result = 1;
    int segmentOffset = 0;
    int segmentCount = segments.length;
    for (int segment = 0; segment < segmentCount; segment++) {
      byte[] data = segments[segment];
      int segmentPos = directory[segmentCount + segment];
      int nextSegmentOffset = directory[segment];
      int segmentSize = nextSegmentOffset - segmentOffset;
      int segmentLimit = segmentPos + segmentSize;
      for (int i = segmentPos; i < segmentLimit; i++) {
        result = 31 * result + data[i];
      }
      segmentOffset = nextSegmentOffset;
    }
    hash = result;
    return result;
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    if (o instanceof ByteString) {
      ByteString that = (ByteString) o;
      // Sizes are compared first, so the range check covers every byte of both strings.
      return that.size() == size() && rangeEquals(0, that, 0, size());
    }
    return false;
  }

  @Override void writeTo(XmlBuffer buffer) {
    int segmentOffset = 0;
    int segmentCount = segments.length;
    for (int s = 0; s < segmentCount; s++) {
      int segmentPos = directory[segmentCount + s];
      int nextSegmentOffset = directory[s];
      // The new segment refers to this string's array instead of copying it; this constructor
      // marks it shared and not the owner.
      Segment segment = new Segment(
          segments[s], segmentPos, segmentPos + nextSegmentOffset - segmentOffset);
      // An empty buffer gets a one-element circular list; otherwise the segment goes after the
      // tail, which is head.prev.
      if (buffer.head == null) {
        segment.prev = segment.next = segment;
        buffer.head = segment;
      } else {
        buffer.head.prev.insertAfter(segment);
      }
      segmentOffset = nextSegmentOffset;
    }
    buffer.size += segmentOffset;
  }
}
