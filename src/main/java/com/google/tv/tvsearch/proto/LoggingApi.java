/*
 * Defines a protobuf-lite message that carries a batch of ClientAppInteraction messages as
 * repeated field 1. It covers binary serialization, parsing from several input forms, and a
 * Builder. The Builder owns one mutable message instance in `result`. Setters and merges change
 * that instance until buildPartial hands it out and nulls the field, so each Builder yields one
 * message. Every parse path runs through a fresh Builder and ends in buildParsed, which checks
 * initialization. The message caches its serialized size on first use.
 */
package com.google.tv.tvsearch.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LoggingApi {
  private LoggingApi() {}
  /**
   * The body is empty, so calling this adds nothing to the registry.
   */
  public static void registerAllExtensions(
      final ExtensionRegistryLite registry) {
  }
  
  public static final class ClientAppLogBatchRequest extends
      GeneratedMessageLite {
    // Use ClientAppLogBatchRequest.newBuilder() to construct.
    private ClientAppLogBatchRequest() {
      initFields();
    }
    /**
     * Used only by the static initializer to create the default instance; it skips initFields,
     * which the static block calls afterwards.
     */
    private ClientAppLogBatchRequest(final boolean noInit) {}
    
    private static final ClientAppLogBatchRequest defaultInstance;
    public static ClientAppLogBatchRequest getDefaultInstance() {
      return defaultInstance;
    }
    
    public ClientAppLogBatchRequest getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    // repeated ClientAppInteraction, field number 1
    public static final int CLIENT_APP_INTERACTIONS_FIELD_NUMBER = 1;
    /**
     * Starts as the shared immutable empty list. Builder methods swap in a fresh ArrayList before
     * the first append, and buildPartial wraps a non-empty list as unmodifiable.
     */
    private List<GoogletvClientLogging.ClientAppInteraction> clientAppInteractions_ =
      Collections.emptyList();
    public List<GoogletvClientLogging.ClientAppInteraction> getClientAppInteractionsList() {
      return clientAppInteractions_;
    }
    public int getClientAppInteractionsCount() { return clientAppInteractions_.size(); }
    public GoogletvClientLogging.ClientAppInteraction getClientAppInteractions(int index) {
      return clientAppInteractions_.get(index);
    }
    
    private void initFields() {
    }
    /**
     * An empty batch counts as initialized; otherwise the result is false as soon as any element
     * reports itself uninitialized.
     */
    public final boolean isInitialized() {
      for (GoogletvClientLogging.ClientAppInteraction element : getClientAppInteractionsList()) {
        if (!element.isInitialized()) return false;
      }
      return true;
    }
    
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and caches the total size before writing; the returned value is not used here.
      getSerializedSize();
      for (GoogletvClientLogging.ClientAppInteraction element : getClientAppInteractionsList()) {
        output.writeMessage(1, element);
      }
    }
    
    /**
     * -1 marks "not computed yet", since a real size is never negative. The cache stays valid
     * because a built message can no longer be reached through its Builder.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      for (GoogletvClientLogging.ClientAppInteraction element : getClientAppInteractionsList()) {
        // Each element adds its tag, a length varint and its body; for example, a 5-byte element
        // costs 1 + 1 + 5 = 7 bytes.
        size += CodedOutputStream.computeMessageSize(1, element);
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    public static ClientAppLogBatchRequest parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      // Parsed data goes through buildParsed, so a batch with an uninitialized element fails as
      // InvalidProtocolBufferException rather than as an unchecked exception.
      return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
    }
    public static ClientAppLogBatchRequest parseFrom(
        ByteString data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return ((Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    }
    public static ClientAppLogBatchRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
    }
    public static ClientAppLogBatchRequest parseFrom(
        byte[] data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return ((Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    }
    public static ClientAppLogBatchRequest parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return ((Builder) newBuilder().mergeFrom(input)).buildParsed();
    }
    public static ClientAppLogBatchRequest parseFrom(
        java.io.InputStream input, ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return ((Builder) newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
    }
    /**
     * Returns null when mergeDelimitedFrom reports false, which happens when the stream has no
     * further message to read.
     */
    public static ClientAppLogBatchRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static ClientAppLogBatchRequest parseDelimitedFrom(
        java.io.InputStream input, ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static ClientAppLogBatchRequest parseFrom(CodedInputStream input)
        throws java.io.IOException {
      return ((Builder) newBuilder().mergeFrom(input)).buildParsed();
    }
    public static ClientAppLogBatchRequest parseFrom(
        CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      // No cast is needed because this overload is declared on Builder itself and already returns
      // Builder.
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ClientAppLogBatchRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        GeneratedMessageLite.Builder<ClientAppLogBatchRequest, Builder> {
      /**
       * The message under construction; null once buildPartial has handed it out.
       */
      private ClientAppLogBatchRequest result;
      
      // Construct using ClientAppLogBatchRequest.newBuilder()
      private Builder() {}
      
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new ClientAppLogBatchRequest();
        return builder;
      }
      
      @Override
      protected ClientAppLogBatchRequest internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        // A null result means build or buildPartial already ran; replacing it with a new empty
        // message discards all added elements.
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new ClientAppLogBatchRequest();
        return this;
      }

      public Builder clone() {
        // Copies by merging into a new Builder, so the clone gets its own list that holds the same
        // element references.
        return create().mergeFrom(result);
      }
      
      public ClientAppLogBatchRequest getDefaultInstanceForType() {
        return ClientAppLogBatchRequest.getDefaultInstance();
      }
      
      public boolean isInitialized() {
        return result.isInitialized();
      }
      public ClientAppLogBatchRequest build() {
        // The null check lets a second build reach buildPartial's IllegalStateException instead of
        // failing inside isInitialized.
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private ClientAppLogBatchRequest buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public ClientAppLogBatchRequest buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // Identity comparison with the shared empty list skips wrapping when nothing was added or
        // the field was cleared.
        if (result.clientAppInteractions_ != Collections.EMPTY_LIST) {
          result.clientAppInteractions_ =
            Collections.unmodifiableList(result.clientAppInteractions_);
        }
        ClientAppLogBatchRequest returnMe = result;
        // Dropping the reference makes the Builder single-use and keeps the returned message from
        // being changed through it.
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(ClientAppLogBatchRequest other) {
        // The default instance has no elements, so there is nothing to merge.
        if (other == ClientAppLogBatchRequest.getDefaultInstance()) return this;
        if (!other.clientAppInteractions_.isEmpty()) {
          // An empty list may be the immutable shared one, so it is replaced before appending.
          // Merging a 3-element batch into a 2-element one gives 5 elements, with the existing
          // ones first.
          if (result.clientAppInteractions_.isEmpty()) {
            result.clientAppInteractions_ = new ArrayList<GoogletvClientLogging.ClientAppInteraction>();
          }
          result.clientAppInteractions_.addAll(other.clientAppInteractions_);
        }
        return this;
      }
      
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          // A tag is (field number << 3) | wire type. Tag 0 means the input has ended, and tag 10
          // = (1 << 3) | 2 is field 1 sent length-delimited.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              // Fields with other numbers are handed to parseUnknownField; a false return ends the
              // merge.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            case 10: {
              GoogletvClientLogging.ClientAppInteraction.Builder subBuilder =
                GoogletvClientLogging.ClientAppInteraction.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartialTyped does not check the element, so missing required fields surface
              // later in buildParsed through isInitialized.
              addClientAppInteractions(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }
      
      
      // repeated ClientAppInteraction, field number 1
      public List<GoogletvClientLogging.ClientAppInteraction> getClientAppInteractionsList() {
        // Returns a read-only view, so callers cannot bypass the null checks on the add and set
        // methods.
        return java.util.Collections.unmodifiableList(result.clientAppInteractions_);
      }
      public int getClientAppInteractionsCount() {
        return result.getClientAppInteractionsCount();
      }
      public GoogletvClientLogging.ClientAppInteraction getClientAppInteractions(int index) {
        return result.getClientAppInteractions(index);
      }
      public Builder setClientAppInteractions(int index, GoogletvClientLogging.ClientAppInteraction value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // The index must refer to an existing element, that is, 0 to count − 1.
        result.clientAppInteractions_.set(index, value);
        return this;
      }
      public Builder setClientAppInteractions(int index, GoogletvClientLogging.ClientAppInteraction.Builder builderForValue) {
        // build() on the sub-builder rejects an uninitialized element at this point.
        result.clientAppInteractions_.set(index, builderForValue.build());
        return this;
      }
      public Builder addClientAppInteractions(GoogletvClientLogging.ClientAppInteraction value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Replacing the empty list here means the first add never writes into the shared immutable
        // empty list.
        if (result.clientAppInteractions_.isEmpty()) {
          result.clientAppInteractions_ = new ArrayList<GoogletvClientLogging.ClientAppInteraction>();
        }
        result.clientAppInteractions_.add(value);
        return this;
      }
      public Builder addClientAppInteractions(GoogletvClientLogging.ClientAppInteraction.Builder builderForValue) {
        if (result.clientAppInteractions_.isEmpty()) {
          result.clientAppInteractions_ = new ArrayList<GoogletvClientLogging.ClientAppInteraction>();
        }
        result.clientAppInteractions_.add(builderForValue.build());
        return this;
      }
      public Builder addAllClientAppInteractions(
          Iterable<? extends GoogletvClientLogging.ClientAppInteraction> values) {
        if (result.clientAppInteractions_.isEmpty()) {
          result.clientAppInteractions_ = new ArrayList<GoogletvClientLogging.ClientAppInteraction>();
        }
        // Appends the values in iteration order after any existing elements.
        super.addAll(values, result.clientAppInteractions_);
        return this;
      }
      public Builder clearClientAppInteractions() {
        // Going back to the shared empty list means the next add allocates a new ArrayList, and
        // buildPartial will skip wrapping it.
        result.clientAppInteractions_ = Collections.emptyList();
        return this;
      }
    }
    
    static {
      // The default instance gets an empty batch and is never handed to a Builder, so it stays
      // empty.
      defaultInstance = new ClientAppLogBatchRequest(true);
      LoggingApi.internalForceInit();
      defaultInstance.initFields();
    }
  }
  
  /**
   * The body is empty; the static block calls it before finishing the default instance.
   */
  public static void internalForceInit() {
  }
}
