/*
 * Defines protocol-buffer lite messages and enums for a content-identification exchange: a
 * ContentIdResponse holds a list of MatchedMetadata entries, an optional time and optional
 * OperatingInstructions, each MatchedMetadata wraps a Metadata with a confidence and a Source, and
 * a Metadata may hold a nested ContentIdContent. Each message is built through its own Builder,
 * which fills a single private message object in place and hands it over once on build. Parsing
 * goes the other way: parseFrom feeds bytes to Builder.mergeFrom(CodedInputStream), which
 * dispatches on each wire tag, and then buildParsed checks required fields recursively down the
 * nesting. Every message pairs each optional field with a has flag, caches its encoded size, and
 * keeps one shared default instance set up in a static block.
 */
package com.google.tv.api;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Acts only as a namespace for the nested message and enum types; the private constructor below
 * keeps it from being instantiated.
 */
public final class ContentId {
    private ContentId() {}
    /**
     * Has no body; the static block of each nested message calls it so that the JVM initializes
     * the outer ContentId class before that block goes on to run initFields on its default
     * instance.
     */
    public static void internalForceInit() {}
    /**
     * Message with five optional fields and no required ones: field 1 expirationTime (int64),
     * field 2 earsState (EarsState enum), field 3 earsPeriod (int64), field 4 gracenoteState
     * (GracenoteState enum) and field 5 gracenotePeriod (int64). It is held as field 3 of
     * ContentIdResponse.
     */
    public static final class OperatingInstructions extends
            GeneratedMessageLite {
        // Use OperatingInstructions.newBuilder() to construct.
        private OperatingInstructions() {
            // Sets up nested message fields; this message has none, so initFields does nothing
            // here.
            initFields();
        }
        /**
         * Skips initFields; the static block at the end of this class uses it to create the
         * default instance.
         */
        private OperatingInstructions(boolean noInit) {}
        
        /**
         * Shared instance with no has flag set, assigned once in the static block;
         * Builder.mergeFrom compares against it by identity to skip no-op merges.
         */
        private static final OperatingInstructions defaultInstance;
        public static OperatingInstructions getDefaultInstance() {
            return defaultInstance;
        }
        
        /**
         * Instance-level way to reach the same shared default, as required by the library's
         * message interface.
         */
        public OperatingInstructions getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        /**
         * Each field is stored as a has flag plus a value that starts at the field default; the
         * getter returns the value whether or not it was set, so hasExpirationTime is the only way
         * to tell an unset field from one set to 0. Both are written only by the Builder.
         */
        private boolean hasExpirationTime;
        private long expirationTime_ = 0L;
        public boolean hasExpirationTime() { return hasExpirationTime;}
        public long getExpirationTime() {
            return expirationTime_;
        }
        
        private boolean hasEarsState;
        /**
         * Starts at EARS_OFF, the constant with wire number 1, so getEarsState returns EARS_OFF
         * when the field was never set.
         */
        private EarsState earsState_ = EarsState.EARS_OFF;
        public boolean hasEarsState() { return hasEarsState;}
        public EarsState getEarsState() {
            return earsState_;
        }
        
        private boolean hasEarsPeriod;
        private long earsPeriod_ = 0L;
        public boolean hasEarsPeriod() { return hasEarsPeriod;}
        public long getEarsPeriod() {
            return earsPeriod_;
        }
        
        private boolean hasGracenoteState;
        /**
         * Starts at GRACENOTE_OFF, the constant with wire number 1, which getGracenoteState
         * returns while the field is unset.
         */
        private GracenoteState gracenoteState_ = GracenoteState.GRACENOTE_OFF;
        public boolean hasGracenoteState() { return hasGracenoteState;}
        public GracenoteState getGracenoteState() {
            return gracenoteState_;
        }
        
        private boolean hasGracenotePeriod;
        private long gracenotePeriod_ = 0L;
        public boolean hasGracenotePeriod() { return hasGracenotePeriod;}
        public long getGracenotePeriod() {
            return gracenotePeriod_;
        }
        
        private void initFields() {
        }
        /**
         * Returns true unconditionally: with no required fields and no nested messages, any
         * OperatingInstructions, including the default instance, counts as complete.
         */
        public final boolean isInitialized() {
            return true;
        }
        
        /**
         * Serializes each field whose has flag is set, in ascending field-number order, as a tag
         * followed by the value; unset fields produce no bytes, so the default instance writes
         * nothing.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Computes and caches memoizedSerializedSize before writing; the returned value is
            // discarded here.
            getSerializedSize();
            if (hasExpirationTime()) {
                // Writes field 1 as a varint; negative longs take the full 10 bytes of varint
                // encoding.
                output.writeInt64(1, getExpirationTime());
            }
            if (hasEarsState()) {
                // Enums go out by their wire number from getNumber, not by their index, so
                // EARS_PAIRED is written as 2.
                output.writeEnum(2, getEarsState().getNumber());
            }
            if (hasEarsPeriod()) {
                output.writeInt64(3, getEarsPeriod());
            }
            if (hasGracenoteState()) {
                output.writeEnum(4, getGracenoteState().getNumber());
            }
            if (hasGracenotePeriod()) {
                output.writeInt64(5, getGracenotePeriod());
            }
        }
        
        /**
         * A value of -1 marks the size as not yet computed, since a real size is never negative;
         * nothing in this class resets it after the first computation.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Returns the encoded length in bytes by adding the tag-plus-value size of each set field,
         * then stores the sum in the cache; a message with no fields set has size 0.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
        
            size = 0;
            if (hasExpirationTime()) {
                // Example: expirationTime 300 costs 1 byte of tag plus a 2-byte varint, so 3
                // bytes.
                size += com.google.protobuf.CodedOutputStream
                .computeInt64Size(1, getExpirationTime());
            }
            if (hasEarsState()) {
                // Example: earsState EARS_PAIRED (number 2) costs 1 byte of tag plus 1 byte of
                // value, 2 bytes in all.
                size += com.google.protobuf.CodedOutputStream
                .computeEnumSize(2, getEarsState().getNumber());
            }
            if (hasEarsPeriod()) {
                size += com.google.protobuf.CodedOutputStream
                .computeInt64Size(3, getEarsPeriod());
            }
            if (hasGracenoteState()) {
                size += com.google.protobuf.CodedOutputStream
                .computeEnumSize(4, getGracenoteState().getNumber());
            }
            if (hasGracenotePeriod()) {
                size += com.google.protobuf.CodedOutputStream
                .computeInt64Size(5, getGracenotePeriod());
            }
            // Later calls return this cached value through the early exit above without
            // recounting.
            memoizedSerializedSize = size;
            return size;
        }
        
        /**
         * The library's mergeFrom(ByteString) is declared on the base builder type, so its result
         * is cast back to Builder to reach the private buildParsed; malformed bytes raise
         * InvalidProtocolBufferException.
         */
        public static OperatingInstructions parseFrom(com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder)newBuilder().mergeFrom(data)).buildParsed();
        }
        /**
         * Same as the overload above but passes extensionRegistry down to mergeFrom and from there
         * to parseUnknownField for fields this class does not list.
         */
        public static OperatingInstructions parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
        }
        /**
         * Parses a whole byte array the same way as the ByteString overloads.
         */
        public static OperatingInstructions parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder)newBuilder().mergeFrom(data)).buildParsed();
        }
        /**
         * Byte-array form that forwards extensionRegistry to the parsing loop.
         */
        public static OperatingInstructions parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder)newBuilder().mergeFrom(data, extensionRegistry))
            .buildParsed();
        }
        /**
         * Reads the stream through the library's mergeFrom(InputStream); read failures surface as
         * IOException rather than only InvalidProtocolBufferException.
         */
        public static OperatingInstructions parseFrom(java.io.InputStream input)
        throws java.io.IOException {
            return ((Builder)newBuilder().mergeFrom(input)).buildParsed();
        }
        /**
         * Stream form that forwards extensionRegistry to the parsing loop.
         */
        public static OperatingInstructions parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return ((Builder)newBuilder().mergeFrom(input, extensionRegistry))
            .buildParsed();
        }
        /**
         * Parses from an already-open CodedInputStream, reading fields until a zero tag.
         */
        public static OperatingInstructions parseFrom(com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
            return ((Builder)newBuilder().mergeFrom(input)).buildParsed();
        }
        public static OperatingInstructions parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            // No cast is needed here because this Builder's own mergeFrom(CodedInputStream,
            // ExtensionRegistryLite) already returns Builder.
            return newBuilder().mergeFrom(input, extensionRegistry)
            .buildParsed();
        }
        
        /**
         * Each call yields a new Builder holding a fresh, empty message.
         */
        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Copies every set field of this message into a new Builder; this message is not changed.
         */
        public Builder toBuilder() { return newBuilder().mergeFrom(this); }
        /**
         * Starts a Builder pre-filled with the set fields of prototype;
         * ContentIdResponse.Builder.mergeOperatingInstructions uses it to merge without altering
         * the existing nested message.
         */
        public static Builder newBuilder(OperatingInstructions prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        
        /**
         * Fills one private OperatingInstructions object in place; the object is handed out by
         * buildPartial and the Builder cannot be reused afterwards.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                OperatingInstructions, Builder> {
            /**
             * Message under construction; every setter writes straight into it, and it becomes
             * null once buildPartial returns it.
             */
            private OperatingInstructions result;
            
            // Construct using ContentId.OperatingInstructions.newBuilder()
            private Builder() {}
            
            /**
             * Returns the message being built, or null after buildPartial.
             */
            protected OperatingInstructions internalGetResult() {
                return result;
            }
            
            /**
             * Private factory behind newBuilder: pairs the Builder with a new message created
             * through the constructor that runs initFields.
             */
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new OperatingInstructions();
                return builder;
            }
            
            /**
             * Drops all set fields by replacing the message with a new one instead of resetting
             * flags one by one.
             */
            public Builder clear() {
                // After buildPartial the result is gone, so clear reports misuse instead of
                // silently starting over.
                if (result == null) {
                    throw new IllegalStateException(
                            "Cannot call clear() after build().");
                }
                result = new OperatingInstructions();
                return this;
            }
            
            /**
             * Returns a second Builder that holds its own message with the same set fields, so
             * later changes to either Builder do not affect the other.
             */
            public Builder clone() {
                return create().mergeFrom(result);
            }
            
            /**
             * Lets the library's base builder reach the shared default of this message type.
             */
            public OperatingInstructions getDefaultInstanceForType() {
                return OperatingInstructions.getDefaultInstance();
            }
            
            /**
             * Delegates to the message, whose isInitialized here is always true.
             */
            public boolean isInitialized() {
                return result.isInitialized();
            }
            /**
             * Checks required fields before handing the message over; when result is already null
             * the check is skipped so buildPartial raises the clearer already-built error.
             */
            public OperatingInstructions build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            
            /**
             * Used by every parseFrom overload: the same completeness check as build, but the
             * failure is turned into InvalidProtocolBufferException so parse callers see one
             * exception type for bad input.
             */
            private OperatingInstructions buildParsed()
            throws com.google.protobuf.InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            
            /**
             * Hands over the message without checking required fields; parsing of nested messages
             * uses it so that completeness is checked once at the top level.
             */
            public OperatingInstructions buildPartial() {
                if (result == null) {
                    throw new IllegalStateException(
                            "build() has already been called on this Builder.");
                }
                OperatingInstructions returnMe = result;
                // Nulling the field keeps later Builder calls from mutating a message that has
                // already been returned; after this, build, buildPartial and clear throw
                // IllegalStateException.
                result = null;
                return returnMe;
            }
            
            /**
             * Copies each field that is set in other, overwriting any value already here; fields
             * unset in other are left as they are. Example: this has expirationTime 5 and
             * earsPeriod 7, other has only expirationTime 9, giving expirationTime 9 and
             * earsPeriod 7.
             */
            public Builder mergeFrom(OperatingInstructions other) {
                // The default instance has no has flag set, so merging it would change nothing and
                // is skipped by identity comparison.
                if (other == OperatingInstructions.getDefaultInstance()) return this;
                if (other.hasExpirationTime()) {
                    setExpirationTime(other.getExpirationTime());
                }
                if (other.hasEarsState()) {
                    setEarsState(other.getEarsState());
                }
                if (other.hasEarsPeriod()) {
                    setEarsPeriod(other.getEarsPeriod());
                }
                if (other.hasGracenoteState()) {
                    setGracenoteState(other.getGracenoteState());
                }
                if (other.hasGracenotePeriod()) {
                    setGracenotePeriod(other.getGracenotePeriod());
                }
                return this;
            }
            
            /**
             * Reads fields from the stream one tag at a time and stores each through the matching
             * setter; it is the step every parseFrom overload goes through.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                while (true) {
                    // A tag is the field number shifted left by 3 bits combined with the wire
                    // type; readTag returns 0 at the end of input or at the end of the current
                    // length-limited nested message.
                    int tag = input.readTag();
                    switch (tag) {
                    // Tag 0 ends this message normally.
                    case 0:
                        return this;
                    // Tags this message does not list go to parseUnknownField, which skips the
                    // field and returns true, or returns false on an end-group tag, which also
                    // ends this message.
                    default: {
                        if (!parseUnknownField(input, extensionRegistry, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 8 is field 1 with wire type 0 (varint). If the field occurs more than
                    // once in the input, the last value wins.
                    case 8: {
                        setExpirationTime(input.readInt64());
                        break;
                    }
                    // Tag 16 is field 2 as a varint; an enum number that EarsState.valueOf does
                    // not know yields null, and the value is dropped, leaving the field as it was.
                    case 16: {
                        int rawValue = input.readEnum();
                        EarsState value = EarsState.valueOf(rawValue);
                        if (value != null) {
                            setEarsState(value);
                        }
                        break;
                    }
                    // Tag 24 is field 3 as a varint.
                    case 24: {
                        setEarsPeriod(input.readInt64());
                        break;
                    }
                    // Tag 32 is field 4 as a varint; unknown GracenoteState numbers are dropped
                    // the same way as for field 2.
                    case 32: {
                        int rawValue = input.readEnum();
                        GracenoteState value = GracenoteState.valueOf(rawValue);
                        if (value != null) {
                            setGracenoteState(value);
                        }
                        break;
                    }
                    // Tag 40 is field 5 as a varint.
                    case 40: {
                        setGracenotePeriod(input.readInt64());
                        break;
                    }
                    }
                }
            }
            
            
            /**
             * Marks the field as set and stores the value; any long is accepted, including
             * negatives and zero.
             */
            public Builder setExpirationTime(long value) {
                result.hasExpirationTime = true;
                result.expirationTime_ = value;
                return this;
            }
            
            /**
             * Rejecting null keeps a set has flag from ever pairing with a null value, which
             * writeTo and getSerializedSize would dereference.
             */
            public Builder setEarsState(EarsState value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasEarsState = true;
                result.earsState_ = value;
                return this;
            }
            
            /**
             * Marks earsPeriod as set; any long, including 0, counts as present once set.
             */
            public Builder setEarsPeriod(long value) {
                result.hasEarsPeriod = true;
                result.earsPeriod_ = value;
                return this;
            }
            
            /**
             * Null is refused for the same reason as in setEarsState.
             */
            public Builder setGracenoteState(GracenoteState value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasGracenoteState = true;
                result.gracenoteState_ = value;
                return this;
            }
            
            /**
             * Marks gracenotePeriod as set and stores the value without range checks.
             */
            public Builder setGracenotePeriod(long value) {
                result.hasGracenotePeriod = true;
                result.gracenotePeriod_ = value;
                return this;
            }
        }
        
        static {
            // The default instance is created with the constructor that skips initFields;
            // ContentId.internalForceInit runs next, and initFields is applied afterwards.
            defaultInstance = new OperatingInstructions(true);
            ContentId.internalForceInit();
            defaultInstance.initFields();
        }
    }
    
    /**
     * Message with six optional fields: field 1 time (int64), fields 2 to 5 channelName,
     * channelNumber, userContent and lineupId (strings), and field 6 epgContent (a nested
     * ContentIdContent). Completeness depends only on epgContent; it is held as field 1 of
     * MatchedMetadata.
     */
    public static final class Metadata extends
            GeneratedMessageLite {
        // Use Metadata.newBuilder() to construct.
        private Metadata() {
            // initFields points epgContent_ at the ContentIdContent default, so getEpgContent
            // returns a message rather than null even when the field is unset.
            initFields();
        }
        /**
         * Leaves epgContent_ null until the static block calls initFields on the default instance.
         */
        private Metadata(boolean noInit) {}
        
        /**
         * Shared instance with no field set; Builder.mergeFrom skips it by identity and
         * mergeEpgContent-style merges in other messages compare against it.
         */
        private static final Metadata defaultInstance;
        public static Metadata getDefaultInstance() {
            return defaultInstance;
        }
        
        public Metadata getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        /**
         * Same has-flag-plus-value layout as the other messages: the getter returns the default
         * when unset, so hasTime is what tells the cases apart.
         */
        private boolean hasTime;
        private long time_ = 0L;
        public boolean hasTime() { return hasTime;}
        public long getTime() {
            return time_;
        }
        
        private boolean hasChannelName;
        /**
         * String fields start at a default value and refuse null through their setters;
         * hasChannelName tells whether the value was ever set.
         */
        private String channelName_ = "";
        public boolean hasChannelName() { return hasChannelName;}
        public String getChannelName() {
            return channelName_;
        }
        
        private boolean hasChannelNumber;
        private String channelNumber_ = "";
        public boolean hasChannelNumber() { return hasChannelNumber;}
        public String getChannelNumber() {
            return channelNumber_;
        }
        
        private boolean hasUserContent;
        private String userContent_ = "";
        public boolean hasUserContent() { return hasUserContent;}
        public String getUserContent() {
            return userContent_;
        }
        
        private boolean hasLineupId;
        private String lineupId_ = "";
        public boolean hasLineupId() { return hasLineupId;}
        public String getLineupId() {
            return lineupId_;
        }
        
        private boolean hasEpgContent;
        /**
         * Has no initializer; it is filled in by initFields in the constructor or in the static
         * block.
         */
        private ContentIdContent epgContent_;
        public boolean hasEpgContent() { return hasEpgContent;}
        public ContentIdContent getEpgContent() {
            return epgContent_;
        }
        
        /**
         * Called from the normal constructor and from the static block; the ContentIdContent
         * default it reads triggers that class's initialization if it has not happened yet.
         */
        private void initFields() {
            epgContent_ = ContentIdContent.getDefaultInstance();
        }
        public final boolean isInitialized() {
            // A Metadata is incomplete only when epgContent is present and itself incomplete, that
            // is, lacks an id. Example: epgContent with only a title set makes this return false;
            // with no epgContent it returns true.
            return !hasEpgContent() || getEpgContent().isInitialized();
        }
        
        /**
         * Writes each set field in field-number order; strings are written as UTF-8 with a length
         * prefix and the nested message as a length-prefixed block.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Computing the size here walks into getEpgContent().getSerializedSize(), so the
            // nested size is already cached when writeMessage needs it for the length prefix.
            getSerializedSize();
            if (hasTime()) {
                output.writeInt64(1, getTime());
            }
            if (hasChannelName()) {
                output.writeString(2, getChannelName());
            }
            if (hasChannelNumber()) {
                output.writeString(3, getChannelNumber());
            }
            if (hasUserContent()) {
                output.writeString(4, getUserContent());
            }
            if (hasLineupId()) {
                output.writeString(5, getLineupId());
            }
            if (hasEpgContent()) {
                // Writes tag 50, the nested message's byte length, then its bytes.
                output.writeMessage(6, getEpgContent());
            }
        }
        
        private int memoizedSerializedSize = -1;
        /**
         * Adds up the sizes of set fields and caches the total; string sizes depend on the UTF-8
         * byte length, not the character count.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
        
            size = 0;
            if (hasTime()) {
                size += com.google.protobuf.CodedOutputStream
                .computeInt64Size(1, getTime());
            }
            if (hasChannelName()) {
                // Example: channelName "abc" costs 1 byte of tag, 1 byte of length and 3 bytes of
                // text, 5 bytes in all.
                size += com.google.protobuf.CodedOutputStream
                .computeStringSize(2, getChannelName());
            }
            if (hasChannelNumber()) {
                size += com.google.protobuf.CodedOutputStream
                .computeStringSize(3, getChannelNumber());
            }
            if (hasUserContent()) {
                size += com.google.protobuf.CodedOutputStream
                .computeStringSize(4, getUserContent());
            }
            if (hasLineupId()) {
                size += com.google.protobuf.CodedOutputStream
                .computeStringSize(5, getLineupId());
            }
            if (hasEpgContent()) {
                // A nested message costs its tag, a varint of its length, and its own size; an
                // epgContent whose encoded size is 3 adds 1 + 1 + 3 = 5 bytes.
                size += com.google.protobuf.CodedOutputStream
                .computeMessageSize(6, getEpgContent());
            }
            memoizedSerializedSize = size;
            return size;
        }
        
        /**
         * Parses from a ByteString and fails with InvalidProtocolBufferException when the bytes
         * are malformed or epgContent is present without an id.
         */
        public static Metadata parseFrom(com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder)newBuilder().mergeFrom(data)).buildParsed();
        }
        /**
         * ByteString form that forwards extensionRegistry to the parsing loop.
         */
        public static Metadata parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
        }
        /**
         * Byte-array form with the same completeness check through buildParsed.
         */
        public static Metadata parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder)newBuilder().mergeFrom(data)).buildParsed();
        }
        /**
         * Byte-array form with an extension registry.
         */
        public static Metadata parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder)newBuilder().mergeFrom(data, extensionRegistry))
            .buildParsed();
        }
        /**
         * Stream form; read failures surface as IOException.
         */
        public static Metadata parseFrom(java.io.InputStream input)
        throws java.io.IOException {
            return ((Builder)newBuilder().mergeFrom(input)).buildParsed();
        }
        /**
         * Stream form with an extension registry.
         */
        public static Metadata parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return ((Builder)newBuilder().mergeFrom(input, extensionRegistry))
            .buildParsed();
        }
        /**
         * Parses from an open CodedInputStream until a zero tag.
         */
        public static Metadata parseFrom(com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
            return ((Builder)newBuilder().mergeFrom(input)).buildParsed();
        }
        public static Metadata parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            // Calls this Builder's own typed mergeFrom, so no cast is needed before buildParsed.
            return newBuilder().mergeFrom(input, extensionRegistry)
            .buildParsed();
        }
        
        /**
         * Each call returns a new Builder with an empty Metadata.
         */
        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Copies this message's set fields into a new Builder, merging epgContent through
         * mergeEpgContent.
         */
        public Builder toBuilder() { return newBuilder().mergeFrom(this); }
        /**
         * Starts a Builder pre-filled from prototype; MatchedMetadata.Builder.mergeMetadata relies
         * on it to merge without altering the existing Metadata.
         */
        public static Builder newBuilder(Metadata prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        
        /**
         * Fills one private Metadata in place and gives it up in buildPartial, after which the
         * Builder cannot be reused.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                Metadata, Builder> {
            /**
             * Message under construction, null once handed out by buildPartial.
             */
            private Metadata result;
            
            // Construct using ContentId.Metadata.newBuilder()
            private Builder() {}
            
            protected Metadata internalGetResult() {
                return result;
            }
            
            /**
             * Private factory: the new Metadata already has epgContent_ set to the
             * ContentIdContent default through initFields.
             */
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new Metadata();
                return builder;
            }
            
            /**
             * Starts over with a fresh Metadata; after build it throws instead.
             */
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException(
                            "Cannot call clear() after build().");
                }
                result = new Metadata();
                return this;
            }
            
            /**
             * Returns an independent Builder with the same set fields; epgContent is shared by
             * reference, which is harmless because built messages are not changed.
             */
            public Builder clone() {
                return create().mergeFrom(result);
            }
            
            public Metadata getDefaultInstanceForType() {
                return Metadata.getDefaultInstance();
            }
            
            /**
             * Delegates to the message, so the result follows the epgContent id rule.
             */
            public boolean isInitialized() {
                return result.isInitialized();
            }
            /**
             * Throws the library's uninitialized-message exception when epgContent lacks an id;
             * when result is null it falls through so buildPartial reports the already-built
             * error.
             */
            public Metadata build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            
            /**
             * Same completeness check as build, but reported as InvalidProtocolBufferException for
             * the parseFrom overloads.
             */
            private Metadata buildParsed()
            throws com.google.protobuf.InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            
            /**
             * Hands over the message without a completeness check and leaves the Builder unusable.
             */
            public Metadata buildPartial() {
                if (result == null) {
                    throw new IllegalStateException(
                            "build() has already been called on this Builder.");
                }
                Metadata returnMe = result;
                result = null;
                return returnMe;
            }
            
            /**
             * Scalar and string fields set in other overwrite those here; epgContent is merged
             * field by field through mergeEpgContent rather than replaced.
             */
            public Builder mergeFrom(Metadata other) {
                // Skips the default instance by identity because it has no fields to copy.
                if (other == Metadata.getDefaultInstance()) return this;
                if (other.hasTime()) {
                    setTime(other.getTime());
                }
                if (other.hasChannelName()) {
                    setChannelName(other.getChannelName());
                }
                if (other.hasChannelNumber()) {
                    setChannelNumber(other.getChannelNumber());
                }
                if (other.hasUserContent()) {
                    setUserContent(other.getUserContent());
                }
                if (other.hasLineupId()) {
                    setLineupId(other.getLineupId());
                }
                if (other.hasEpgContent()) {
                    mergeEpgContent(other.getEpgContent());
                }
                return this;
            }
            
            /**
             * Parsing loop for Metadata: each tag is dispatched to its setter until a zero tag or
             * an end-group tag.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                while (true) {
                    // Returns 0 at end of input or at the end of the enclosing length-limited
                    // block when this Metadata is nested.
                    int tag = input.readTag();
                    switch (tag) {
                    case 0:
                        return this;
                    // Unlisted tags are skipped by parseUnknownField; a false return means an
                    // end-group tag, which also ends this message.
                    default: {
                        if (!parseUnknownField(input, extensionRegistry, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 8 is field 1 (time) as a varint; a repeated occurrence overwrites the
                    // earlier value.
                    case 8: {
                        setTime(input.readInt64());
                        break;
                    }
                    // Tag 18 is field 2 with wire type 2 (length-delimited), read as a UTF-8
                    // string.
                    case 18: {
                        setChannelName(input.readString());
                        break;
                    }
                    // Tag 26 is field 3 as a length-delimited string.
                    case 26: {
                        setChannelNumber(input.readString());
                        break;
                    }
                    // Tag 34 is field 4 as a length-delimited string.
                    case 34: {
                        setUserContent(input.readString());
                        break;
                    }
                    // Tag 42 is field 5 as a length-delimited string.
                    case 42: {
                        setLineupId(input.readString());
                        break;
                    }
                    // Tag 50 is field 6 as a length-delimited nested message. When epgContent is
                    // already present, the new bytes are merged on top of it instead of replacing
                    // it, so a second occurrence with only a title keeps the earlier id.
                    case 50: {
                        ContentIdContent.Builder subBuilder = ContentIdContent.newBuilder();
                        if (hasEpgContent()) {
                            subBuilder.mergeFrom(getEpgContent());
                        }
                        // readMessage limits reading to the declared length and runs the
                        // sub-builder's own parsing loop within it.
                        input.readMessage(subBuilder, extensionRegistry);
                        // buildPartial skips the id check here; a missing id is caught later by
                        // the top-level buildParsed through the chain of isInitialized calls.
                        setEpgContent(subBuilder.buildPartial());
                        break;
                    }
                    }
                }
            }
            
            
            /**
             * Marks time as set; any long is accepted.
             */
            public Builder setTime(long value) {
                result.hasTime = true;
                result.time_ = value;
                return this;
            }
            
            /**
             * Null is refused so a set flag never pairs with a null string that writeString would
             * be handed.
             */
            public Builder setChannelName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasChannelName = true;
                result.channelName_ = value;
                return this;
            }
            
            /**
             * Same null rule as setChannelName.
             */
            public Builder setChannelNumber(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasChannelNumber = true;
                result.channelNumber_ = value;
                return this;
            }
            
            /**
             * Same null rule as setChannelName.
             */
            public Builder setUserContent(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasUserContent = true;
                result.userContent_ = value;
                return this;
            }
            
            /**
             * Same null rule as setChannelName.
             */
            public Builder setLineupId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasLineupId = true;
                result.lineupId_ = value;
                return this;
            }
            
            /**
             * Reads through to the message under construction; the Metadata parsing loop uses this
             * to decide whether to merge or start fresh.
             */
            public boolean hasEpgContent() {
                return result.hasEpgContent();
            }
            /**
             * Returns the ContentIdContent default while epgContent is unset, never null before
             * build.
             */
            public ContentIdContent getEpgContent() {
                return result.getEpgContent();
            }
            /**
             * Replaces epgContent as a whole, unlike mergeEpgContent which combines fields.
             */
            public Builder setEpgContent(ContentIdContent value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasEpgContent = true;
                result.epgContent_ = value;
                return this;
            }
            /**
             * Combines value with any epgContent already set: fields set in value win, others keep
             * their current values.
             */
            public Builder mergeEpgContent(ContentIdContent value) {
                // When nothing is set yet, or only the shared default is held, there is nothing to
                // combine with, so value is stored directly.
                if (result.hasEpgContent() &&
                        result.epgContent_ != ContentIdContent.getDefaultInstance()) {
                    // Builds a new message from a copy of the current one, so the existing object
                    // is not changed. Example: current id "a" and title "t" merged with value
                    // holding only title "u" gives id "a" and title "u".
                    result.epgContent_ =
                        ContentIdContent.newBuilder(result.epgContent_).mergeFrom(value).buildPartial();
                } else {
                    result.epgContent_ = value;
                }
                // Set in both branches, so after any merge the field counts as present even if
                // value was the default instance.
                result.hasEpgContent = true;
                return this;
            }
        }
        
        static {
            // Creates the default without initFields, forces ContentId initialization, then sets
            // epgContent_ to the ContentIdContent default.
            defaultInstance = new Metadata(true);
            ContentId.internalForceInit();
            defaultInstance.initFields();
        }
    }
    
    /**
     * Message with four string fields: field 1 id, field 2 title, field 3 description and field 4
     * uri. id is the only field checked for completeness, and it is held as field 6 of Metadata.
     */
    public static final class ContentIdContent extends
            GeneratedMessageLite {
        // Use ContentIdContent.newBuilder() to construct.
        private ContentIdContent() {
            // initFields is empty here because there are no nested message fields.
            initFields();
        }
        private ContentIdContent(boolean noInit) {}
        
        /**
         * Shared instance with no field set, so it is itself incomplete under isInitialized;
         * mergeEpgContent treats it as holding nothing to merge into.
         */
        private static final ContentIdContent defaultInstance;
        public static ContentIdContent getDefaultInstance() {
            return defaultInstance;
        }
        
        public ContentIdContent getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        private boolean hasId;
        /**
         * Same has-flag-plus-value layout: getId returns the default while unset, and hasId tells
         * whether an id was set.
         */
        private String id_ = "";
        public boolean hasId() { return hasId;}
        public String getId() {
            return id_;
        }
        
        private boolean hasTitle;
        private String title_ = "";
        public boolean hasTitle() { return hasTitle;}
        public String getTitle() {
            return title_;
        }
        
        private boolean hasDescription;
        private String description_ = "";
        public boolean hasDescription() { return hasDescription;}
        public String getDescription() {
            return description_;
        }
        
        private boolean hasUri;
        private String uri_ = "";
        public boolean hasUri() { return hasUri;}
        public String getUri() {
            return uri_;
        }
        
        private void initFields() {
        }
        public final boolean isInitialized() {
            // Complete exactly when id has been set, whatever its value; title, description and
            // uri do not matter.
            return hasId;
        }
        
        /**
         * Writes each set string in field-number order as tag, UTF-8 length and bytes.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Fills the size cache before writing; the value is discarded.
            getSerializedSize();
            if (hasId()) {
                output.writeString(1, getId());
            }
            if (hasTitle()) {
                output.writeString(2, getTitle());
            }
            if (hasDescription()) {
                output.writeString(3, getDescription());
            }
            if (hasUri()) {
                output.writeString(4, getUri());
            }
        }
        
        private int memoizedSerializedSize = -1;
        /**
         * Adds up tag, length and UTF-8 byte counts of each set string and caches the total.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
        
            size = 0;
            if (hasId()) {
                // Example: id "x" costs 1 byte of tag, 1 byte of length and 1 byte of text, 3
                // bytes.
                size += com.google.protobuf.CodedOutputStream
                .computeStringSize(1, getId());
            }
            if (hasTitle()) {
                size += com.google.protobuf.CodedOutputStream
                .computeStringSize(2, getTitle());
            }
            if (hasDescription()) {
                size += com.google.protobuf.CodedOutputStream
                .computeStringSize(3, getDescription());
            }
            if (hasUri()) {
                size += com.google.protobuf.CodedOutputStream
                .computeStringSize(4, getUri());
            }
            // Cached for later calls; the early exit above then returns it.
            memoizedSerializedSize = size;
            return size;
        }
        
        /**
         * Parses and, through buildParsed, fails with InvalidProtocolBufferException when no id
         * field was present.
         */
        public static ContentIdContent parseFrom(com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder)newBuilder().mergeFrom(data)).buildParsed();
        }
        /**
         * ByteString form that forwards extensionRegistry to the parsing loop.
         */
        public static ContentIdContent parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
        }
        /**
         * Byte-array form with the same id check.
         */
        public static ContentIdContent parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder)newBuilder().mergeFrom(data)).buildParsed();
        }
        /**
         * Byte-array form with an extension registry.
         */
        public static ContentIdContent parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder)newBuilder().mergeFrom(data, extensionRegistry))
            .buildParsed();
        }
        /**
         * Stream form; read failures surface as IOException.
         */
        public static ContentIdContent parseFrom(java.io.InputStream input)
        throws java.io.IOException {
            return ((Builder)newBuilder().mergeFrom(input)).buildParsed();
        }
        /**
         * Stream form with an extension registry.
         */
        public static ContentIdContent parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return ((Builder)newBuilder().mergeFrom(input, extensionRegistry))
            .buildParsed();
        }
        /**
         * Parses from an open CodedInputStream until a zero tag.
         */
        public static ContentIdContent parseFrom(com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
            return ((Builder)newBuilder().mergeFrom(input)).buildParsed();
        }
        public static ContentIdContent parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            // Uses this Builder's typed mergeFrom, so no cast is needed.
            return newBuilder().mergeFrom(input, extensionRegistry)
            .buildParsed();
        }
        
        /**
         * Each call returns a new Builder holding an empty ContentIdContent.
         */
        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Copies this message's set fields into a new Builder without changing this message.
         */
        public Builder toBuilder() { return newBuilder().mergeFrom(this); }
        /**
         * Starts a Builder pre-filled from prototype; Metadata.Builder.mergeEpgContent uses it to
         * combine two contents.
         */
        public static Builder newBuilder(ContentIdContent prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        
        /**
         * Fills one private ContentIdContent in place and gives it up in buildPartial, after which
         * the Builder cannot be reused.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                ContentIdContent, Builder> {
            /**
             * Message under construction, null after buildPartial.
             */
            private ContentIdContent result;
            
            // Construct using ContentId.ContentIdContent.newBuilder()
            private Builder() {}
            
            protected ContentIdContent internalGetResult() {
                return result;
            }
            
            /**
             * Private factory behind newBuilder.
             */
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new ContentIdContent();
                return builder;
            }
            
            /**
             * Starts over with a fresh message; throws once the Builder has been built.
             */
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException(
                            "Cannot call clear() after build().");
                }
                result = new ContentIdContent();
                return this;
            }
            
            /**
             * Returns an independent Builder with the same set fields.
             */
            public Builder clone() {
                return create().mergeFrom(result);
            }
            
            public ContentIdContent getDefaultInstanceForType() {
                return ContentIdContent.getDefaultInstance();
            }
            
            /**
             * Delegates to the message, so this is true exactly when setId has been called.
             */
            public boolean isInitialized() {
                return result.isInitialized();
            }
            /**
             * Throws the library's uninitialized-message exception when no id was set; when result
             * is null it falls through to the already-built error.
             */
            public ContentIdContent build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            
            /**
             * Same id check, reported as InvalidProtocolBufferException for the parseFrom
             * overloads.
             */
            private ContentIdContent buildParsed()
            throws com.google.protobuf.InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            
            /**
             * Hands over the message without checking for an id; nested parsing in Metadata
             * depends on this and defers the check.
             */
            public ContentIdContent buildPartial() {
                if (result == null) {
                    throw new IllegalStateException(
                            "build() has already been called on this Builder.");
                }
                ContentIdContent returnMe = result;
                result = null;
                return returnMe;
            }
            
            /**
             * Copies each string set in other, overwriting values here and leaving unset ones
             * alone.
             */
            public Builder mergeFrom(ContentIdContent other) {
                // Skips the default instance by identity since it has no fields to copy.
                if (other == ContentIdContent.getDefaultInstance()) return this;
                if (other.hasId()) {
                    setId(other.getId());
                }
                if (other.hasTitle()) {
                    setTitle(other.getTitle());
                }
                if (other.hasDescription()) {
                    setDescription(other.getDescription());
                }
                if (other.hasUri()) {
                    setUri(other.getUri());
                }
                return this;
            }
            
            /**
             * Parsing loop for ContentIdContent, dispatching each tag to its setter until a zero
             * or end-group tag.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                while (true) {
                    // Returns 0 at the end of input or of the enclosing length-limited block.
                    int tag = input.readTag();
                    switch (tag) {
                    case 0:
                        return this;
                    // Unlisted tags are skipped; a false return from parseUnknownField means an
                    // end-group tag and ends this message.
                    default: {
                        if (!parseUnknownField(input, extensionRegistry, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2 (length-delimited); reading it is what
                    // makes the message complete.
                    case 10: {
                        setId(input.readString());
                        break;
                    }
                    // Tag 18 is field 2 as a length-delimited string.
                    case 18: {
                        setTitle(input.readString());
                        break;
                    }
                    // Tag 26 is field 3 as a length-delimited string.
                    case 26: {
                        setDescription(input.readString());
                        break;
                    }
                    // Tag 34 is field 4 as a length-delimited string; a repeated occurrence
                    // overwrites the earlier value.
                    case 34: {
                        setUri(input.readString());
                        break;
                    }
                    }
                }
            }
            
            
            /**
             * Null is refused; any non-null value marks id as set and so makes the message
             * complete.
             */
            public Builder setId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasId = true;
                result.id_ = value;
                return this;
            }
            
            /**
             * Same null rule as setId.
             */
            public Builder setTitle(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasTitle = true;
                result.title_ = value;
                return this;
            }
            
            /**
             * Same null rule as setId.
             */
            public Builder setDescription(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasDescription = true;
                result.description_ = value;
                return this;
            }
            
            /**
             * Same null rule as setId.
             */
            public Builder setUri(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasUri = true;
                result.uri_ = value;
                return this;
            }
        }
        
        static {
            // Creates the default without initFields, forces ContentId initialization, then runs
            // the empty initFields.
            defaultInstance = new ContentIdContent(true);
            ContentId.internalForceInit();
            defaultInstance.initFields();
        }
    }
    
    /**
     * Four states with wire numbers 1 to 4; each constant is built from an index (its 0-based
     * position) and a value (its wire number).
     */
    public enum EarsState
            implements com.google.protobuf.Internal.EnumLite {
        EARS_OFF(0, 1),
        EARS_PAIRED(1, 2),
        EARS_PERIODIC(2, 3),
        EARS_PAIRED_AND_PERIODIC(3, 4),
        ;
        
        
        /**
         * Lookup object for the library's enum interface; it answers by delegating to valueOf.
         */
        private static com.google.protobuf.Internal.EnumLiteMap<EarsState>
                internalValueMap = new com.google.protobuf.Internal.EnumLiteMap<EarsState>() {
                    public EarsState findValueByNumber(int number) {
                        return EarsState.valueOf(number);
                    }
                };
        /**
         * 0-based declaration position, distinct from the wire number.
         */
        private final int index;
        
        /**
         * Wire number written by OperatingInstructions.writeTo and returned by getNumber.
         */
        private final int value;
        public final int getNumber() { return value; }
        /**
         * Maps a wire number back to a constant and returns null for any number outside 1 to 4,
         * including 0; OperatingInstructions.Builder.mergeFrom relies on that null to drop unknown
         * values.
         */
        public static EarsState valueOf(int value) {
            switch (value) {
            case 1: return EARS_OFF;
            case 2: return EARS_PAIRED;
            case 3: return EARS_PERIODIC;
            case 4: return EARS_PAIRED_AND_PERIODIC;
            default: return null;
            }
        }
        /**
         * Example: EARS_PERIODIC is built with index 2 and value 3.
         */
        EarsState(int index, int value) {
            this.index = index;
            this.value = value;
        }
    }
    
    /**
     * Four states with wire numbers 1 to 4, laid out like EarsState with an index and a wire
     * number per constant.
     */
    public enum GracenoteState
            implements com.google.protobuf.Internal.EnumLite {
        GRACENOTE_OFF(0, 1),
        GRACENOTE_AUTO(1, 2),
        GRACENOTE_PERIODIC(2, 3),
        GRACENOTE_ON_DEMAND(3, 4),
        ;
        
        
        /**
         * Lookup object for the library's enum interface, delegating to valueOf.
         */
        private static com.google.protobuf.Internal.EnumLiteMap<GracenoteState>
                internalValueMap = new com.google.protobuf.Internal.EnumLiteMap<GracenoteState>() {
                    public GracenoteState findValueByNumber(int number) {
                        return GracenoteState.valueOf(number);
                    }
                };
        /**
         * 0-based declaration position, distinct from the wire number.
         */
        private final int index;
        
        /**
         * Wire number written for field 4 of OperatingInstructions.
         */
        private final int value;
        public final int getNumber() { return value; }
        /**
         * Returns null for numbers outside 1 to 4, which the parsing loop treats as an unknown
         * value and drops.
         */
        public static GracenoteState valueOf(int value) {
            switch (value) {
            case 1: return GRACENOTE_OFF;
            case 2: return GRACENOTE_AUTO;
            case 3: return GRACENOTE_PERIODIC;
            case 4: return GRACENOTE_ON_DEMAND;
            default: return null;
            }
        }
        GracenoteState(int index, int value) {
            this.index = index;
            this.value = value;
        }
    }
    
    /**
     * Top-level message: field 1 is a repeated list of MatchedMetadata, field 2 an optional time
     * (int64) and field 3 an optional OperatingInstructions. It is complete when every match in
     * the list is complete.
     */
    public static final class ContentIdResponse extends
            GeneratedMessageLite {
        // Use ContentIdResponse.newBuilder() to construct.
        private ContentIdResponse() {
            // initFields points operatingInstructions_ at the OperatingInstructions default so its
            // getter does not return null.
            initFields();
        }
        /**
         * Leaves operatingInstructions_ null until the static block runs initFields.
         */
        private ContentIdResponse(boolean noInit) {}
        
        private static final ContentIdResponse defaultInstance;
        public static ContentIdResponse getDefaultInstance() {
            return defaultInstance;
        }
        
        public ContentIdResponse getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        /**
         * Starts as the shared immutable empty list; the Builder swaps in an ArrayList on the
         * first add and buildPartial wraps a non-empty list as unmodifiable.
         */
        private java.util.List<MatchedMetadata> match_ =
            java.util.Collections.emptyList();
        /**
         * Returns the list itself; on a built message it cannot be modified, as both the shared
         * empty list and the wrapper reject changes.
         */
        public java.util.List<MatchedMetadata> getMatchList() {
            return match_;
        }
        
        private boolean hasTime;
        private long time_ = 0L;
        /**
         * Same has-flag-plus-value layout as the other messages.
         */
        public boolean hasTime() { return hasTime;}
        public long getTime() {
            return time_;
        }
        
        private boolean hasOperatingInstructions;
        /**
         * Has no initializer; filled by initFields.
         */
        private OperatingInstructions operatingInstructions_;
        public boolean hasOperatingInstructions() { return hasOperatingInstructions;}
        public OperatingInstructions getOperatingInstructions() {
            return operatingInstructions_;
        }
        
        private void initFields() {
            operatingInstructions_ = OperatingInstructions.getDefaultInstance();
        }
        public final boolean isInitialized() {
            // An empty list passes; a single match without metadata makes the whole response
            // incomplete. OperatingInstructions is not checked since it has no required fields.
            for (MatchedMetadata element : getMatchList()) {
                if (!element.isInitialized()) return false;
            }
            return true;
        }
        
        /**
         * Writes the matches first, then time, then operatingInstructions, each only when present.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Computing the size first caches the size of each match and of the nested
            // OperatingInstructions, which writeMessage reads for the length prefixes.
            getSerializedSize();
            // Each element becomes its own field-1 record, in list order; an empty list writes
            // nothing.
            for (MatchedMetadata element : getMatchList()) {
                output.writeMessage(1, element);
            }
            if (hasTime()) {
                output.writeInt64(2, getTime());
            }
            if (hasOperatingInstructions()) {
                output.writeMessage(3, getOperatingInstructions());
            }
        }
        
        private int memoizedSerializedSize = -1;
        /**
         * Adds the size of every match record plus the set optional fields and caches the total.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
        
            size = 0;
            // Example: two matches whose encoded sizes are 10 each add 2 × (1 + 1 + 10) = 24
            // bytes.
            for (MatchedMetadata element : getMatchList()) {
                size += com.google.protobuf.CodedOutputStream
                .computeMessageSize(1, element);
            }
            if (hasTime()) {
                size += com.google.protobuf.CodedOutputStream
                .computeInt64Size(2, getTime());
            }
            if (hasOperatingInstructions()) {
                size += com.google.protobuf.CodedOutputStream
                .computeMessageSize(3, getOperatingInstructions());
            }
            memoizedSerializedSize = size;
            return size;
        }
        
        /**
         * Parses and fails with InvalidProtocolBufferException when the bytes are malformed or any
         * match is incomplete.
         */
        public static ContentIdResponse parseFrom(com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder)newBuilder().mergeFrom(data)).buildParsed();
        }
        /**
         * ByteString form that forwards extensionRegistry to the parsing loop.
         */
        public static ContentIdResponse parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
        }
        /**
         * Byte-array form with the same completeness check.
         */
        public static ContentIdResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder)newBuilder().mergeFrom(data)).buildParsed();
        }
        /**
         * Byte-array form with an extension registry.
         */
        public static ContentIdResponse parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder)newBuilder().mergeFrom(data, extensionRegistry))
            .buildParsed();
        }
        /**
         * Stream form; read failures surface as IOException.
         */
        public static ContentIdResponse parseFrom(java.io.InputStream input)
        throws java.io.IOException {
            return ((Builder)newBuilder().mergeFrom(input)).buildParsed();
        }
        /**
         * Stream form with an extension registry.
         */
        public static ContentIdResponse parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return ((Builder)newBuilder().mergeFrom(input, extensionRegistry))
            .buildParsed();
        }
        /**
         * Parses from an open CodedInputStream until a zero tag.
         */
        public static ContentIdResponse parseFrom(com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
            return ((Builder)newBuilder().mergeFrom(input)).buildParsed();
        }
        public static ContentIdResponse parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            // Uses this Builder's typed mergeFrom, so no cast is needed.
            return newBuilder().mergeFrom(input, extensionRegistry)
            .buildParsed();
        }
        
        /**
         * Each call returns a new Builder holding an empty response.
         */
        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Copies this message into a new Builder: matches are appended to a fresh list and
         * operatingInstructions merged.
         */
        public Builder toBuilder() { return newBuilder().mergeFrom(this); }
        
        /**
         * Fills one private ContentIdResponse in place and gives it up in buildPartial, after
         * which the Builder cannot be reused.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                ContentIdResponse, Builder> {
            /**
             * Message under construction, null after buildPartial.
             */
            private ContentIdResponse result;
            
            // Construct using ContentId.ContentIdResponse.newBuilder()
            private Builder() {}
            
            protected ContentIdResponse internalGetResult() {
                return result;
            }
            
            /**
             * Private factory behind newBuilder.
             */
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new ContentIdResponse();
                return builder;
            }
            
            /**
             * Starts over with a fresh response, which again holds the shared empty list; throws
             * after build.
             */
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException(
                            "Cannot call clear() after build().");
                }
                result = new ContentIdResponse();
                return this;
            }
            
            /**
             * Returns a new Builder whose match list is its own ArrayList holding the same element
             * references.
             */
            public Builder clone() {
                return create().mergeFrom(result);
            }
            
            public ContentIdResponse getDefaultInstanceForType() {
                return ContentIdResponse.getDefaultInstance();
            }
            
            /**
             * Delegates to the message, so it checks every match added so far.
             */
            public boolean isInitialized() {
                return result.isInitialized();
            }
            /**
             * Throws the library's uninitialized-message exception when any match is incomplete;
             * with result null it falls through to the already-built error.
             */
            public ContentIdResponse build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            
            /**
             * Same check, reported as InvalidProtocolBufferException for the parseFrom overloads.
             */
            private ContentIdResponse buildParsed()
            throws com.google.protobuf.InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            
            /**
             * Hands over the message without a completeness check.
             */
            public ContentIdResponse buildPartial() {
                if (result == null) {
                    throw new IllegalStateException(
                            "build() has already been called on this Builder.");
                }
                // Collections.emptyList() returns the EMPTY_LIST singleton, so the identity test
                // skips wrapping the untouched default; any other list, even an empty ArrayList,
                // is wrapped so callers of getMatchList cannot change it.
                if (result.match_ != java.util.Collections.EMPTY_LIST) {
                    result.match_ =
                        java.util.Collections.unmodifiableList(result.match_);
                }
                ContentIdResponse returnMe = result;
                result = null;
                return returnMe;
            }
            
            /**
             * Appends other's matches after any already here, overwrites time when set in other,
             * and merges operatingInstructions field by field. Example: two matches here plus one
             * in other gives three, in that order.
             */
            public Builder mergeFrom(ContentIdResponse other) {
                // Skips the default instance by identity since it has nothing to add.
                if (other == ContentIdResponse.getDefaultInstance()) return this;
                if (!other.match_.isEmpty()) {
                    // The starting list is immutable, so an ArrayList is swapped in before addAll;
                    // this also runs when the list is an empty ArrayList and simply allocates a
                    // new one.
                    if (result.match_.isEmpty()) {
                        result.match_ = new java.util.ArrayList<MatchedMetadata>();
                    }
                    result.match_.addAll(other.match_);
                }
                if (other.hasTime()) {
                    setTime(other.getTime());
                }
                if (other.hasOperatingInstructions()) {
                    mergeOperatingInstructions(other.getOperatingInstructions());
                }
                return this;
            }
            
            /**
             * Parsing loop for the response, dispatching each tag until a zero or end-group tag.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                while (true) {
                    // Returns 0 at the end of input.
                    int tag = input.readTag();
                    switch (tag) {
                    case 0:
                        return this;
                    // Unlisted tags are skipped; a false return from parseUnknownField means an
                    // end-group tag and ends the message.
                    default: {
                        if (!parseUnknownField(input, extensionRegistry, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1 as a length-delimited message; each occurrence adds a new
                    // entry to the list rather than merging into an earlier one.
                    case 10: {
                        MatchedMetadata.Builder subBuilder = MatchedMetadata.newBuilder();
                        input.readMessage(subBuilder, extensionRegistry);
                        // buildPartial accepts an incomplete match here; buildParsed then rejects
                        // the whole response through isInitialized.
                        addMatch(subBuilder.buildPartial());
                        break;
                    }
                    // Tag 16 is field 2 (time) as a varint; the last occurrence wins.
                    case 16: {
                        setTime(input.readInt64());
                        break;
                    }
                    // Tag 26 is field 3 as a length-delimited message; a second occurrence is
                    // merged on top of the first, so fields it lacks keep earlier values.
                    case 26: {
                        OperatingInstructions.Builder subBuilder = OperatingInstructions.newBuilder();
                        if (hasOperatingInstructions()) {
                            subBuilder.mergeFrom(getOperatingInstructions());
                        }
                        input.readMessage(subBuilder, extensionRegistry);
                        setOperatingInstructions(subBuilder.buildPartial());
                        break;
                    }
                    }
                }
            }
            
            
            /**
             * Appends one match after rejecting null, which writeTo and isInitialized would
             * otherwise dereference.
             */
            public Builder addMatch(MatchedMetadata value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Swaps the immutable starting list for an ArrayList before the first add.
                if (result.match_.isEmpty()) {
                    result.match_ = new java.util.ArrayList<MatchedMetadata>();
                }
                result.match_.add(value);
                return this;
            }
            
            /**
             * Marks time as set; any long is accepted.
             */
            public Builder setTime(long value) {
                result.hasTime = true;
                result.time_ = value;
                return this;
            }
            
            /**
             * Reads through to the response under construction; the parsing loop uses it to decide
             * whether to merge.
             */
            public boolean hasOperatingInstructions() {
                return result.hasOperatingInstructions();
            }
            /**
             * Returns the OperatingInstructions default while unset, not null, before build.
             */
            public OperatingInstructions getOperatingInstructions() {
                return result.getOperatingInstructions();
            }
            /**
             * Replaces operatingInstructions as a whole, refusing null.
             */
            public Builder setOperatingInstructions(OperatingInstructions value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasOperatingInstructions = true;
                result.operatingInstructions_ = value;
                return this;
            }
            /**
             * Combines value with any operatingInstructions already set: fields set in value win,
             * others keep their current values.
             */
            public Builder mergeOperatingInstructions(OperatingInstructions value) {
                // When nothing is set yet, or only the shared default is held, value is stored
                // directly.
                if (result.hasOperatingInstructions() &&
                        result.operatingInstructions_ != OperatingInstructions.getDefaultInstance()) {
                    // Builds the merged result from a copy, so the existing message is not
                    // changed. Example: current expirationTime 5 and earsPeriod 7 merged with
                    // value holding earsPeriod 9 gives expirationTime 5 and earsPeriod 9.
                    result.operatingInstructions_ =
                        OperatingInstructions.newBuilder(result.operatingInstructions_).mergeFrom(value).buildPartial();
                } else {
                    result.operatingInstructions_ = value;
                }
                // Set in both branches, so the field counts as present after any merge.
                result.hasOperatingInstructions = true;
                return this;
            }
        }
        
        static {
            // Creates the default without initFields, forces ContentId initialization, then sets
            // operatingInstructions_ to its default.
            defaultInstance = new ContentIdResponse(true);
            ContentId.internalForceInit();
            defaultInstance.initFields();
        }
    }
    
    /**
     * Message for one entry of ContentIdResponse's list: field 1 metadata (required), field 2
     * confidence (double) and field 3 source (Source enum).
     */
    public static final class MatchedMetadata extends
            GeneratedMessageLite {
        // Use MatchedMetadata.newBuilder() to construct.
        private MatchedMetadata() {
            // initFields points metadata_ at the Metadata default so getMetadata does not return
            // null while unset.
            initFields();
        }
        /**
         * Leaves metadata_ null until the static block runs initFields.
         */
        private MatchedMetadata(boolean noInit) {}
        
        /**
         * Shared instance with no field set; it fails isInitialized because metadata is missing.
         */
        private static final MatchedMetadata defaultInstance;
        public static MatchedMetadata getDefaultInstance() {
            return defaultInstance;
        }
        
        public MatchedMetadata getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        private boolean hasMetadata;
        /**
         * Has no initializer; filled by initFields.
         */
        private Metadata metadata_;
        public boolean hasMetadata() { return hasMetadata;}
        public Metadata getMetadata() {
            return metadata_;
        }
        
        private boolean hasConfidence;
        /**
         * Starts at 0.0; the setter accepts any double, with no range check.
         */
        private double confidence_ = 0D;
        public boolean hasConfidence() { return hasConfidence;}
        public double getConfidence() {
            return confidence_;
        }
        
        private boolean hasSource;
        /**
         * Starts at EARS_FINGERPRINTING, the single Source constant, which getSource returns while
         * unset.
         */
        private Source source_ = Source.EARS_FINGERPRINTING;
        public boolean hasSource() { return hasSource;}
        public Source getSource() {
            return source_;
        }
        
        private void initFields() {
            metadata_ = Metadata.getDefaultInstance();
        }
        public final boolean isInitialized() {
            // Needs metadata to be present and itself complete, so a Metadata whose epgContent
            // lacks an id makes this entry incomplete as well.
            return hasMetadata && getMetadata().isInitialized();
        }
        
        /**
         * Writes metadata, confidence and source in field-number order, each only when present.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Fills the size cache, including the nested Metadata's size that writeMessage reads
            // for its length prefix.
            getSerializedSize();
            if (hasMetadata()) {
                output.writeMessage(1, getMetadata());
            }
            if (hasConfidence()) {
                // A double is written as a fixed 8-byte value, whatever its magnitude.
                output.writeDouble(2, getConfidence());
            }
            if (hasSource()) {
                output.writeEnum(3, getSource().getNumber());
            }
        }
        
        private int memoizedSerializedSize = -1;
        /**
         * Adds the sizes of set fields and caches the total.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
        
            size = 0;
            if (hasMetadata()) {
                size += com.google.protobuf.CodedOutputStream
                .computeMessageSize(1, getMetadata());
            }
            if (hasConfidence()) {
                // A set confidence always costs 9 bytes: 1 byte of tag plus 8 bytes of value.
                size += com.google.protobuf.CodedOutputStream
                .computeDoubleSize(2, getConfidence());
            }
            if (hasSource()) {
                // Source EARS_FINGERPRINTING (number 1) costs 1 byte of tag plus 1 byte of value.
                size += com.google.protobuf.CodedOutputStream
                .computeEnumSize(3, getSource().getNumber());
            }
            memoizedSerializedSize = size;
            return size;
        }
        
        /**
         * Parses and fails with InvalidProtocolBufferException when metadata is missing or
         * incomplete.
         */
        public static MatchedMetadata parseFrom(com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder)newBuilder().mergeFrom(data)).buildParsed();
        }
        /**
         * ByteString form that forwards extensionRegistry to the parsing loop.
         */
        public static MatchedMetadata parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
        }
        /**
         * Byte-array form with the same completeness check.
         */
        public static MatchedMetadata parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder)newBuilder().mergeFrom(data)).buildParsed();
        }
        /**
         * Byte-array form with an extension registry.
         */
        public static MatchedMetadata parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder)newBuilder().mergeFrom(data, extensionRegistry))
            .buildParsed();
        }
        /**
         * Stream form; read failures surface as IOException.
         */
        public static MatchedMetadata parseFrom(java.io.InputStream input)
        throws java.io.IOException {
            return ((Builder)newBuilder().mergeFrom(input)).buildParsed();
        }
        /**
         * Stream form with an extension registry.
         */
        public static MatchedMetadata parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return ((Builder)newBuilder().mergeFrom(input, extensionRegistry))
            .buildParsed();
        }
        /**
         * Parses from an open CodedInputStream until a zero tag.
         */
        public static MatchedMetadata parseFrom(com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
            return ((Builder)newBuilder().mergeFrom(input)).buildParsed();
        }
        public static MatchedMetadata parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            // Uses this Builder's typed mergeFrom, so no cast is needed.
            return newBuilder().mergeFrom(input, extensionRegistry)
            .buildParsed();
        }
        
        /**
         * Each call returns a new Builder holding an empty entry.
         */
        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Copies this entry's set fields into a new Builder, merging metadata through
         * mergeMetadata.
         */
        public Builder toBuilder() { return newBuilder().mergeFrom(this); }
        
        /**
         * Fills one private MatchedMetadata in place and gives it up in buildPartial, after which
         * the Builder cannot be reused.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                MatchedMetadata, Builder> {
            /**
             * Message under construction, null after buildPartial.
             */
            private MatchedMetadata result;
            
            // Construct using ContentId.MatchedMetadata.newBuilder()
            private Builder() {}
            
            protected MatchedMetadata internalGetResult() {
                return result;
            }
            
            /**
             * Private factory: the new entry already has metadata_ set to the Metadata default
             * through initFields.
             */
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new MatchedMetadata();
                return builder;
            }
            
            /**
             * Starts over with a fresh entry; throws after build.
             */
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException(
                            "Cannot call clear() after build().");
                }
                result = new MatchedMetadata();
                return this;
            }
            
            /**
             * Returns an independent Builder with the same set fields.
             */
            public Builder clone() {
                return create().mergeFrom(result);
            }
            
            public MatchedMetadata getDefaultInstanceForType() {
                return MatchedMetadata.getDefaultInstance();
            }
            
            /**
             * Delegates to the message, so it needs metadata present and complete.
             */
            public boolean isInitialized() {
                return result.isInitialized();
            }
            /**
             * Throws the library's uninitialized-message exception when metadata is missing or
             * incomplete; with result null it falls through to the already-built error.
             */
            public MatchedMetadata build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            
            /**
             * Same check, reported as InvalidProtocolBufferException for the parseFrom overloads.
             */
            private MatchedMetadata buildParsed()
            throws com.google.protobuf.InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            
            /**
             * Hands over the entry without a completeness check; ContentIdResponse parsing depends
             * on this and checks completeness later.
             */
            public MatchedMetadata buildPartial() {
                if (result == null) {
                    throw new IllegalStateException(
                            "build() has already been called on this Builder.");
                }
                MatchedMetadata returnMe = result;
                result = null;
                return returnMe;
            }
            
            /**
             * Merges metadata field by field, and overwrites confidence and source when other has
             * them set.
             */
            public Builder mergeFrom(MatchedMetadata other) {
                // Skips the default instance by identity since it has no fields to copy.
                if (other == MatchedMetadata.getDefaultInstance()) return this;
                if (other.hasMetadata()) {
                    mergeMetadata(other.getMetadata());
                }
                if (other.hasConfidence()) {
                    setConfidence(other.getConfidence());
                }
                if (other.hasSource()) {
                    setSource(other.getSource());
                }
                return this;
            }
            
            /**
             * Parsing loop for one entry, dispatching each tag until a zero or end-group tag.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                while (true) {
                    // Returns 0 at the end of the enclosing length-limited block when this entry
                    // is nested in a response.
                    int tag = input.readTag();
                    switch (tag) {
                    case 0:
                        return this;
                    // Unlisted tags are skipped; a false return means an end-group tag and ends
                    // the entry.
                    default: {
                        if (!parseUnknownField(input, extensionRegistry, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1 as a length-delimited message; a second occurrence is
                    // merged on top of the earlier Metadata.
                    case 10: {
                        Metadata.Builder subBuilder = Metadata.newBuilder();
                        if (hasMetadata()) {
                            subBuilder.mergeFrom(getMetadata());
                        }
                        input.readMessage(subBuilder, extensionRegistry);
                        // buildPartial defers the epgContent id check to the enclosing
                        // buildParsed.
                        setMetadata(subBuilder.buildPartial());
                        break;
                    }
                    // Tag 17 is field 2 with wire type 1 (fixed 64-bit), read as a double; the
                    // last occurrence wins.
                    case 17: {
                        setConfidence(input.readDouble());
                        break;
                    }
                    // Tag 24 is field 3 as a varint; any number other than 1 makes Source.valueOf
                    // return null and the value is dropped.
                    case 24: {
                        int rawValue = input.readEnum();
                        Source value = Source.valueOf(rawValue);
                        if (value != null) {
                            setSource(value);
                        }
                        break;
                    }
                    }
                }
            }
            
            
            /**
             * Reads through to the entry under construction; the parsing loop uses it to decide
             * whether to merge.
             */
            public boolean hasMetadata() {
                return result.hasMetadata();
            }
            /**
             * Returns the Metadata default while unset, not null, before build.
             */
            public Metadata getMetadata() {
                return result.getMetadata();
            }
            /**
             * Replaces metadata as a whole, refusing null.
             */
            public Builder setMetadata(Metadata value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasMetadata = true;
                result.metadata_ = value;
                return this;
            }
            /**
             * Combines value with any metadata already set: scalar and string fields set in value
             * win, and epgContent is itself merged through Metadata.Builder.mergeFrom.
             */
            public Builder mergeMetadata(Metadata value) {
                // When nothing is set yet, or only the shared default is held, value is stored
                // directly.
                if (result.hasMetadata() &&
                        result.metadata_ != Metadata.getDefaultInstance()) {
                    // Builds the merged Metadata from a copy, so the existing one is not changed.
                    // Example: current time 5 and channelName "a" merged with value holding
                    // channelName "b" gives time 5 and channelName "b".
                    result.metadata_ =
                        Metadata.newBuilder(result.metadata_).mergeFrom(value).buildPartial();
                } else {
                    result.metadata_ = value;
                }
                // Set in both branches, so the field counts as present after any merge.
                result.hasMetadata = true;
                return this;
            }
            
            /**
             * Marks confidence as set; any double, including NaN or negatives, is accepted.
             */
            public Builder setConfidence(double value) {
                result.hasConfidence = true;
                result.confidence_ = value;
                return this;
            }
            
            /**
             * Null is refused so a set flag never pairs with a null source that writeTo would call
             * getNumber on.
             */
            public Builder setSource(Source value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasSource = true;
                result.source_ = value;
                return this;
            }
        }
        
        static {
            // Creates the default without initFields, forces ContentId initialization, then sets
            // metadata_ to the Metadata default.
            defaultInstance = new MatchedMetadata(true);
            ContentId.internalForceInit();
            defaultInstance.initFields();
        }
        
        /**
         * One constant, EARS_FINGERPRINTING, with index 0 and wire number 1.
         */
        public enum Source
                implements com.google.protobuf.Internal.EnumLite {
            EARS_FINGERPRINTING(0, 1),
            ;
            
            
            /**
             * Lookup object for the library's enum interface, delegating to valueOf.
             */
            private static com.google.protobuf.Internal.EnumLiteMap<Source>
                    internalValueMap = new com.google.protobuf.Internal.EnumLiteMap<Source>() {
                        public Source findValueByNumber(int number) {
                            return Source.valueOf(number);
                        }
                    };
            /**
             * 0-based declaration position, distinct from the wire number.
             */
            private final int index;
            
            /**
             * Wire number written for field 3 of MatchedMetadata.
             */
            private final int value;
            public final int getNumber() { return value; }
            /**
             * Returns EARS_FINGERPRINTING for 1 and null for every other number, which the parsing
             * loop treats as an unknown value and drops.
             */
            public static Source valueOf(int value) {
                switch (value) {
                case 1: return EARS_FINGERPRINTING;
                default: return null;
                }
            }
            Source(int index, int value) {
                this.index = index;
                this.value = value;
            }
        }
    }
    
}
