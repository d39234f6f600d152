/*
 * Defines three lite protocol buffer messages for per-account device storage requests: DeviceInfo
 * (a name plus a nested settings message), RegisterDeviceInfoRequest (which wraps one DeviceInfo),
 * and DeleteDeviceInfoRequest (which carries a device id string). Each message is read-only to
 * callers once built. Its Builder owns a single mutable instance, fills it from setters, from
 * another message or from a CodedInputStream, then hands it off and drops its reference.
 * Serialization writes only fields whose has-flag is set, after first caching the total byte size.
 * Each message class has one shared default instance, set up in its static initializer, which acts
 * both as the empty value for unset message fields and as a sentinel in merges.
 */
package com.google.tv.tvsearch.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Requests of the backend's per-account device storage.
 */
public final class StorageApi {
  /**
   * Private so the outer class is only a namespace for the message types and is never
   * instantiated.
   */
  private StorageApi() {}
  /**
   * No extensions are declared for these messages, so this leaves the registry untouched; callers
   * can still pass a registry to the parseFrom overloads.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Has two optional fields and no required ones. A has-flag for each field records whether it was
   * explicitly set, independent of its value.
   */
  public static final class DeviceInfo extends GeneratedMessageLite {
    // Use DeviceInfo.newBuilder() to construct.
    private DeviceInfo() {
      initFields();
    }
    /**
     * Skips initFields, so deviceSettings_ stays null until the static initializer calls
     * initFields itself; only the shared default instance is built this way.
     */
    private DeviceInfo(boolean noInit) {}

    /**
     * Shared empty instance. Builders compare against it by identity in mergeFrom, and it is the
     * value other messages hold when their DeviceInfo field is unset.
     */
    private static final DeviceInfo defaultInstance;
    public static DeviceInfo getDefaultInstance() {
      return defaultInstance;
    }

    public DeviceInfo getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional string device_name = 1;
    public static final int DEVICE_NAME_FIELD_NUMBER = 1;
    /**
     * Kept apart from the value so an explicitly set empty name is distinguishable from an unset
     * one; writeTo and mergeFrom look only at this flag.
     */
    private boolean hasDeviceName;
    private String deviceName_ = "";
    public boolean hasDeviceName() { return hasDeviceName; }
    public String getDeviceName() { return deviceName_; }

    // optional DeviceSettings device_settings = 2;
    public static final int DEVICE_SETTINGS_FIELD_NUMBER = 2;
    private boolean hasDeviceSettings;
    /**
     * After initFields this is never null: it holds the DeviceSettings default instance when
     * unset, so getDeviceSettings can be called without a has-check.
     */
    private ApiRequests.DeviceSettings deviceSettings_;
    public boolean hasDeviceSettings() { return hasDeviceSettings; }
    public ApiRequests.DeviceSettings getDeviceSettings() { return deviceSettings_; }

    /**
     * Only the message-typed field needs setup here, because the string field already has an
     * initializer.
     */
    private void initFields() {
      deviceSettings_ = ApiRequests.DeviceSettings.getDefaultInstance();
    }
    /**
     * With no required fields this is always true, so build() and buildParsed() never throw an
     * uninitialized-message exception for this type.
     */
    public final boolean isInitialized() {
      return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
      // Called for its side effect of filling memoizedSerializedSize, so a later size query on
      // this message (for example when it is written as a nested length-prefixed field) reuses the
      // cached value.
      getSerializedSize();
      if (hasDeviceName()) {
        // Writes tag 10 (field 1, length-delimited), then the UTF-8 length, then the bytes.
        output.writeString(1, getDeviceName());
      }
      if (hasDeviceSettings()) {
        output.writeMessage(2, getDeviceSettings());
      }
    }

