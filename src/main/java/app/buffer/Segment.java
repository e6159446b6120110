package app.buffer;

/**
 * A slice of a byte array whose readable bytes are data[pos..limit); segments link into singly- or
 * circularly-linked lists.
 */
final class Segment {
  final byte[] data;

  /** The next byte of application data byte to read in this segment. */
  int pos;

  /** The first byte of available data ready to be written to. */
  int limit;

  /** True if other segments or byte strings use the same byte array. */
  boolean shared;

  /** True if this segment owns the byte array. */
  boolean owner;

  /** Next segment in a linked or circularly-linked list. */
  Segment next;

  /** Previous segment in a circularly-linked list. */
  Segment prev;

  Segment() {
    // Fresh segments always own an 8192-byte array, the unit SegmentPool counts in.
    this.data = new byte[8192];
    this.owner = true;
    this.shared = false;
  }

  /** Creates a segment over the same bytes as {@code shareFrom} and marks that segment as shared. */
  Segment(Segment shareFrom) {
    this(shareFrom.data, shareFrom.pos, shareFrom.limit);
    shareFrom.shared = true;
  }

  Segment(byte[] data, int pos, int limit) {
    this.data = data;
    this.pos = pos;
    this.limit = limit;
    // Wraps a caller's array without owning it and marks it shared, so SegmentPool.recycle never
    // pools it.
    this.owner = false;
    this.shared = true;
  }

  /**
   * Removes this segment of a circularly-linked list and returns its successor. Returns null if the
   * list is now empty.
   */
  public Segment remove() {
    // Read the successor before unlinking: a lone segment points to itself, so the list becomes
    // empty and null is returned.
    Segment result = next != this ? next : null;
    prev.next = next;
    next.prev = prev;
    next = null;
    prev = null;
    return result;
  }

  /**
   * Appends {@code segment} after this segment in the circularly-linked list. Returns the pushed
   * segment.
   */
  public Segment insertAfter(Segment segment) {
    // This segment must already be linked; next must be non-null.
    segment.prev = this;
    segment.next = next;
    next.prev = segment;
    next = segment;
    return segment;
  }
}
