/*
 * Checks DataException.throwAsDataException, which always throws. A DataException goes out
 * unchanged, and any other exception is wrapped in a MiscellaneousDataException that keeps its
 * message and cause. Also checks how HTTP exceptions build their message.
 */
package com.google.tv.alf.data.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class DataExceptionTest {
  /**
   * Turns the expected throw into a return value. The AssertionError is reached only if the call
   * returns normally.
   */
  private static DataException thrownFor(Exception e) {
    try {
      DataException.throwAsDataException(e);
    } catch (DataException thrown) {
      return thrown;
    }
    throw new AssertionError("did not throw");
  }

  @Test
  public void dataExceptionsAreRethrownAndOthersWrapped() {
    DataException notFound = new DataNotFoundException("gone");
    assertSame(notFound, thrownFor(notFound));
    IOException io = new IOException("socket");
    DataException wrapped = thrownFor(io);
    assertTrue(wrapped instanceof MiscellaneousDataException);
    assertSame(io, wrapped.getCause());
    assertEquals("socket", wrapped.getMessage());
  }

  @Test
  public void httpErrorsNameTheUriWithoutItsQuery() {
    HttpNetworkException e = new HttpAuthException("denied", Uri.parse("http://h/p?token=x"));
    // The query string holding token=x is cut from the URI shown in the message.
    assertEquals("denied for Uri: http://h/p", e.getMessage());
  }
}
