/*
 * Sends a search suggestion request through a DebuggingHttpProxy wrapped around a plain proxy. It
 * checks that the caller still gets the parsed answer and that exactly two files land in the app's
 * files directory: the raw response bytes and the serialized request. The BackendStub is started
 * inside the test and stopped in finally, so a failed assertion does not leave it running.
 */
package com.google.tv.alf.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.common.io.Files;
import com.google.tv.alf.config.AlfEnvironment;
import com.google.tv.requestutil.HttpProxyImpl;
import com.google.tv.tvsearch.api.BackendRequester;
import com.google.tv.tvsearch.proto.ApiRequests.QsbRequest;
import com.google.tv.tvsearch.proto.ApiResponse.QsbResponse;

import backendstub.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/** A search suggestion request through the debugging proxy leaves its request and answer. */
@RunWith(RobolectricTestRunner.class)
public class DebuggingHttpProxyTest {
  @Test
  public void requestAndProtoAnswerAreWrittenToFiles() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    BackendStub stub = BackendStub.start();
    try {
      stub.pointAppAt(context.getContentResolver());
      QsbRequest request = QsbRequest.newBuilder().setQuery("iron coast").buildPartialTyped();

      QsbResponse response = BackendRequester.newQsbRequester(context, new AlfEnvironment(context),
          new DebuggingHttpProxy(context, HttpProxyImpl.getHttpProxyWithNoRedirects(5000)))
          .executeRequest(request);

      assertEquals("The Iron Coast", response.getQsbResult(0).getHeader());
      // The test counts on the files directory holding only these two files, so it must start
      // empty.
      String[] names = context.getFilesDir().list();
      // <start>_<uri>_<elapsed>_response.bin sorts before <start>_<uri>_request.bin.
      Arrays.sort(names);
      assertEquals(2, names.length);
      // The response file must equal the parsed response serialized again, byte for byte.
      assertArrayEquals(response.toByteArray(),
          Files.toByteArray(new File(context.getFilesDir(), names[0])));
      assertEquals("iron coast", QsbRequest.parseFrom(Files.toByteArray(
          new File(context.getFilesDir(), names[1]))).getQuery());
    } finally {
      // Runs even when an assertion fails, so the backend never outlives the test.
      stub.stop();
    }
  }
}
