package com.google.tv.mediabrowser.data;

import com.google.tv.dataitem.element.MediaElement;

/** A channel, identified by its callsign. */
public interface Channel extends MediaElement {
  /**
   * The callsign is what identifies the channel.
   */
  String getCallsign();
}
