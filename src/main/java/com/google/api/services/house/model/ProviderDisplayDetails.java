/*
 * Maps a JSON object holding a display name, a list of ImageInfo entries and an Integer title
 * count onto typed fields that the google-http-client parser fills by field name; each setter
 * returns this for chaining, and an absent key leaves its field null.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

public final class ProviderDisplayDetails extends GenericJson {
   @Key
   private String displayName;
   @Key
   private List<ImageInfo> imageInfos;
   @Key
   private Integer titleCount;

   public String getDisplayName() {
      return this.displayName;
   }

   public ProviderDisplayDetails setDisplayName(String displayName) {
      this.displayName = displayName;
      return this;
   }

   public List<ImageInfo> getImageInfos() {
      return this.imageInfos;
   }

   public ProviderDisplayDetails setImageInfos(List<ImageInfo> imageInfos) {
      this.imageInfos = imageInfos;
      return this;
   }

   public Integer getTitleCount() {
      return this.titleCount;
   }

   public ProviderDisplayDetails setTitleCount(Integer titleCount) {
      this.titleCount = titleCount;
      return this;
   }

   public ProviderDisplayDetails set(String fieldName, Object value) {
      return (ProviderDisplayDetails)super.set(fieldName, value);
   }

   public ProviderDisplayDetails clone() {
      return (ProviderDisplayDetails)super.clone();
   }

   static {
      // Creates and caches the null-marker ImageInfo so a JSON null entry inside imageInfos has an
      // object to stand for it.
      Data.nullOf(ImageInfo.class);
   }
}
