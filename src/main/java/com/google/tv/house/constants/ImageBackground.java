package com.google.tv.house.constants;

/**
 * Tags which background an image is meant to be shown on.
 */
public enum ImageBackground {
  // The type of background the image is tagged as intended for.
  LIGHT,
  DARK
}