    /**
     * -1 marks "not yet computed"; a real size is never negative. The value is stored once and
     * never reset, so it is only accurate if the fields do not change afterward.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasDeviceName()) {
        // Tag byte plus length varint plus UTF-8 bytes; for the name "tv" this is 1 + 1 + 2 = 4
        // bytes.
        size += CodedOutputStream.computeStringSize(1, getDeviceName());
      }
      if (hasDeviceSettings()) {
        // Counts the tag, the varint length prefix and the nested message's own serialized size.
        size += CodedOutputStream.computeMessageSize(2, getDeviceSettings());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload follows the same path: a fresh builder, a merge of the input, then
     * buildParsed. The ByteString and byte[] forms report bad input as
     * InvalidProtocolBufferException.
     */
    public static DeviceInfo parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static DeviceInfo parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static DeviceInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static DeviceInfo parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * The stream forms read fields until the input ends and can throw any IOException from the
     * stream, not just parse errors.
     */
    public static DeviceInfo parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static DeviceInfo parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static DeviceInfo parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static DeviceInfo parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only fields whose has-flag is set on the prototype; the prototype itself is not
     * modified.
     */
    public static Builder newBuilder(DeviceInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Returns an independent builder, so edits through it never touch this message.
     */
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<DeviceInfo, Builder> {
      /**
       * The message under construction; it becomes null once a build method hands it off, after
       * which every setter and merge on this builder fails.
       */
      private DeviceInfo result;

      // Construct using DeviceInfo.newBuilder()
      private Builder() {}

      /**
       * The only way to get a builder, so result always starts as a fresh, fully initialized
       * message.
       */
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new DeviceInfo();
        return builder;
      }

      /**
       * Exposes the in-progress message to the library's base builder.
       */
      protected DeviceInfo internalGetResult() {
        return result;
      }

      /**
       * Starts over with a fresh message instead of clearing fields one by one; it fails once the
       * result has already been handed off.
       */
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new DeviceInfo();
        return this;
      }

      /**
       * Produces a second builder holding a field-by-field copy, so the two builders can diverge.
       */
      public Builder clone() {
        return create().mergeFrom(result);
      }

      public DeviceInfo getDefaultInstanceForType() {
        return DeviceInfo.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * The null check lets a second build() reach buildPartialTyped, which reports the "already
       * built" error.
       */
      public DeviceInfo build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      /**
       * Used only by parseFrom; it converts an uninitialized result into
       * InvalidProtocolBufferException so parse callers see a single exception type.
       */
      private DeviceInfo buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public DeviceInfo buildPartial() {
        return buildPartialTyped();
      }

      /**
       * Transfers ownership: the builder forgets result so no later setter can mutate the message
       * just returned. A second call throws IllegalStateException.
       */
      public DeviceInfo buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        DeviceInfo returnMe = result;
        result = null;
        return returnMe;
      }

