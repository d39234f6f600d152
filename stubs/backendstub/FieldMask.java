// Stand-in for the partial-response "fields" parameter of the House JSON API: keeps only the
// named fields of an answer, e.g. "id,resultGroup(id,searchResult(title,imageInfos/uri))".
package backendstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A parsed fields mask; a field without a sub-mask is kept whole. */
final class FieldMask {
  private final Map<String, FieldMask> fields = new LinkedHashMap<>();
  private String text;
  private int pos;

  /** Parses "a,b(c,d),e/f"; throws IllegalArgumentException on a malformed mask. */
  static FieldMask parse(String text) {
    FieldMask mask = new FieldMask();
    mask.text = text;
    mask.readList(mask);
    if (mask.pos != text.length()) {
      throw new IllegalArgumentException("Invalid field selection " + text);
    }
    return mask;
  }

  // Sub-masks are filled by the root mask's reader, which holds the text and position.
  private void readList(FieldMask into) {
    do {
      readField(into);
    } while (pos < text.length() && text.charAt(pos) == ',' && ++pos > 0);
  }

  private void readField(FieldMask into) {
    int start = pos;
    while (pos < text.length() && ",()/".indexOf(text.charAt(pos)) < 0) {
      pos++;
    }
    String name = text.substring(start, pos).trim();
    if (name.isEmpty()) {
      throw new IllegalArgumentException("Invalid field selection " + text);
    }
    FieldMask sub = null;
    if (pos < text.length() && text.charAt(pos) == '/') {
      pos++;
      sub = into.fields.get(name) != null ? into.fields.get(name) : new FieldMask();
      readField(sub);
    } else if (pos < text.length() && text.charAt(pos) == '(') {
      pos++;
      sub = into.fields.get(name) != null ? into.fields.get(name) : new FieldMask();
      readList(sub);
      if (pos >= text.length() || text.charAt(pos) != ')') {
        throw new IllegalArgumentException("Invalid field selection " + text);
      }
      pos++;
    }
    // A * in the mask is stored here as a plain field name, so apply keeps only a key literally
    // named *. In the Google partial-response syntax, * instead selects every field at its level.
    into.fields.put(name, sub);
  }

  /** Removes from the object (and from each object of its arrays) what the mask doesn't name. */
  JSONObject apply(JSONObject object) throws JSONException {
    for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
      String key = keys.next();
      if (!fields.containsKey(key)) {
        keys.remove();
      } else if (fields.get(key) != null) {
        applyTo(object.get(key), fields.get(key));
      }
    }
    return object;
  }

  private static void applyTo(Object value, FieldMask mask) throws JSONException {
    if (value instanceof JSONObject) {
      mask.apply((JSONObject) value);
    } else if (value instanceof JSONArray) {
      JSONArray array = (JSONArray) value;
      for (int i = 0; i < array.length(); i++) {
        applyTo(array.get(i), mask);
      }
    }
  }
}
