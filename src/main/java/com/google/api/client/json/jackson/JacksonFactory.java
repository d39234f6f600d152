/*
 * Builds the client library's JSON generators and parsers on one shared Jackson factory, wrapping
 * each Jackson object in a JacksonGenerator or JacksonParser that keeps a reference back to this
 * factory. The static convert method maps Jackson's token enum onto the client's token enum. It
 * returns null at end of input and NOT_AVAILABLE for any token it has no case for.
 */
package com.google.api.client.json.jackson;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonParser;
import com.google.api.client.json.JsonToken;
import com.google.api.client.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

import org.codehaus.jackson.JsonEncoding;
import org.codehaus.jackson.JsonGenerator;

/**
 * {@link JsonFactory} based on the Jackson library.
 */
public final class JacksonFactory extends JsonFactory {

  /**
   * The underlying JSON factory to which most methods are delegated. Uses the same instance for
   * both generators and parsers.
   */
  private final org.codehaus.jackson.JsonFactory factory = new org.codehaus.jackson.JsonFactory();

  {
    // With this feature off, closing a generator does not append closing brackets for arrays or
    // objects still open, so callers must end every structure they start.
    factory.configure(JsonGenerator.Feature.AUTO_CLOSE_JSON_CONTENT, false);
  }

  @Override
  public com.google.api.client.json.JsonGenerator createJsonGenerator(OutputStream out, Charset enc)
      throws IOException {
    // Jackson is told to write UTF-8 here; the enc argument is not passed on.
    return new JacksonGenerator(this, factory.createJsonGenerator(out, JsonEncoding.UTF8));
  }

  @Override
  public com.google.api.client.json.JsonGenerator createJsonGenerator(Writer writer)
      throws IOException {
    return new JacksonGenerator(this, factory.createJsonGenerator(writer));
  }

  @Override
  public JsonParser createJsonParser(Reader reader) throws IOException {
    Preconditions.checkNotNull(reader);
    return new JacksonParser(this, factory.createJsonParser(reader));
  }

  @Override
  public JsonParser createJsonParser(String value) throws IOException {
    Preconditions.checkNotNull(value);
    return new JacksonParser(this, factory.createJsonParser(value));
  }

  @Override
  public JsonParser createJsonParser(InputStream in) throws IOException {
    Preconditions.checkNotNull(in);
    // Jackson inspects the stream's leading bytes to choose among UTF-8, UTF-16 and UTF-32.
    return new JacksonParser(this, factory.createJsonParser(in));
  }

  @Override
  public JsonParser createJsonParser(InputStream in, Charset charset) throws IOException {
    Preconditions.checkNotNull(in);
    // The charset is not handed to Jackson, so decoding follows the same byte detection as the
    // single-argument overload.
    return new JacksonParser(this, factory.createJsonParser(in));
  }

  /**
   * Converts from a Jackson JsonToken to the corresponding client API JsonToken.
   */
  static JsonToken convert(org.codehaus.jackson.JsonToken token) {
    // Jackson reports end of input as a null token; passing null through lets callers detect the
    // end the same way.
    if (token == null) {
      return null;
    }
    switch (token) {
      case END_ARRAY:
        return JsonToken.END_ARRAY;
      case START_ARRAY:
        return JsonToken.START_ARRAY;
      case END_OBJECT:
        return JsonToken.END_OBJECT;
      case START_OBJECT:
        return JsonToken.START_OBJECT;
      case VALUE_FALSE:
        return JsonToken.VALUE_FALSE;
      case VALUE_TRUE:
        return JsonToken.VALUE_TRUE;
      case VALUE_NULL:
        return JsonToken.VALUE_NULL;
      case VALUE_STRING:
        return JsonToken.VALUE_STRING;
      case VALUE_NUMBER_FLOAT:
        return JsonToken.VALUE_NUMBER_FLOAT;
      case VALUE_NUMBER_INT:
        return JsonToken.VALUE_NUMBER_INT;
      case FIELD_NAME:
        return JsonToken.FIELD_NAME;
      default:
        // Jackson tokens with no case above, such as VALUE_EMBEDDED_OBJECT, become NOT_AVAILABLE
        // rather than causing a failure.
        return JsonToken.NOT_AVAILABLE;
    }
  }
}
