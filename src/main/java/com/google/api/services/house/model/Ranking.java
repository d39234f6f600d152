/*
 * Wraps a single nullable Double, secondaryLevel, as a JSON object for the google-http-client
 * parser; the setter returns this, and set and clone only narrow their return types to Ranking.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class Ranking extends GenericJson {
   @Key
   private Double secondaryLevel;

   public Double getSecondaryLevel() {
      return this.secondaryLevel;
   }

   public Ranking setSecondaryLevel(Double secondaryLevel) {
      this.secondaryLevel = secondaryLevel;
      return this;
   }

   public Ranking set(String fieldName, Object value) {
      return (Ranking)super.set(fieldName, value);
   }

   public Ranking clone() {
      return (Ranking)super.clone();
   }
}
