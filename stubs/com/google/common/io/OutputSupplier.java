// Stand-in for a Guava interface that current Guava no longer has: a factory of output objects.
package com.google.common.io;

import java.io.IOException;

public interface OutputSupplier<T> {
  T getOutput() throws IOException;
}
