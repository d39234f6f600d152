/*
 * Lists the kinds of content an image can be tagged with.
 */
package com.google.tv.house.constants;

public enum ImageCategory {
  LOGO,
  BANNER,
  PHOTO,
  HEADSHOT,
  CAST_MEMBER,
  CAST_MEMBERS
}
