/*
 * One item of a folder grid, exposing its display Element, the MediaElement behind it, its sizes,
 * its active, focus and press state, and a way to copy itself.
 */
package com.google.tv.raffaello;

import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.libraries.leonardo.Element;

/**
 * Represents a folder item in a grid.
 */
public interface FolderItem {

  public Element getElement();

  public MediaElement getMediaElement();

  public boolean isReady();

  public void update(MediaElement mediaElement);

  public void setThumbnailActive(boolean active);

  public void setCaptionActive(boolean active);

  public void setActive(boolean active);

  public boolean isActive();

  public FolderItem cloneElement();

  public void focus(boolean focus);

  public boolean press(int x);

  public int getWidth();

  public int getHeight();

  public int getThumbnailHeight();
}
