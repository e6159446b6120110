package com.britedor.utils.opus;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads the native opus library once; {@link System#loadLibrary} throws an {@link
 * java.lang.UnsatisfiedLinkError} if it is missing.
 */
class OpusLoader {
  /**
   * compareAndSet lets exactly one caller attempt the load even when both codec classes initialize
   * on different threads.
   */
  private static final AtomicBoolean loaded = new AtomicBoolean(false);

  static void load() {
    // The flag is set before loading, so a failed load is not retried by later callers.
    if (loaded.compareAndSet(false, true)) System.loadLibrary("opus");
  }
}
