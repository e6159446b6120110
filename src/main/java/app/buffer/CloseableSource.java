/*
 * A Closeable whose close throws no checked IOException, so callers need no try/catch.
 */
package app.buffer;

import java.io.Closeable;

public interface CloseableSource extends Closeable {

  @Override
  void close();
}
