// Stand-in for a Guava interface that current Guava no longer has: a factory of input objects.
package com.google.common.io;

import java.io.IOException;

public interface InputSupplier<T> {
  T getInput() throws IOException;
}
