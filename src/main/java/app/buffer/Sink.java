/*
 * A closeable, flushable sink whose close declares no checked IOException.
 */
package app.buffer;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
  @Override
  void close();
}