      public Builder mergeFrom(DeviceInfo other) {
        // Identity shortcut: the default instance has no fields set, so merging it would change
        // nothing.
        if (other == DeviceInfo.getDefaultInstance()) return this;
        if (other.hasDeviceName()) {
          // Strings are replaced outright, while the nested settings message below is merged field
          // by field.
          setDeviceName(other.getDeviceName());
        }
        if (other.hasDeviceSettings()) {
          mergeDeviceSettings(other.getDeviceSettings());
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Reads one tagged field per pass until the input reports its end or an end-group tag.
        while (true) {
          // A tag of 0 means the input has no more data, which ends the message normally.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              // Fields with unknown tags are read past by the base class. A false return signals
              // an end-group tag, which also ends this message.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 10 = (field 1 << 3) | wire type 2, the length-delimited string form of device_name.
            case 10: {
              setDeviceName(input.readString());
              break;
            }
            // 18 = (field 2 << 3) | wire type 2. If the field appears more than once, each later
            // occurrence is merged into the settings already read, not swapped in.
            case 18: {
              ApiRequests.DeviceSettings.Builder subBuilder = ApiRequests.DeviceSettings.newBuilder();
              if (result.hasDeviceSettings()) {
                subBuilder.mergeFrom(result.getDeviceSettings());
              }
              // Reads the length prefix, then merges exactly that many bytes into subBuilder.
              input.readMessage(subBuilder, extensionRegistry);
              setDeviceSettings(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // optional string device_name = 1;
      public Builder setDeviceName(String value) {
        // Rejecting null keeps the invariant that a set has-flag always has a non-null value
        // behind it.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDeviceName = true;
        result.deviceName_ = value;
        return this;
      }
      public Builder clearDeviceName() {
        result.hasDeviceName = false;
        // Restores the same empty value the field starts with, so getDeviceName after clearing
        // matches a never-set message.
        result.deviceName_ = "";
        return this;
      }

      // optional DeviceSettings device_settings = 2;
      public Builder setDeviceSettings(ApiRequests.DeviceSettings value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDeviceSettings = true;
        result.deviceSettings_ = value;
        return this;
      }
      /**
       * Calls build() on the passed builder, which hands off that builder's message; the passed
       * builder cannot be reused afterward.
       */
      public Builder setDeviceSettings(ApiRequests.DeviceSettings.Builder builderForValue) {
        result.hasDeviceSettings = true;
        result.deviceSettings_ = builderForValue.build();
        return this;
      }
      public Builder mergeDeviceSettings(ApiRequests.DeviceSettings value) {
        // When the field is unset or still the shared default, the incoming message is stored
        // as-is. Otherwise a new merged message replaces the old one, which is left unchanged.
        if (result.hasDeviceSettings() &&
            result.deviceSettings_ != ApiRequests.DeviceSettings.getDefaultInstance()) {
          result.deviceSettings_ =
            ApiRequests.DeviceSettings.newBuilder(result.deviceSettings_).mergeFrom(value).buildPartialTyped();
        } else {
          result.deviceSettings_ = value;
        }
        result.hasDeviceSettings = true;
        return this;
      }
      public Builder clearDeviceSettings() {
        result.hasDeviceSettings = false;
        // Points back at the shared default, so the getter stays non-null after clearing.
        result.deviceSettings_ = ApiRequests.DeviceSettings.getDefaultInstance();
        return this;
      }
    }

    static {
      // Order matters: the instance is created without field setup, the outer class's
      // initialization is triggered, and only then does initFields fetch the DeviceSettings
      // default.
      defaultInstance = new DeviceInfo(true);
      StorageApi.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Has one optional field holding a whole DeviceInfo, written as a length-prefixed nested
   * message.
   */
  public static final class RegisterDeviceInfoRequest extends GeneratedMessageLite {
    // Use RegisterDeviceInfoRequest.newBuilder() to construct.
    private RegisterDeviceInfoRequest() {
      initFields();
    }
    private RegisterDeviceInfoRequest(boolean noInit) {}

    private static final RegisterDeviceInfoRequest defaultInstance;
    public static RegisterDeviceInfoRequest getDefaultInstance() {
      return defaultInstance;
    }

    public RegisterDeviceInfoRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional DeviceInfo device = 1;
    public static final int DEVICE_FIELD_NUMBER = 1;
    private boolean hasDevice;
    /**
     * Holds DeviceInfo's default instance while unset, so getDevice never returns null on an
     * initialized message.
     */
    private DeviceInfo device_;
    public boolean hasDevice() { return hasDevice; }
    public DeviceInfo getDevice() { return device_; }

    private void initFields() {
      // This reads DeviceInfo's default instance, so DeviceInfo's static setup has to run before
      // this message can be initialized.
      device_ = DeviceInfo.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasDevice()) {
        // Writes tag 10, the nested DeviceInfo's size as a varint, then its fields.
        output.writeMessage(1, getDevice());
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasDevice()) {
        // For a device whose only field is the name "tv", the nested size is 4, so this adds 1
        // (tag) + 1 (length) + 4 = 6 bytes.
        size += CodedOutputStream.computeMessageSize(1, getDevice());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Like DeviceInfo, each overload goes builder, merge, buildParsed; only the input source and
     * exception type differ.
     */
    public static RegisterDeviceInfoRequest parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static RegisterDeviceInfoRequest parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static RegisterDeviceInfoRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static RegisterDeviceInfoRequest parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static RegisterDeviceInfoRequest parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static RegisterDeviceInfoRequest parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static RegisterDeviceInfoRequest parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static RegisterDeviceInfoRequest parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Merges the prototype's device field in, so the new builder starts with an equal copy of it.
     */
    public static Builder newBuilder(RegisterDeviceInfoRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<RegisterDeviceInfoRequest, Builder> {
      private RegisterDeviceInfoRequest result;

      // Construct using RegisterDeviceInfoRequest.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new RegisterDeviceInfoRequest();
        return builder;
      }

      protected RegisterDeviceInfoRequest internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new RegisterDeviceInfoRequest();
        return this;
      }

      public Builder clone() {
        // Copies the current device reference into a new builder; DeviceInfo values are not edited
        // in place by merges, so sharing the reference is harmless.
        return create().mergeFrom(result);
      }

      public RegisterDeviceInfoRequest getDefaultInstanceForType() {
        return RegisterDeviceInfoRequest.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public RegisterDeviceInfoRequest build() {
        // Always passes for this type, since isInitialized returns true; the failure left is a
        // second build call.
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private RegisterDeviceInfoRequest buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public RegisterDeviceInfoRequest buildPartial() {
        return buildPartialTyped();
      }

      /**
       * After this returns, the builder is spent; further set, merge or clear calls on it throw.
       */
      public RegisterDeviceInfoRequest buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        RegisterDeviceInfoRequest returnMe = result;
        result = null;
        return returnMe;
      }

      public Builder mergeFrom(RegisterDeviceInfoRequest other) {
        if (other == RegisterDeviceInfoRequest.getDefaultInstance()) return this;
        if (other.hasDevice()) {
          // Merges rather than replaces: given an existing device named "a" and an incoming device
          // named "b" with settings, the result is named "b" and its settings are merged in.
          mergeDevice(other.getDevice());
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              // An end-group tag makes parseUnknownField return false, which ends this message
              // early without an error.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 10 = (field 1 << 3) | wire type 2; the nested bytes are parsed by DeviceInfo's own
            // mergeFrom.
            case 10: {
              DeviceInfo.Builder subBuilder = DeviceInfo.newBuilder();
              // Seeding the sub-builder with the device already read makes a repeated field 1
              // accumulate instead of overwrite.
              if (result.hasDevice()) {
                subBuilder.mergeFrom(result.getDevice());
              }
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartialTyped skips the initialized check, which DeviceInfo would always pass
              // in any case.
              setDevice(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // optional DeviceInfo device = 1;
      public Builder setDevice(DeviceInfo value) {
        // Null is rejected so hasDevice true always implies a usable device.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDevice = true;
        result.device_ = value;
        return this;
      }
      public Builder setDevice(DeviceInfo.Builder builderForValue) {
        result.hasDevice = true;
        // Consumes the given builder through build(); the builder cannot be used again after this.
        result.device_ = builderForValue.build();
        return this;
      }
      public Builder mergeDevice(DeviceInfo value) {
        // When the field is unset or still the default, the incoming device is adopted directly;
        // otherwise a new merged DeviceInfo replaces the old one.
        if (result.hasDevice() &&
            result.device_ != DeviceInfo.getDefaultInstance()) {
          result.device_ =
            DeviceInfo.newBuilder(result.device_).mergeFrom(value).buildPartialTyped();
        } else {
          result.device_ = value;
        }
        result.hasDevice = true;
        return this;
      }
      public Builder clearDevice() {
        result.hasDevice = false;
        // Clearing restores the default instance, not null, keeping getDevice non-null.
        result.device_ = DeviceInfo.getDefaultInstance();
        return this;
      }
    }

    static {
      // Created without setup, then the outer class is initialized, then initFields points device_
      // at DeviceInfo's default instance.
      defaultInstance = new RegisterDeviceInfoRequest(true);
      StorageApi.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Has a single optional string id and no nested messages.
   */
  public static final class DeleteDeviceInfoRequest extends GeneratedMessageLite {
    // Use DeleteDeviceInfoRequest.newBuilder() to construct.
    private DeleteDeviceInfoRequest() {
      initFields();
    }
    private DeleteDeviceInfoRequest(boolean noInit) {}

    private static final DeleteDeviceInfoRequest defaultInstance;
    public static DeleteDeviceInfoRequest getDefaultInstance() {
      return defaultInstance;
    }

    public DeleteDeviceInfoRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional string device_id = 1;
    public static final int DEVICE_ID_FIELD_NUMBER = 1;
    private boolean hasDeviceId;
    /**
     * Starts as "" and stays "" until set. Check hasDeviceId to tell an unset id from an empty
     * one.
     */
    private String deviceId_ = "";
    public boolean hasDeviceId() { return hasDeviceId; }
    public String getDeviceId() { return deviceId_; }

    /**
     * Empty because the only field is a string with its own initializer; there is no nested
     * default to fetch.
     */
    private void initFields() {
    }
    public final boolean isInitialized() {
      return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasDeviceId()) {
        // Writes nothing when the id is unset, so a default request serializes to zero bytes.
        output.writeString(1, getDeviceId());
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasDeviceId()) {
        // An id of "abc" gives 1 (tag) + 1 (length) + 3 = 5 bytes; ids of 128 or more UTF-8 bytes
        // need a two-byte length varint.
        size += CodedOutputStream.computeStringSize(1, getDeviceId());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static DeleteDeviceInfoRequest parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      // An input with no fields, including an empty byte array, parses to a request with
      // hasDeviceId false.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static DeleteDeviceInfoRequest parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static DeleteDeviceInfoRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static DeleteDeviceInfoRequest parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static DeleteDeviceInfoRequest parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static DeleteDeviceInfoRequest parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static DeleteDeviceInfoRequest parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static DeleteDeviceInfoRequest parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(DeleteDeviceInfoRequest prototype) {
      // Copies the id only if the prototype has one set.
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<DeleteDeviceInfoRequest, Builder> {
      private DeleteDeviceInfoRequest result;

      // Construct using DeleteDeviceInfoRequest.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new DeleteDeviceInfoRequest();
        return builder;
      }

      protected DeleteDeviceInfoRequest internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new DeleteDeviceInfoRequest();
        return this;
      }

      public Builder clone() {
        // Copies the current result into a new builder, so the two can be changed independently.
        return create().mergeFrom(result);
      }

      public DeleteDeviceInfoRequest getDefaultInstanceForType() {
        return DeleteDeviceInfoRequest.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public DeleteDeviceInfoRequest build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private DeleteDeviceInfoRequest buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          // This branch is never taken for this type, because isInitialized always returns true.
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public DeleteDeviceInfoRequest buildPartial() {
        return buildPartialTyped();
      }

      public DeleteDeviceInfoRequest buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        DeleteDeviceInfoRequest returnMe = result;
        // Nulling result here is what makes later calls on this builder throw rather than mutate
        // the returned request.
        result = null;
        return returnMe;
      }

      public Builder mergeFrom(DeleteDeviceInfoRequest other) {
        // The default instance has no id set, so merging it is skipped by identity.
        if (other == DeleteDeviceInfoRequest.getDefaultInstance()) return this;
        if (other.hasDeviceId()) {
          // A set id in the other message replaces this builder's id, even when the incoming id is
          // an empty string.
          setDeviceId(other.getDeviceId());
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          // Ends on tag 0 (end of input) or on an end-group tag reported by parseUnknownField.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 10 = (field 1 << 3) | wire type 2; if the id appears more than once, the last value
            // read wins.
            case 10: {
              setDeviceId(input.readString());
              break;
            }
          }
        }
      }

      // optional string device_id = 1;
      public Builder setDeviceId(String value) {
        // Null is rejected before any state changes, so a failed call leaves the builder
        // untouched.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDeviceId = true;
        result.deviceId_ = value;
        return this;
      }
      /**
       * Resets both the flag and the value, making the request serialize as if the id had never
       * been set.
       */
      public Builder clearDeviceId() {
        result.hasDeviceId = false;
        result.deviceId_ = "";
        return this;
      }
    }

    static {
      // The outer class is initialized between creating the instance and calling initFields; here
      // initFields has no work to do.
      defaultInstance = new DeleteDeviceInfoRequest(true);
      StorageApi.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Does nothing itself; calling it makes the JVM initialize StorageApi before the message's
   * default instance is set up.
   */
  public static void internalForceInit() {}
}
