/*
 * Checks every generated message class reached through the listed outer classes. Each one is
 * filled by reflection, serialized, parsed back, and serialized again to identical bytes. Its has*
 * methods and one-element counts then prove that every field survived. fill and sample call each
 * other to set scalars, enums and nested messages, down to three levels. A second test writes raw
 * wire data with an unknown field and an unknown enum number and checks that parsing skips both.
 */
package com.google.tv.tvsearch.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.google.tv.api.ContentId;
import com.google.tv.frontend.api.SearchProto;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;

/**
 * Every message of the backend's proto classes, with all its fields set, is written and parsed
 * back unchanged, as the app and the backend stand-in do on both sides of each request.
 */
public class ProtoWireTest {

  @Test
  public void everyMessageRoundTripsWithAllFields() throws Exception {
    // The outer classes whose nested message types are checked; their other nested classes are
    // skipped by the filter below.
    Class<?>[] outers = {ApiRequests.class, ApiResponse.class, Common.class, Chuck.class,
        StorageApi.class, SearchProto.class, ContentId.class, GoogletvClientLogging.class,
        LoggingApi.class};
    int messages = 0;
    for (Class<?> outer : outers) {
      for (Class<?> type : outer.getDeclaredClasses()) {
        // getDeclaredClasses also returns nested enums and OrBuilder interfaces. Only
        // GeneratedMessageLite subclasses are round-tripped.
        if (GeneratedMessageLite.class.isAssignableFrom(type)) {
          roundTrip(type);
          messages++;
        }
      }
    }
    // The exact total makes the test fail when a message type is added to or removed from these
    // classes.
    assertEquals(63, messages);
  }

  @Test
  public void unknownFieldAndUnknownEnumNumberAreSkipped() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    CodedOutputStream out = CodedOutputStream.newInstance(bytes);
    out.writeString(ApiResponse.ImageInfo.URI_FIELD_NUMBER, "http://img");
    // Field 99 stands for a field this parser does not know; its value must be skipped.
    out.writeString(99, "from a newer backend");
    // 999 is not a Category constant, so parsing leaves the field unset.
    out.writeEnum(ApiResponse.ImageInfo.CATEGORY_FIELD_NUMBER, 999);
    out.writeInt32(ApiResponse.ImageInfo.WIDTH_FIELD_NUMBER, 320);
    out.flush();

    ApiResponse.ImageInfo image = ApiResponse.ImageInfo.parseFrom(bytes.toByteArray());

    assertEquals("http://img", image.getUri());
    assertEquals(320, image.getWidth());
    assertFalse(image.hasCategory());
    // With the field unset, getCategory falls back to BANNER.
    assertEquals(ApiResponse.ImageInfo.Category.BANNER, image.getCategory());
  }

  private static void roundTrip(Class<?> type) throws Exception {
    // Depth 0 at the top; nested messages get 1 to 3.
    MessageLite message = fill((MessageLite.Builder) type.getMethod("newBuilder").invoke(null), 0)
        .build();
    byte[] bytes = message.toByteArray();

    MessageLite parsed = (MessageLite) type.getMethod("parseFrom", byte[].class).invoke(null, bytes);

    String name = type.getName();
    // Re-serializing the parsed message must give the same bytes, so no field was dropped or
    // changed.
    assertArrayEquals(name, bytes, parsed.toByteArray());
    assertArrayEquals(name, bytes, parsed.toBuilder().build().toByteArray());
    for (Method m : type.getMethods()) {
      if (m.getParameterTypes().length == 0 && !Modifier.isStatic(m.getModifiers())) {
        // Each has* method must be true, which catches a field that fill set but the wire lost.
        if (m.getName().startsWith("has") && m.getReturnType() == boolean.class) {
          assertTrue(name + "." + m.getName(), (Boolean) m.invoke(parsed));
        } else if (m.getName().endsWith("Count") && hasMethod(type, m.getName().replaceFirst(
            "Count$", "List"))) {
          // Every repeated field got exactly one element from its add method.
          assertEquals(name + "." + m.getName(), 1, m.invoke(parsed));
        }
      }
    }
  }

  private static boolean hasMethod(Class<?> type, String name) {
    try {
      type.getMethod(name);
      return true;
    } catch (NoSuchMethodException e) {
      return false;
    }
  }

  /** Sets every field of the builder to a value other than its default, one element per list. */
  private static MessageLite.Builder fill(MessageLite.Builder builder, int depth)
      throws Exception {
    for (Method m : builder.getClass().getMethods()) {
      String name = m.getName();
      // set and add take one parameter. addAll is left out so that each list gets one element, and
      // add(index, value) is left out by the parameter count.
      if (m.getParameterTypes().length == 1 && !name.startsWith("addAll")
          && (name.startsWith("set") || name.startsWith("add"))) {
        Object value = sample(m.getParameterTypes()[0], depth);
        // Types that sample does not handle, such as builder overloads, give null and are skipped.
        if (value != null) {
          m.invoke(builder, value);
        }
      }
    }
    return builder;
  }

  private static Object sample(Class<?> type, int depth) throws Exception {
    if (type == String.class) {
      // The depth in strings and ints makes values differ between nesting levels.
      return "s" + depth;
    } else if (type == int.class) {
      // 300 and above needs two varint bytes, so multi-byte encoding is exercised.
      return 300 + depth;
    } else if (type == long.class) {
      // 2^40 does not fit in 32 bits, so a 64-bit field must keep the high bits.
      return 1L << 40;
    } else if (type == boolean.class) {
      return true;
    } else if (type == double.class) {
      return 0.25;
    } else if (type.isEnum()) {
      Object[] constants = type.getEnumConstants();
      // The last constant, so an enum with more than one constant gets a value other than its
      // first.
      return constants[constants.length - 1];
    } else if (GeneratedMessageLite.class.isAssignableFrom(type) && depth < 3) {
      return fill((MessageLite.Builder) type.getMethod("newBuilder").invoke(null), depth + 1)
          .build();
    }
    return null;
  }
}
