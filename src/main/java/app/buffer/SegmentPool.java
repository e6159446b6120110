package app.buffer;

/** A collection of unused segments. */
final class SegmentPool {
  /** The maximum number of bytes to pool. */
  static final long MAX_SIZE = 64 * 1024; // 64 KiB.

  /** Singly-linked list of segments. */
  static Segment next;

  /** Total bytes in this pool. */
  static long byteCount;

  private SegmentPool() {}

  /**
   * Pops a pooled segment under the lock; a new segment is allocated outside it.
   */
  static Segment take() {
    synchronized (SegmentPool.class) {
      if (next != null) {
        Segment result = next;
        next = result.next;
        result.next = null;
        byteCount -= 8192L;
        return result;
      }
    }
    return new Segment(); // Pool is empty.
  }

  static void recycle(Segment segment) {
    // Only segments unlinked from every list may be pooled.
    if (segment.next != null || segment.prev != null) throw new IllegalArgumentException();
    if (segment.shared) return; // This segment cannot be recycled.
    synchronized (SegmentPool.class) {
      // Caps the pool at 8 segments: 8 × 8192 = 65536 bytes.
      if (byteCount + 8192L > MAX_SIZE) return; // Pool is full.
      byteCount += 8192L;
      segment.next = next;
      // Reset so a taken segment starts empty.
      segment.pos = segment.limit = 0;
      next = segment;
    }
  }
}
