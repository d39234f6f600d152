/*
 * Holds one string that is read from and written to the JSON key event_id; the setter returns this
 * for chaining.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class ResponseContext extends GenericJson {
   /**
    * The explicit key name keeps the JSON spelling event_id while the Java field is named eventId.
    */
   @Key("event_id")
   private String eventId;

   public String getEventId() {
      return this.eventId;
   }

   public ResponseContext setEventId(String eventId) {
      this.eventId = eventId;
      return this;
   }

   public ResponseContext set(String fieldName, Object value) {
      return (ResponseContext)super.set(fieldName, value);
   }

   public ResponseContext clone() {
      return (ResponseContext)super.clone();
   }
}
