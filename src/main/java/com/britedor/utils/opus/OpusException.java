package com.britedor.utils.opus;

/**
 * Exception wrapper for Opus error codes
 */
public class OpusException extends Exception {

  /**
   * Only the numeric code is kept, inside the message text.
   */
  OpusException(int error) {
    super("Error code = " + error);
  }

}
