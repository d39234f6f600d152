package com.google.api.client.protobuf;

/**
 * Placeholder for the Protocol Buffer content type representation.
 * <p>
 * The Google Protocol Buffers is NOT IMPLEMENTED at this time.
 * </p>
 */
public class ProtocolBuffers {

  /**
   * Private so that no instance can be created.
   */
  private ProtocolBuffers() {
  }
}
