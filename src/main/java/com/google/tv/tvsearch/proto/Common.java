/*
 * Defines enum types and immutable message classes that read and write the protocol buffer wire
 * format through the lite runtime. Each message has read-only fields that each carry a has-flag,
 * plus a Builder that owns one mutable instance. Setters write into that instance, and mergeFrom
 * either copies the set fields of another message or decodes tagged fields from a
 * CodedInputStream. A build method then hands the instance over and drops the builder's reference
 * to it. Serialization runs the other way: getSerializedSize computes and caches the byte total,
 * and writeTo emits only the fields whose flag is set. Enums map wire numbers to constants and
 * return null for unknown numbers, which the parsers then drop.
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
 * Messages and enums shared by the TV-search requests and responses.
 */
public final class Common {
  /**
   * Private, so the class can only act as a namespace for its nested types and cannot be
   * instantiated from outside.
   */
  private Common() {}
  /**
   * The body is empty because none of the messages here declare extensions, so any registry passed
   * in is left as it was.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Each constant stores two numbers: its position in declaration order and the number used on the
   * wire. MOVIE, for example, is position 0 but travels as 1. Only the wire number is exposed,
   * through getNumber, and only it is matched by valueOf.
   */
  public enum ContentType
      implements com.google.protobuf.Internal.EnumLite {
    MOVIE(0, 1),
    SERIES(1, 2),
    EPISODE(2, 3),
    ;

    public final int getNumber() { return value; }

    /**
     * Maps a wire number back to its constant. Any number outside 1 to 3, including 0 and
     * negatives, gives null, and the FilterOptions parser takes null as a signal to skip that
     * element.
     */
    public static ContentType valueOf(int value) {
      switch (value) {
        case 1: return MOVIE;
        case 2: return SERIES;
        case 3: return EPISODE;
        default: return null;
      }
    }

    /**
     * Exposes the single lookup object for this enum; the object does no work beyond delegating to
     * valueOf.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<ContentType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Created once per enum class. findValueByNumber forwards to valueOf, so it returns the same
     * null for numbers that valueOf does not know.
     */
    private static com.google.protobuf.Internal.EnumLiteMap<ContentType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ContentType>() {
            public ContentType findValueByNumber(int number) {
              return ContentType.valueOf(number);
            }
          };

    private final int index;
    /**
     * This is the number that getNumber returns and that the message writeTo methods put on the
     * wire. Numbering starts at 1, so 0 never maps to a constant in this enum.
     */
    private final int value;

    private ContentType(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }

  /**
   * Two-valued filter. FilterOptions reports ALL (wire number 1) whenever its cost filter is unset
   * or has been cleared.
   */
  public enum CostFilter
      implements com.google.protobuf.Internal.EnumLite {
    ALL(0, 1),
    FREE(1, 2),
    ;

    public final int getNumber() { return value; }

    /**
     * Any number other than 1 or 2 gives null. If the input carries 3, for example, the parser
     * leaves the field as it was instead of raising an error.
     */
    public static CostFilter valueOf(int value) {
      switch (value) {
        case 1: return ALL;
        case 2: return FREE;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<CostFilter>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<CostFilter>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<CostFilter>() {
            public CostFilter findValueByNumber(int number) {
              return CostFilter.valueOf(number);
            }
          };

    private final int index;
    private final int value;

    private CostFilter(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }

  /**
   * FilterOptions falls back to SD_AND_HD (wire number 1) when this field is unset or cleared; HD
   * is wire number 2.
   */
  public enum VideoQualityFilter
      implements com.google.protobuf.Internal.EnumLite {
    SD_AND_HD(0, 1),
    HD(1, 2),
    ;

    public final int getNumber() { return value; }

    /**
     * Returns null for numbers other than 1 and 2, as the other enums here do, so the parser
     * ignores such values.
     */
    public static VideoQualityFilter valueOf(int value) {
      switch (value) {
        case 1: return SD_AND_HD;
        case 2: return HD;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<VideoQualityFilter>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<VideoQualityFilter>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<VideoQualityFilter>() {
            public VideoQualityFilter findValueByNumber(int number) {
              return VideoQualityFilter.valueOf(number);
            }
          };

    private final int index;
    private final int value;

    private VideoQualityFilter(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }

  /**
   * Single-constant enum. UserRating.mode defaults to FIVE_STAR_RATING, so getMode returns that
   * constant even when the field was never set or parsed.
   */
  public enum ChuckRatingMode
      implements com.google.protobuf.Internal.EnumLite {
    FIVE_STAR_RATING(0, 1),
    ;

    public final int getNumber() { return value; }

    /**
     * Only 1 maps to a constant. Every other number returns null, and the UserRating parser then
     * drops that occurrence of the mode field.
     */
    public static ChuckRatingMode valueOf(int value) {
      switch (value) {
        case 1: return FIVE_STAR_RATING;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ChuckRatingMode>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<ChuckRatingMode>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ChuckRatingMode>() {
            public ChuckRatingMode findValueByNumber(int number) {
              return ChuckRatingMode.valueOf(number);
            }
          };

    private final int index;
    private final int value;

    private ChuckRatingMode(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }

  /**
   * Five constants numbered 1 to 5, each wire number one above the constant's position in
   * declaration order.
   */
  public enum SubscribedProviders
      implements com.google.protobuf.Internal.EnumLite {
    NETFLIX(0, 1),
    HBO_GO(1, 2),
    AMAZON_PRIME(2, 3),
    REDBOX(3, 4),
    VOD_LGUPLUS(4, 5),
    ;

    public final int getNumber() { return value; }

    /**
     * The switch covers exactly 1 to 5; 0, 6 and negative numbers fall through to the default and
     * return null.
     */
    public static SubscribedProviders valueOf(int value) {
      switch (value) {
        case 1: return NETFLIX;
        case 2: return HBO_GO;
        case 3: return AMAZON_PRIME;
        case 4: return REDBOX;
        case 5: return VOD_LGUPLUS;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<SubscribedProviders>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<SubscribedProviders>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<SubscribedProviders>() {
            public SubscribedProviders findValueByNumber(int number) {
              return SubscribedProviders.valueOf(number);
            }
          };

    private final int index;
    private final int value;

    private SubscribedProviders(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }

  /**
   * Sixteen constants numbered 1 to 16, where the wire number is always the position plus one.
   * TV_SERIES_MUSIC, for example, is position 9 and wire number 10.
   */
  public enum LiveTvGenreGroup
      implements com.google.protobuf.Internal.EnumLite {
    TV_MOVIES(0, 1),
    TV_SERIES_COMEDY(1, 2),
    TV_SERIES_DRAMA(2, 3),
    TV_SERIES_SPORTS(3, 4),
    TV_SERIES_NEWS_AND_TALK(4, 5),
    TV_SERIES_FAMILY(5, 6),
    TV_SERIES_ANIMATION_AND_CARTOONS(6, 7),
    TV_SERIES_REALITY_AND_GAME_SHOWS(7, 8),
    TV_SERIES_SPECIAL_INTEREST(8, 9),
    TV_SERIES_MUSIC(9, 10),
    TV_YOUTUBE_CHANNELS_NEWS(10, 11),
    TV_YOUTUBE_CHANNELS_TRENDING(11, 12),
    TV_YOUTUBE_CHANNELS_MUSIC(12, 13),
    TV_YOUTUBE_CHANNELS_SPORTS(13, 14),
    TV_YOUTUBE_CHANNELS_COMEDY(14, 15),
    TV_YOUTUBE_CHANNELS_KIDS(15, 16),
    ;

    public final int getNumber() { return value; }

    /**
     * A plain switch over 1 to 16; 0, 17 and any negative number reach the default branch and
     * return null.
     */
    public static LiveTvGenreGroup valueOf(int value) {
      switch (value) {
        case 1: return TV_MOVIES;
        case 2: return TV_SERIES_COMEDY;
        case 3: return TV_SERIES_DRAMA;
        case 4: return TV_SERIES_SPORTS;
        case 5: return TV_SERIES_NEWS_AND_TALK;
        case 6: return TV_SERIES_FAMILY;
        case 7: return TV_SERIES_ANIMATION_AND_CARTOONS;
        case 8: return TV_SERIES_REALITY_AND_GAME_SHOWS;
        case 9: return TV_SERIES_SPECIAL_INTEREST;
        case 10: return TV_SERIES_MUSIC;
        case 11: return TV_YOUTUBE_CHANNELS_NEWS;
        case 12: return TV_YOUTUBE_CHANNELS_TRENDING;
        case 13: return TV_YOUTUBE_CHANNELS_MUSIC;
        case 14: return TV_YOUTUBE_CHANNELS_SPORTS;
        case 15: return TV_YOUTUBE_CHANNELS_COMEDY;
        case 16: return TV_YOUTUBE_CHANNELS_KIDS;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<LiveTvGenreGroup>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<LiveTvGenreGroup>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<LiveTvGenreGroup>() {
            public LiveTvGenreGroup findValueByNumber(int number) {
              return LiveTvGenreGroup.valueOf(number);
            }
          };

    private final int index;
    private final int value;

    private LiveTvGenreGroup(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }

  /**
   * Twenty-three constants numbered 1 to 23 as position plus one, so SERIES_COMEDY is position 10
   * and wire number 11. FilterOptions.genre is a list of plain int32 values, and nothing in this
   * file checks genre values against this enum or the live-TV one.
   */
  public enum OnDemandGenreGroup
      implements com.google.protobuf.Internal.EnumLite {
    MOVIES_COMEDY(0, 1),
    MOVIES_DRAMA(1, 2),
    MOVIES_FAMILY(2, 3),
    MOVIES_ACTION_AND_ADVENTURE(3, 4),
    MOVIES_HORROR_AND_SUSPENSE(4, 5),
    MOVIES_SCIENCE_FICTION_AND_FANTASY(5, 6),
    MOVIES_DOCUMENTARY(6, 7),
    MOVIES_MUSICALS(7, 8),
    MOVIES_SPECIAL_INTEREST(8, 9),
    MOVIES_NEW_RELEASES(9, 10),
    SERIES_COMEDY(10, 11),
    SERIES_DRAMA(11, 12),
    SERIES_FAMILY(12, 13),
    SERIES_ANIMATION_AND_CARTOONS(13, 14),
    SERIES_REALITY_AND_GAME_SHOWS(14, 15),
    SERIES_SPECIAL_INTEREST(15, 16),
    SERIES_TRENDING(16, 17),
    YOUTUBE_CHANNELS_NEWS(17, 18),
    YOUTUBE_CHANNELS_TRENDING(18, 19),
    YOUTUBE_CHANNELS_MUSIC(19, 20),
    YOUTUBE_CHANNELS_SPORTS(20, 21),
    YOUTUBE_CHANNELS_COMEDY(21, 22),
    YOUTUBE_CHANNELS_KIDS(22, 23),
    ;

    public final int getNumber() { return value; }

    /**
     * Numbers beyond 23, such as 24, and any number below 1 return null.
     */
    public static OnDemandGenreGroup valueOf(int value) {
      switch (value) {
        case 1: return MOVIES_COMEDY;
        case 2: return MOVIES_DRAMA;
        case 3: return MOVIES_FAMILY;
        case 4: return MOVIES_ACTION_AND_ADVENTURE;
        case 5: return MOVIES_HORROR_AND_SUSPENSE;
        case 6: return MOVIES_SCIENCE_FICTION_AND_FANTASY;
        case 7: return MOVIES_DOCUMENTARY;
        case 8: return MOVIES_MUSICALS;
        case 9: return MOVIES_SPECIAL_INTEREST;
        case 10: return MOVIES_NEW_RELEASES;
        case 11: return SERIES_COMEDY;
        case 12: return SERIES_DRAMA;
        case 13: return SERIES_FAMILY;
        case 14: return SERIES_ANIMATION_AND_CARTOONS;
        case 15: return SERIES_REALITY_AND_GAME_SHOWS;
        case 16: return SERIES_SPECIAL_INTEREST;
        case 17: return SERIES_TRENDING;
        case 18: return YOUTUBE_CHANNELS_NEWS;
        case 19: return YOUTUBE_CHANNELS_TRENDING;
        case 20: return YOUTUBE_CHANNELS_MUSIC;
        case 21: return YOUTUBE_CHANNELS_SPORTS;
        case 22: return YOUTUBE_CHANNELS_COMEDY;
        case 23: return YOUTUBE_CHANNELS_KIDS;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<OnDemandGenreGroup>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<OnDemandGenreGroup>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<OnDemandGenreGroup>() {
            public OnDemandGenreGroup findValueByNumber(int number) {
              return OnDemandGenreGroup.valueOf(number);
            }
          };

    private final int index;
    private final int value;

    private OnDemandGenreGroup(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }

  /**
   * Message for a query filter. It holds two repeated fields (content types and raw genre ints)
   * and four optional scalars. The repeated fields start as the shared empty list, are swapped for
   * a private ArrayList only inside the Builder, and are frozen as unmodifiable lists at build
   * time.
   */
  public static final class FilterOptions extends GeneratedMessageLite {
    // Use FilterOptions.newBuilder() to construct.
    private FilterOptions() {
      // Fills in the enum defaults, so getCostFilter and getVideoQualityFilter return a constant
      // rather than null on a fresh instance.
      initFields();
    }
    /**
     * Skips initFields. It is called only for the default instance, whose static block runs
     * initFields afterwards.
     */
    private FilterOptions(boolean noInit) {}

    /**
     * Shared empty message. Builder.mergeFrom compares against it by identity so it can return at
     * once without copying anything.
     */
    private static final FilterOptions defaultInstance;
    public static FilterOptions getDefaultInstance() {
      return defaultInstance;
    }

    public FilterOptions getDefaultInstanceForType() {
      return defaultInstance;
    }

    // repeated ContentType result_type = 1;
    public static final int RESULT_TYPE_FIELD_NUMBER = 1;
    /**
     * Starts as the immutable shared empty list, which would throw on add. That is why every
     * Builder path checks isEmpty and swaps in an ArrayList before adding.
     */
    private java.util.List<ContentType> resultType_ =
      java.util.Collections.emptyList();
    /**
     * Returns the field itself, not a copy. On a built message that is either an unmodifiable list
     * or the shared empty list, but on the instance held by an unfinished Builder it is the
     * mutable ArrayList.
     */
    public java.util.List<ContentType> getResultTypeList() {
      return resultType_;
    }
    public int getResultTypeCount() { return resultType_.size(); }
    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to count minus 1, as List.get does.
     */
    public ContentType getResultType(int index) {
      return resultType_.get(index);
    }

    // optional int32 limit = 2;
    public static final int LIMIT_FIELD_NUMBER = 2;
    /**
     * Separate presence flag so that a limit explicitly set to 0 is still written; getLimit alone
     * cannot tell a limit of 0 apart from no limit.
     */
    private boolean hasLimit;
    private int limit_ = 0;
    public boolean hasLimit() { return hasLimit; }
    public int getLimit() { return limit_; }

    // optional CostFilter cost_filter = 3;
    public static final int COST_FILTER_FIELD_NUMBER = 3;
    private boolean hasCostFilter;
    /**
     * Has no initializer; initFields assigns ALL, and getCostFilter returns that while
     * hasCostFilter is false.
     */
    private CostFilter costFilter_;
    public boolean hasCostFilter() { return hasCostFilter; }
    public CostFilter getCostFilter() { return costFilter_; }

    // optional VideoQualityFilter video_quality_filter = 4;
    public static final int VIDEO_QUALITY_FILTER_FIELD_NUMBER = 4;
    private boolean hasVideoQualityFilter;
    private VideoQualityFilter videoQualityFilter_;
    public boolean hasVideoQualityFilter() { return hasVideoQualityFilter; }
    public VideoQualityFilter getVideoQualityFilter() { return videoQualityFilter_; }

    // repeated int32 genre = 5;
    public static final int GENRE_FIELD_NUMBER = 5;
    /**
     * Raw int32 genre codes stored as boxed Integers in insertion order. Any int, including 0 and
     * negatives, is accepted.
     */
    private java.util.List<Integer> genre_ =
      java.util.Collections.emptyList();
    public java.util.List<Integer> getGenreList() {
      return genre_;
    }
    public int getGenreCount() { return genre_.size(); }
    /**
     * Unboxes the stored Integer, and throws for an out-of-range index as List.get does.
     */
    public int getGenre(int index) {
      return genre_.get(index);
    }

    // optional bool exclude_rated = 6;
    public static final int EXCLUDE_RATED_FIELD_NUMBER = 6;
    /**
     * As with limit, the flag lets false be sent explicitly: after setExcludeRated(false), field 6
     * appears on the wire with value false.
     */
    private boolean hasExcludeRated;
    private boolean excludeRated_ = false;
    public boolean hasExcludeRated() { return hasExcludeRated; }
    public boolean getExcludeRated() { return excludeRated_; }

    /**
     * Sets only the two enum fields, to their first constants; the int, boolean and list fields
     * already get their defaults from their declarations.
     */
    private void initFields() {
      costFilter_ = CostFilter.ALL;
      videoQualityFilter_ = VideoQualityFilter.SD_AND_HD;
    }
    /**
     * Always true because this message has no required fields, so build and buildParsed never fail
     * for a missing field.
     */
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes fields in ascending field-number order. Each repeated element gets its own tag and
     * value, and optional fields whose flag is false are skipped, so an untouched message writes
     * zero bytes.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      // Computes and caches the total size before writing; the returned value is not used here,
      // and the bytes written do not depend on it.
      getSerializedSize();
      for (ContentType element : getResultTypeList()) {
        // The enum goes out as its wire number. SERIES, for example, is written as tag byte 8
        // followed by value 2.
        output.writeEnum(1, element.getNumber());
      }
      if (hasLimit()) {
        output.writeInt32(2, getLimit());
      }
      if (hasCostFilter()) {
        output.writeEnum(3, getCostFilter().getNumber());
      }
      if (hasVideoQualityFilter()) {
        output.writeEnum(4, getVideoQualityFilter().getNumber());
      }
      for (int element : getGenreList()) {
        // One tag per genre with no length prefix. A negative genre is written sign-extended,
        // taking 10 value bytes.
        output.writeInt32(5, element);
      }
      if (hasExcludeRated()) {
        output.writeBool(6, getExcludeRated());
      }
    }

    /**
     * -1 means the size has not been computed yet. A real size is 0 or more, so the marker cannot
     * be mistaken for one.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Sums exactly the fields writeTo emits, using the same presence checks. Example: one result
     * type MOVIE plus a limit of 5 costs 2 bytes for MOVIE (tag 8, value 1) and 2 bytes for the
     * limit (tag 16, value 5), so 4 in total.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (ContentType element : getResultTypeList()) {
        size += CodedOutputStream.computeEnumSize(1, element.getNumber());
      }
      if (hasLimit()) {
        size += CodedOutputStream.computeInt32Size(2, getLimit());
      }
      if (hasCostFilter()) {
        size += CodedOutputStream.computeEnumSize(3, getCostFilter().getNumber());
      }
      if (hasVideoQualityFilter()) {
        size += CodedOutputStream.computeEnumSize(4, getVideoQualityFilter().getNumber());
      }
      for (int element : getGenreList()) {
        size += CodedOutputStream.computeInt32Size(5, element);
      }
      if (hasExcludeRated()) {
        size += CodedOutputStream.computeBoolSize(6, getExcludeRated());
      }
      // Reused on every later call. A built message has no way to change afterwards, so the cached
      // value stays correct for it.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload follows the same path: a fresh Builder decodes the input with
     * mergeFrom, then buildParsed hands over the message. Malformed bytes surface as
     * InvalidProtocolBufferException.
     */
    public static FilterOptions parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * Same as the overload above, but passes the registry on to mergeFrom; this message declares
     * no extensions.
     */
    public static FilterOptions parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static FilterOptions parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static FilterOptions parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Treats the whole remaining stream as one message, with no length prefix; I/O failures
     * propagate as IOException.
     */
    public static FilterOptions parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static FilterOptions parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static FilterOptions parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static FilterOptions parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    /**
     * Each call yields an independent Builder that holds its own new mutable instance.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype's set fields into a new Builder. Repeated lists are copied element by
     * element into the builder's own ArrayList, so later edits do not reach the prototype.
     */
    public static Builder newBuilder(FilterOptions prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The message itself is left unchanged; only the returned builder can be edited.
     */
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Owns one mutable FilterOptions in result until a build method hands it over and sets result
     * to null. After that, setters fail with NullPointerException, while clear and a second build
     * fail with IllegalStateException.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<FilterOptions, Builder> {
      private FilterOptions result;

      // Construct using FilterOptions.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        // The new instance runs initFields, so the builder starts with the enum defaults already
        // in place.
        builder.result = new FilterOptions();
        return builder;
      }

      /**
       * Returns the instance under construction without freezing its lists; it returns null once a
       * build method has run.
       */
      protected FilterOptions internalGetResult() {
        return result;
      }

      /**
       * Replaces the whole instance instead of resetting fields one by one, so every flag, list
       * and enum default goes back to its starting state in one step.
       */
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new FilterOptions();
        return this;
      }

      /**
       * Copies the current state into a new builder through mergeFrom. This needs an unbuilt
       * builder, because mergeFrom reads the fields of result.
       */
      public Builder clone() {
        return create().mergeFrom(result);
      }

      public FilterOptions getDefaultInstanceForType() {
        return FilterOptions.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * The result != null guard lets a second build reach buildPartialTyped, which reports that
       * build was already called instead of failing inside isInitialized.
       */
      public FilterOptions build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      /**
       * Used by the parseFrom methods. For this message the isInitialized check always passes, so
       * in practice it only hands over the result.
       */
      private FilterOptions buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public FilterOptions buildPartial() {
        return buildPartialTyped();
      }

      /**
       * Freezes non-empty lists with unmodifiableList and hands the instance over. Setting result
       * to null is what ends this builder's use.
       */
      public FilterOptions buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // The identity check against EMPTY_LIST skips wrapping the shared empty list, which cannot
        // be modified anyway.
        if (result.resultType_ != java.util.Collections.EMPTY_LIST) {
          result.resultType_ =
            java.util.Collections.unmodifiableList(result.resultType_);
        }
        if (result.genre_ != java.util.Collections.EMPTY_LIST) {
          result.genre_ =
            java.util.Collections.unmodifiableList(result.genre_);
        }
        FilterOptions returnMe = result;
        // From here on only the caller holds the message; the builder can no longer reach or
        // change it.
        result = null;
        return returnMe;
      }

      /**
       * The default instance is recognized by identity and skipped, since it has nothing set.
       * Optional fields are copied only when set in other, overwriting any value already here.
       * Repeated fields are appended, so merging [SERIES] into [MOVIE] gives [MOVIE, SERIES].
       */
      public Builder mergeFrom(FilterOptions other) {
        if (other == FilterOptions.getDefaultInstance()) return this;
        if (!other.resultType_.isEmpty()) {
          // The list may still be the immutable shared empty list, so it is swapped for an
          // ArrayList before addAll.
          if (result.resultType_.isEmpty()) {
            result.resultType_ = new java.util.ArrayList<ContentType>();
          }
          result.resultType_.addAll(other.resultType_);
        }
        if (other.hasLimit()) {
          setLimit(other.getLimit());
        }
        if (other.hasCostFilter()) {
          setCostFilter(other.getCostFilter());
        }
        if (other.hasVideoQualityFilter()) {
          setVideoQualityFilter(other.getVideoQualityFilter());
        }
        if (!other.genre_.isEmpty()) {
          if (result.genre_.isEmpty()) {
            result.genre_ = new java.util.ArrayList<Integer>();
          }
          result.genre_.addAll(other.genre_);
        }
        if (other.hasExcludeRated()) {
          setExcludeRated(other.getExcludeRated());
        }
        return this;
      }

      /**
       * Reads tag after tag until readTag returns 0 at end of input, or until parseUnknownField
       * returns false at an end-group tag. A tag is the field number times 8 plus the wire type,
       * so 8 is field 1 as a varint, 16 is field 2, and so on up to 48 for field 6. A later
       * occurrence of an optional field overwrites an earlier one, while repeated fields
       * accumulate.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            // Any other tag goes here and is passed to parseUnknownField rather than decoded into
            // a field. That covers an undefined field number, and also fields 1 or 5 sent
            // length-delimited (tags 10 and 42).
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            case 8: {
              // The raw number is always consumed. If valueOf returns null, nothing is added, so
              // an unrecognized content type disappears from the parsed message.
              int rawValue = input.readEnum();
              ContentType value = ContentType.valueOf(rawValue);
              if (value != null) {
                addResultType(value);
              }
              break;
            }
            case 16: {
              setLimit(input.readInt32());
              break;
            }
            // As with the other enums, an unknown cost filter number leaves any earlier value and
            // its flag untouched.
            case 24: {
              int rawValue = input.readEnum();
              CostFilter value = CostFilter.valueOf(rawValue);
              if (value != null) {
                setCostFilter(value);
              }
              break;
            }
            case 32: {
              int rawValue = input.readEnum();
              VideoQualityFilter value = VideoQualityFilter.valueOf(rawValue);
              if (value != null) {
                setVideoQualityFilter(value);
              }
              break;
            }
            case 40: {
              // Appends with no check; unlike the enum fields, every int32 value is kept.
              addGenre(input.readInt32());
              break;
            }
            case 48: {
              setExcludeRated(input.readBool());
              break;
            }
          }
        }
      }

      // repeated ContentType result_type = 1;
      public Builder addResultType(ContentType value) {
        // Rejecting null up front keeps nulls out of the list, so writeTo and getSerializedSize
        // can call getNumber on every element.
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.resultType_.isEmpty()) {
          result.resultType_ = new java.util.ArrayList<ContentType>();
        }
        result.resultType_.add(value);
        return this;
      }
      /**
       * Ensures the builder owns an ArrayList, then lets the inherited helper append the values.
       */
      public Builder addAllResultType(
          java.lang.Iterable<? extends ContentType> values) {
        if (result.resultType_.isEmpty()) {
          result.resultType_ = new java.util.ArrayList<ContentType>();
        }
        super.addAll(values, result.resultType_);
        return this;
      }
      /**
       * Resets to the shared empty list rather than clearing an ArrayList in place; the next add
       * allocates a new list.
       */
      public Builder clearResultType() {
        result.resultType_ = java.util.Collections.emptyList();
        return this;
      }

      // optional int32 limit = 2;
      public Builder setLimit(int value) {
        // Any int is allowed, including 0 and negatives. Setting marks the field present even when
        // the value equals the default.
        result.hasLimit = true;
        result.limit_ = value;
        return this;
      }
      public Builder clearLimit() {
        // With the flag cleared, the field is left out of both getSerializedSize and writeTo.
        result.hasLimit = false;
        result.limit_ = 0;
        return this;
      }

      // optional CostFilter cost_filter = 3;
      public Builder setCostFilter(CostFilter value) {
        // Null is rejected; clearCostFilter is the way to unset the field.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCostFilter = true;
        result.costFilter_ = value;
        return this;
      }
      public Builder clearCostFilter() {
        result.hasCostFilter = false;
        // Restores ALL, so getCostFilter still returns a constant after the flag is cleared.
        result.costFilter_ = CostFilter.ALL;
        return this;
      }

      // optional VideoQualityFilter video_quality_filter = 4;
      public Builder setVideoQualityFilter(VideoQualityFilter value) {
        // Null is rejected; clearVideoQualityFilter unsets the field and restores SD_AND_HD.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasVideoQualityFilter = true;
        result.videoQualityFilter_ = value;
        return this;
      }
      public Builder clearVideoQualityFilter() {
        result.hasVideoQualityFilter = false;
        result.videoQualityFilter_ = VideoQualityFilter.SD_AND_HD;
        return this;
      }

      // repeated int32 genre = 5;
      public Builder addGenre(int value) {
        // The same lazy swap away from the shared empty list as for result types; the int is boxed
        // when stored.
        if (result.genre_.isEmpty()) {
          result.genre_ = new java.util.ArrayList<Integer>();
        }
        result.genre_.add(value);
        return this;
      }
      public Builder addAllGenre(
          java.lang.Iterable<? extends Integer> values) {
        if (result.genre_.isEmpty()) {
          result.genre_ = new java.util.ArrayList<Integer>();
        }
        super.addAll(values, result.genre_);
        return this;
      }
      public Builder clearGenre() {
        result.genre_ = java.util.Collections.emptyList();
        return this;
      }

      // optional bool exclude_rated = 6;
      public Builder setExcludeRated(boolean value) {
        // Marks the field present for both true and false, so either value is serialized.
        result.hasExcludeRated = true;
        result.excludeRated_ = value;
        return this;
      }
      public Builder clearExcludeRated() {
        result.hasExcludeRated = false;
        result.excludeRated_ = false;
        return this;
      }
    }

    static {
      // Built with the no-init constructor, after which initFields fills the enum defaults. The
      // internalForceInit call between them has an empty body, so its only effect is to make sure
      // Common is initialized before the default instance is finished.
      defaultInstance = new FilterOptions(true);
      Common.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Message with optional start and end times as int32 seconds, each present or absent on its own.
   * Nothing here checks that start comes before end, or that either one is set.
   */
  public static final class TimeRange extends GeneratedMessageLite {
    // Use TimeRange.newBuilder() to construct.
    private TimeRange() {
      initFields();
    }
    /**
     * Skips initFields; used only for the default instance built in the static block below.
     */
    private TimeRange(boolean noInit) {}

    /**
     * Shared empty range that Builder.mergeFrom recognizes by identity.
     */
    private static final TimeRange defaultInstance;
    public static TimeRange getDefaultInstance() {
      return defaultInstance;
    }

    public TimeRange getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional int32 range_start_time_utc_secs = 1;
    public static final int RANGE_START_TIME_UTC_SECS_FIELD_NUMBER = 1;
    private boolean hasRangeStartTimeUtcSecs;
    private int rangeStartTimeUtcSecs_ = 0;
    /**
     * Tells a start of 0 apart from no start at all, since getRangeStartTimeUtcSecs returns 0 in
     * both cases.
     */
    public boolean hasRangeStartTimeUtcSecs() { return hasRangeStartTimeUtcSecs; }
    public int getRangeStartTimeUtcSecs() { return rangeStartTimeUtcSecs_; }

    // optional int32 range_end_time_utc_secs = 2;
    public static final int RANGE_END_TIME_UTC_SECS_FIELD_NUMBER = 2;
    private boolean hasRangeEndTimeUtcSecs;
    private int rangeEndTimeUtcSecs_ = 0;
    public boolean hasRangeEndTimeUtcSecs() { return hasRangeEndTimeUtcSecs; }
    public int getRangeEndTimeUtcSecs() { return rangeEndTimeUtcSecs_; }

    /**
     * Empty because both fields already default to 0 in their declarations and there are no enum
     * fields to fill.
     */
    private void initFields() {
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes start (tag 8) and then end (tag 16), each only when set; a range with neither set
     * serializes to zero bytes.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasRangeStartTimeUtcSecs()) {
        output.writeInt32(1, getRangeStartTimeUtcSecs());
      }
      if (hasRangeEndTimeUtcSecs()) {
        output.writeInt32(2, getRangeEndTimeUtcSecs());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: a start of 100 and an end of 200 need 1 tag byte each plus 1 and 2 value bytes, so
     * 2 + 3 = 5 bytes. A negative time costs 1 + 10 = 11 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasRangeStartTimeUtcSecs()) {
        size += CodedOutputStream.computeInt32Size(1, getRangeStartTimeUtcSecs());
      }
      if (hasRangeEndTimeUtcSecs()) {
        size += CodedOutputStream.computeInt32Size(2, getRangeEndTimeUtcSecs());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * The parse overloads mirror those of FilterOptions: a fresh builder, mergeFrom, then
     * buildParsed.
     */
    public static TimeRange parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static TimeRange parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static TimeRange parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static TimeRange parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static TimeRange parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static TimeRange parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static TimeRange parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static TimeRange parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(TimeRange prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Same lifecycle as FilterOptions.Builder; with no repeated fields there is nothing to freeze
     * at build time.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<TimeRange, Builder> {
      private TimeRange result;

      // Construct using TimeRange.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new TimeRange();
        return builder;
      }

      protected TimeRange internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        // A new instance clears both flags and values together.
        result = new TimeRange();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public TimeRange getDefaultInstanceForType() {
        return TimeRange.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public TimeRange build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private TimeRange buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public TimeRange buildPartial() {
        return buildPartialTyped();
      }

      /**
       * Only hands over the instance and drops the builder's reference; there are no lists to
       * wrap.
       */
      public TimeRange buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        TimeRange returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Each time is copied only if it is set in other. Merging a range that has only an end into
       * one that has only a start therefore yields both.
       */
      public Builder mergeFrom(TimeRange other) {
        if (other == TimeRange.getDefaultInstance()) return this;
        if (other.hasRangeStartTimeUtcSecs()) {
          setRangeStartTimeUtcSecs(other.getRangeStartTimeUtcSecs());
        }
        if (other.hasRangeEndTimeUtcSecs()) {
          setRangeEndTimeUtcSecs(other.getRangeEndTimeUtcSecs());
        }
        return this;
      }

      /**
       * Tag 8 is field 1 and tag 16 is field 2, both varints. Any other tag is skipped, and the
       * last value seen for each field wins.
       */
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
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            case 8: {
              setRangeStartTimeUtcSecs(input.readInt32());
              break;
            }
            case 16: {
              setRangeEndTimeUtcSecs(input.readInt32());
              break;
            }
          }
        }
      }

      // optional int32 range_start_time_utc_secs = 1;
      public Builder setRangeStartTimeUtcSecs(int value) {
        // Any int32 is accepted, and setting 0 still makes the field present.
        result.hasRangeStartTimeUtcSecs = true;
        result.rangeStartTimeUtcSecs_ = value;
        return this;
      }
      public Builder clearRangeStartTimeUtcSecs() {
        result.hasRangeStartTimeUtcSecs = false;
        result.rangeStartTimeUtcSecs_ = 0;
        return this;
      }

      // optional int32 range_end_time_utc_secs = 2;
      public Builder setRangeEndTimeUtcSecs(int value) {
        result.hasRangeEndTimeUtcSecs = true;
        result.rangeEndTimeUtcSecs_ = value;
        return this;
      }
      /**
       * Restores 0 and clears the flag, so the end time is left out when serializing.
       */
      public Builder clearRangeEndTimeUtcSecs() {
        result.hasRangeEndTimeUtcSecs = false;
        result.rangeEndTimeUtcSecs_ = 0;
        return this;
      }
    }

    static {
      // Same order as the other messages: create the no-init instance, make sure Common is
      // initialized, then run the empty initFields.
      defaultInstance = new TimeRange(true);
      Common.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Message with three optional doubles. Each is written as a fixed 8-byte value, and an absent
   * field reads as 0.0 while its has-method returns false.
   */
  public static final class ComputedRating extends GeneratedMessageLite {
    // Use ComputedRating.newBuilder() to construct.
    private ComputedRating() {
      initFields();
    }
    /**
     * Skips initFields; used only for the default instance.
     */
    private ComputedRating(boolean noInit) {}

    private static final ComputedRating defaultInstance;
    public static ComputedRating getDefaultInstance() {
      return defaultInstance;
    }

    public ComputedRating getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional double predicted_score = 1;
    public static final int PREDICTED_SCORE_FIELD_NUMBER = 1;
    /**
     * The flag is the only way to tell a predicted score of exactly 0.0 apart from no score at
     * all.
     */
    private boolean hasPredictedScore;
    private double predictedScore_ = 0D;
    public boolean hasPredictedScore() { return hasPredictedScore; }
    public double getPredictedScore() { return predictedScore_; }

    // optional double confidence = 2;
    public static final int CONFIDENCE_FIELD_NUMBER = 2;
    private boolean hasConfidence;
    private double confidence_ = 0D;
    public boolean hasConfidence() { return hasConfidence; }
    public double getConfidence() { return confidence_; }

    // optional double global_score = 3;
    public static final int GLOBAL_SCORE_FIELD_NUMBER = 3;
    private boolean hasGlobalScore;
    private double globalScore_ = 0D;
    public boolean hasGlobalScore() { return hasGlobalScore; }
    public double getGlobalScore() { return globalScore_; }

    private void initFields() {
    }
    /**
     * No required fields, so this is always true.
     */
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Every set double costs exactly 9 bytes, 1 tag byte plus 8 value bytes, whatever its value.
     * With all three set the message is 27 bytes.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasPredictedScore()) {
        output.writeDouble(1, getPredictedScore());
      }
      if (hasConfidence()) {
        output.writeDouble(2, getConfidence());
      }
      if (hasGlobalScore()) {
        output.writeDouble(3, getGlobalScore());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Uses fixed-width sizes, so the result depends only on which flags are set, not on the
     * values.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasPredictedScore()) {
        size += CodedOutputStream.computeDoubleSize(1, getPredictedScore());
      }
      if (hasConfidence()) {
        size += CodedOutputStream.computeDoubleSize(2, getConfidence());
      }
      if (hasGlobalScore()) {
        size += CodedOutputStream.computeDoubleSize(3, getGlobalScore());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Same parse path as the other messages; the input may contain fields in any order.
     */
    public static ComputedRating parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ComputedRating parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static ComputedRating parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ComputedRating parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static ComputedRating parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ComputedRating parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static ComputedRating parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ComputedRating parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ComputedRating prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<ComputedRating, Builder> {
      /**
       * Holds the mutable message until build hands it over; it is null afterwards.
       */
      private ComputedRating result;

      // Construct using ComputedRating.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new ComputedRating();
        return builder;
      }

      protected ComputedRating internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        // Swapping in a new instance clears all three flags at once.
        result = new ComputedRating();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public ComputedRating getDefaultInstanceForType() {
        return ComputedRating.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public ComputedRating build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private ComputedRating buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public ComputedRating buildPartial() {
        return buildPartialTyped();
      }

      /**
       * No repeated fields, so building only transfers the instance.
       */
      public ComputedRating buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        ComputedRating returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Copies each double only when its flag is set in other, overwriting any value here.
       */
      public Builder mergeFrom(ComputedRating other) {
        if (other == ComputedRating.getDefaultInstance()) return this;
        if (other.hasPredictedScore()) {
          setPredictedScore(other.getPredictedScore());
        }
        if (other.hasConfidence()) {
          setConfidence(other.getConfidence());
        }
        if (other.hasGlobalScore()) {
          setGlobalScore(other.getGlobalScore());
        }
        return this;
      }

      /**
       * Doubles use wire type 1 (fixed 64-bit), so the tags are 9, 17 and 25 (field times 8 plus
       * 1). A double sent with any other wire type does not match and is skipped as unknown.
       */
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
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            case 9: {
              setPredictedScore(input.readDouble());
              break;
            }
            case 17: {
              setConfidence(input.readDouble());
              break;
            }
            case 25: {
              setGlobalScore(input.readDouble());
              break;
            }
          }
        }
      }

      // optional double predicted_score = 1;
      public Builder setPredictedScore(double value) {
        // The value is stored as given, NaN and infinities included; there is no range check.
        result.hasPredictedScore = true;
        result.predictedScore_ = value;
        return this;
      }
      public Builder clearPredictedScore() {
        result.hasPredictedScore = false;
        result.predictedScore_ = 0D;
        return this;
      }

      // optional double confidence = 2;
      public Builder setConfidence(double value) {
        result.hasConfidence = true;
        result.confidence_ = value;
        return this;
      }
      public Builder clearConfidence() {
        result.hasConfidence = false;
        result.confidence_ = 0D;
        return this;
      }

      // optional double global_score = 3;
      public Builder setGlobalScore(double value) {
        result.hasGlobalScore = true;
        result.globalScore_ = value;
        return this;
      }
      public Builder clearGlobalScore() {
        result.hasGlobalScore = false;
        result.globalScore_ = 0D;
        return this;
      }
    }

    static {
      defaultInstance = new ComputedRating(true);
      Common.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Message holding a user's score with an int64 timestamp, an ignored flag and a mode enum that
   * defaults to FIVE_STAR_RATING. Score is a plain int32, and nothing here limits it to any range.
   */
  public static final class UserRating extends GeneratedMessageLite {
    // Use UserRating.newBuilder() to construct.
    private UserRating() {
      initFields();
    }
    /**
     * Skips initFields, which the static block runs afterwards for the default instance.
     */
    private UserRating(boolean noInit) {}

    private static final UserRating defaultInstance;
    public static UserRating getDefaultInstance() {
      return defaultInstance;
    }

    public UserRating getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional int32 score = 1;
    public static final int SCORE_FIELD_NUMBER = 1;
    private boolean hasScore;
    /**
     * A negative score is serialized sign-extended and takes 10 value bytes.
     */
    private int score_ = 0;
    public boolean hasScore() { return hasScore; }
    public int getScore() { return score_; }

    // optional int64 timestamp = 2;
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    private boolean hasTimestamp;
    private long timestamp_ = 0L;
    public boolean hasTimestamp() { return hasTimestamp; }
    public long getTimestamp() { return timestamp_; }

    // optional bool ignored = 3;
    public static final int IGNORED_FIELD_NUMBER = 3;
    private boolean hasIgnored;
    private boolean ignored_ = false;
    public boolean hasIgnored() { return hasIgnored; }
    public boolean getIgnored() { return ignored_; }

    // optional ChuckRatingMode mode = 4;
    public static final int MODE_FIELD_NUMBER = 4;
    private boolean hasMode;
    /**
     * Filled by initFields, so a message parsed without field 4 still reports FIVE_STAR_RATING
     * while hasMode is false.
     */
    private ChuckRatingMode mode_;
    public boolean hasMode() { return hasMode; }
    public ChuckRatingMode getMode() { return mode_; }

    /**
     * The only field needing a runtime default, because enum fields have no initializer.
     */
    private void initFields() {
      mode_ = ChuckRatingMode.FIVE_STAR_RATING;
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Example: with score 4 and ignored false set, the output is tag 8, value 4, tag 24, value 0,
     * four bytes in all. The explicit false is written because its flag is set.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasScore()) {
        output.writeInt32(1, getScore());
      }
      if (hasTimestamp()) {
        output.writeInt64(2, getTimestamp());
      }
      if (hasIgnored()) {
        output.writeBool(3, getIgnored());
      }
      if (hasMode()) {
        output.writeEnum(4, getMode().getNumber());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * The timestamp uses the int64 size, so a negative timestamp costs 10 value bytes; the bool
     * and a mode of 1 each cost 2 bytes with their tags.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasScore()) {
        size += CodedOutputStream.computeInt32Size(1, getScore());
      }
      if (hasTimestamp()) {
        size += CodedOutputStream.computeInt64Size(2, getTimestamp());
      }
      if (hasIgnored()) {
        size += CodedOutputStream.computeBoolSize(3, getIgnored());
      }
      if (hasMode()) {
        size += CodedOutputStream.computeEnumSize(4, getMode().getNumber());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static UserRating parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static UserRating parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static UserRating parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static UserRating parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static UserRating parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static UserRating parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static UserRating parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static UserRating parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(UserRating prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<UserRating, Builder> {
      /**
       * Same lifecycle as the other builders: one mutable instance, handed over and dropped at
       * build.
       */
      private UserRating result;

      // Construct using UserRating.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new UserRating();
        return builder;
      }

      protected UserRating internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new UserRating();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public UserRating getDefaultInstanceForType() {
        return UserRating.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public UserRating build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private UserRating buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public UserRating buildPartial() {
        return buildPartialTyped();
      }

      /**
       * No lists to freeze; only the ownership of the instance moves.
       */
      public UserRating buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        UserRating returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Copies score, timestamp, ignored and mode only where set in other, so unset fields here
       * keep their current values.
       */
      public Builder mergeFrom(UserRating other) {
        if (other == UserRating.getDefaultInstance()) return this;
        if (other.hasScore()) {
          setScore(other.getScore());
        }
        if (other.hasTimestamp()) {
          setTimestamp(other.getTimestamp());
        }
        if (other.hasIgnored()) {
          setIgnored(other.getIgnored());
        }
        if (other.hasMode()) {
          setMode(other.getMode());
        }
        return this;
      }

      /**
       * Tags 8, 16 and 24 are varint fields 1 to 3, and tag 32 is the mode enum. Each set replaces
       * the earlier value, while other tags are skipped.
       */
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
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            case 8: {
              setScore(input.readInt32());
              break;
            }
            case 16: {
              setTimestamp(input.readInt64());
              break;
            }
            case 24: {
              setIgnored(input.readBool());
              break;
            }
            case 32: {
              // An unknown mode number is consumed and dropped, leaving any earlier mode and its
              // flag in place.
              int rawValue = input.readEnum();
              ChuckRatingMode value = ChuckRatingMode.valueOf(rawValue);
              if (value != null) {
                setMode(value);
              }
              break;
            }
          }
        }
      }

      // optional int32 score = 1;
      public Builder setScore(int value) {
        result.hasScore = true;
        result.score_ = value;
        return this;
      }
      public Builder clearScore() {
        result.hasScore = false;
        result.score_ = 0;
        return this;
      }

      // optional int64 timestamp = 2;
      public Builder setTimestamp(long value) {
        result.hasTimestamp = true;
        result.timestamp_ = value;
        return this;
      }
      public Builder clearTimestamp() {
        result.hasTimestamp = false;
        result.timestamp_ = 0L;
        return this;
      }

      // optional bool ignored = 3;
      public Builder setIgnored(boolean value) {
        // Marks the field present for both true and false.
        result.hasIgnored = true;
        result.ignored_ = value;
        return this;
      }
      public Builder clearIgnored() {
        result.hasIgnored = false;
        result.ignored_ = false;
        return this;
      }

      // optional ChuckRatingMode mode = 4;
      public Builder setMode(ChuckRatingMode value) {
        // Null is rejected; clearMode unsets the field and restores FIVE_STAR_RATING.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMode = true;
        result.mode_ = value;
        return this;
      }
      public Builder clearMode() {
        result.hasMode = false;
        result.mode_ = ChuckRatingMode.FIVE_STAR_RATING;
        return this;
      }
    }

    static {
      // The default instance gets FIVE_STAR_RATING from initFields after Common has been
      // initialized.
      defaultInstance = new UserRating(true);
      Common.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Message recording one view: a string id, an int64 timestamp and a string station id. Both
   * strings start with the value from their declaration, and their setters reject null.
   */
  public static final class ContentView extends GeneratedMessageLite {
    // Use ContentView.newBuilder() to construct.
    private ContentView() {
      initFields();
    }
    /**
     * Skips initFields; used only by the static block below.
     */
    private ContentView(boolean noInit) {}

    private static final ContentView defaultInstance;
    public static ContentView getDefaultInstance() {
      return defaultInstance;
    }

    public ContentView getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional string id = 1;
    public static final int ID_FIELD_NUMBER = 1;
    private boolean hasId;
    private String id_ = "";
    /**
     * Presence comes from the flag, not from the string's content, so any id set explicitly is
     * serialized.
     */
    public boolean hasId() { return hasId; }
    public String getId() { return id_; }

    // optional int64 timestamp = 2;
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    private boolean hasTimestamp;
    private long timestamp_ = 0L;
    public boolean hasTimestamp() { return hasTimestamp; }
    public long getTimestamp() { return timestamp_; }

    // optional string station_id = 3;
    public static final int STATION_ID_FIELD_NUMBER = 3;
    private boolean hasStationId;
    private String stationId_ = "";
    public boolean hasStationId() { return hasStationId; }
    public String getStationId() { return stationId_; }

    private void initFields() {
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Strings are written as a tag, a byte length, then UTF-8 bytes. An id of "abc", for example,
     * takes 1 + 1 + 3 = 5 bytes.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasId()) {
        output.writeString(1, getId());
      }
      if (hasTimestamp()) {
        output.writeInt64(2, getTimestamp());
      }
      if (hasStationId()) {
        output.writeString(3, getStationId());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * String sizes depend on the UTF-8 byte count, not the char count, so characters outside ASCII
     * add more than one byte each.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasId()) {
        size += CodedOutputStream.computeStringSize(1, getId());
      }
      if (hasTimestamp()) {
        size += CodedOutputStream.computeInt64Size(2, getTimestamp());
      }
      if (hasStationId()) {
        size += CodedOutputStream.computeStringSize(3, getStationId());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static ContentView parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ContentView parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static ContentView parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ContentView parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static ContentView parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ContentView parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static ContentView parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ContentView parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ContentView prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<ContentView, Builder> {
      /**
       * Holds the mutable view until build; it is null afterwards.
       */
      private ContentView result;

      // Construct using ContentView.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new ContentView();
        return builder;
      }

      protected ContentView internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new ContentView();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public ContentView getDefaultInstanceForType() {
        return ContentView.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public ContentView build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private ContentView buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public ContentView buildPartial() {
        return buildPartialTyped();
      }

      /**
       * Transfers the instance. Strings are immutable, so there is nothing to freeze.
       */
      public ContentView buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        ContentView returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Copies id, timestamp and station id only where set in other; the string references are
       * shared, which is harmless for immutable Strings.
       */
      public Builder mergeFrom(ContentView other) {
        if (other == ContentView.getDefaultInstance()) return this;
        if (other.hasId()) {
          setId(other.getId());
        }
        if (other.hasTimestamp()) {
          setTimestamp(other.getTimestamp());
        }
        if (other.hasStationId()) {
          setStationId(other.getStationId());
        }
        return this;
      }

      /**
       * Tags 10 and 26 are length-delimited fields 1 and 3 (field times 8 plus 2), and tag 16 is
       * the varint timestamp. Other tags are skipped.
       */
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
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            case 10: {
              // readString decodes the length-prefixed bytes as UTF-8 before the value is stored.
              setId(input.readString());
              break;
            }
            case 16: {
              setTimestamp(input.readInt64());
              break;
            }
            case 26: {
              setStationId(input.readString());
              break;
            }
          }
        }
      }

      // optional string id = 1;
      public Builder setId(String value) {
        // Null is rejected; clearId is the way to unset the id.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasId = true;
        result.id_ = value;
        return this;
      }
      public Builder clearId() {
        result.hasId = false;
        result.id_ = "";
        return this;
      }

      // optional int64 timestamp = 2;
      public Builder setTimestamp(long value) {
        result.hasTimestamp = true;
        result.timestamp_ = value;
        return this;
      }
      public Builder clearTimestamp() {
        result.hasTimestamp = false;
        result.timestamp_ = 0L;
        return this;
      }

      // optional string station_id = 3;
      public Builder setStationId(String value) {
        // Null is rejected; clearStationId resets the value and the flag.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasStationId = true;
        result.stationId_ = value;
        return this;
      }
      public Builder clearStationId() {
        result.hasStationId = false;
        result.stationId_ = "";
        return this;
      }
    }

    static {
      // Same static order as the other messages; initFields has nothing to fill here.
      defaultInstance = new ContentView(true);
      Common.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Message with no fields. It serializes to zero bytes, and parsing consumes and discards
   * whatever fields the input holds.
   */
  public static final class ContentSave extends GeneratedMessageLite {
    // Use ContentSave.newBuilder() to construct.
    private ContentSave() {
      initFields();
    }
    /**
     * Skips initFields, which is empty here anyway.
     */
    private ContentSave(boolean noInit) {}

    private static final ContentSave defaultInstance;
    public static ContentSave getDefaultInstance() {
      return defaultInstance;
    }

    public ContentSave getDefaultInstanceForType() {
      return defaultInstance;
    }

    private void initFields() {
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Only caches the size, which is always 0; nothing is written.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
    }

    private int memoizedSerializedSize = -1;
    /**
     * Always 0, computed once and then returned from the cache.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Any well-formed input parses to an empty message, whatever fields it contains.
     */
    public static ContentSave parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ContentSave parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static ContentSave parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ContentSave parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static ContentSave parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ContentSave parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static ContentSave parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ContentSave parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ContentSave prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<ContentSave, Builder> {
      /**
       * Holds the empty instance until build; setters do not exist, so only clear, merge and build
       * touch it.
       */
      private ContentSave result;

      // Construct using ContentSave.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new ContentSave();
        return builder;
      }

      protected ContentSave internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new ContentSave();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public ContentSave getDefaultInstanceForType() {
        return ContentSave.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public ContentSave build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private ContentSave buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public ContentSave buildPartial() {
        return buildPartialTyped();
      }

      /**
       * Transfers the instance and drops the builder's reference.
       */
      public ContentSave buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        ContentSave returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * There is nothing to copy, so the result is the same whether or not other is the default
       * instance.
       */
      public Builder mergeFrom(ContentSave other) {
        if (other == ContentSave.getDefaultInstance()) return this;
        return this;
      }

      /**
       * Every nonzero tag takes the skip path. The loop ends at end of input (tag 0) or when
       * parseUnknownField returns false at an end-group tag.
       */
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
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
          }
        }
      }
    }

    static {
      // The default instance used by getDefaultInstance and by the identity check in
      // Builder.mergeFrom.
      defaultInstance = new ContentSave(true);
      Common.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Empty body. When the message static blocks call it, its only effect is to make sure Common has
   * been initialized.
   */
  public static void internalForceInit() {}
}
