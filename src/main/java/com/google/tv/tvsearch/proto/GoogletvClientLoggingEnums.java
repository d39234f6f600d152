/*
 * Declares six protocol buffer lite enums, each pairing a constant with a wire number. Every enum
 * follows one pattern: the constructor stores a declaration index and a wire value, getNumber
 * returns the value, and valueOf(int) maps a wire value back to its constant or to null. A static
 * EnumLiteMap wraps valueOf so that protobuf lite code can look constants up by number. The outer
 * class holds no state, and its two static hooks have empty bodies.
 */
package com.google.tv.tvsearch.proto;

public final class GoogletvClientLoggingEnums {
  /**
   * Private, so code outside this class cannot create instances; the class only holds the nested
   * enums.
   */
  private GoogletvClientLoggingEnums() {}
  /**
   * Has an empty body, so nothing is ever added to the given registry.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Has an empty body; a call only makes the JVM load and initialize this class.
   */
  public static void internalForceInit() {
  }
  /**
   * The wire numbers are not contiguous: the ALF_ constants use 1 to 9 and the MINIALF_ constants
   * jump to 31 to 36. As a result the index and the value differ, for example MINIALF_PLAY has
   * index 9 and value 31.
   */
  public enum NavigationActionType
      implements com.google.protobuf.Internal.EnumLite {
    ALF_BACK_PRESSED(0, 1),
    ALF_PLAY(1, 2),
    ALF_SHOW_ENTITY_PAGE(2, 3),
    ALF_EXPAND_SHELF(3, 4),
    ALF_SWITCH_TAB(4, 5),
    ALF_SCREEN_DISPOSED(5, 6),
    ALF_SELECT_SOURCE(6, 7),
    ALF_SHOW_RELATED(7, 8),
    ALF_BACK_TO_ALL_ITEMS(8, 9),
    MINIALF_PLAY(9, 31),
    MINIALF_SHOW_ENTITY_PAGE(10, 32),
    MINIALF_SCREEN_DISPOSED(11, 33),
    MINIALF_FULLSCREEN_ALF_STARTED(12, 34),
    MINIALF_DVR_MENU(13, 35),
    MINIALF_CHANNEL_GUIDE(14, 36),
    ;
    
    
    /**
     * Returns the wire value, not the ordinal; for ALF_PLAY that is 2, while its ordinal is 1.
     */
    public final int getNumber() { return value; }
    
    /**
     * Maps a wire value back to its constant. Numbers in the gap from 10 to 30, as well as 0,
     * negative numbers and anything above 36, return null, so callers must handle an unknown
     * value.
     */
    public static NavigationActionType valueOf(int value) {
      switch (value) {
        case 1: return ALF_BACK_PRESSED;
        case 2: return ALF_PLAY;
        case 3: return ALF_SHOW_ENTITY_PAGE;
        case 4: return ALF_EXPAND_SHELF;
        case 5: return ALF_SWITCH_TAB;
        case 6: return ALF_SCREEN_DISPOSED;
        case 7: return ALF_SELECT_SOURCE;
        case 8: return ALF_SHOW_RELATED;
        case 9: return ALF_BACK_TO_ALL_ITEMS;
        case 31: return MINIALF_PLAY;
        case 32: return MINIALF_SHOW_ENTITY_PAGE;
        case 33: return MINIALF_SCREEN_DISPOSED;
        case 34: return MINIALF_FULLSCREEN_ALF_STARTED;
        case 35: return MINIALF_DVR_MENU;
        case 36: return MINIALF_CHANNEL_GUIDE;
        default: return null;
      }
    }
    
    /**
     * Exposes the lookup table that protobuf lite code uses to turn parsed numbers into constants.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<NavigationActionType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Delegates to valueOf, so a lookup through this map gives the same null result for unknown
     * numbers.
     */
    private static com.google.protobuf.Internal.EnumLiteMap<NavigationActionType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<NavigationActionType>() {
            public NavigationActionType findValueByNumber(int number) {
              return NavigationActionType.valueOf(number);
            }
          };
    
    /**
     * The position in the declaration list, which equals the ordinal for every constant here.
     */
    private final int index;
    /**
     * The number used on the wire. Each value must stay unique and must match its case in the
     * switch in valueOf.
     */
    private final int value;
    
    /**
     * Called only by the constant declarations above, each of which passes its index and its wire
     * value.
     */
    private NavigationActionType(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }
  
  /**
   * The wire values run from 1 to 6 with no gaps, each one more than its index; for example SERIES
   * has index 4 and value 5.
   */
  public enum ContentType
      implements com.google.protobuf.Internal.EnumLite {
    MOVIE(0, 1),
    EPISODE(1, 2),
    EVENT(2, 3),
    CLIP(3, 4),
    SERIES(4, 5),
    CHANNEL(5, 6),
    ;
    
    
    public final int getNumber() { return value; }
    
    /**
     * Returns null for 0, for negative numbers and for anything above 6.
     */
    public static ContentType valueOf(int value) {
      switch (value) {
        case 1: return MOVIE;
        case 2: return EPISODE;
        case 3: return EVENT;
        case 4: return CLIP;
        case 5: return SERIES;
        case 6: return CHANNEL;
        default: return null;
      }
    }
    
    public static com.google.protobuf.Internal.EnumLiteMap<ContentType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Resolves numbers through valueOf, so it accepts the same six values.
     */
    private static com.google.protobuf.Internal.EnumLiteMap<ContentType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ContentType>() {
            public ContentType findValueByNumber(int number) {
              return ContentType.valueOf(number);
            }
          };
    
    private final int index;
    private final int value;
    
    private ContentType(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }
  
  /**
   * The ALF_ constants use 1 and 2, while MINIALF_SHELF jumps to 31, so its index of 2 and its
   * value of 31 differ.
   */
  public enum PositionType
      implements com.google.protobuf.Internal.EnumLite {
    ALF_GRID(0, 1),
    ALF_SHELF(1, 2),
    MINIALF_SHELF(2, 31),
    ;
    
    
    public final int getNumber() { return value; }
    
    /**
     * Only 1, 2 and 31 resolve; any other number, such as 3, returns null.
     */
    public static PositionType valueOf(int value) {
      switch (value) {
        case 1: return ALF_GRID;
        case 2: return ALF_SHELF;
        case 31: return MINIALF_SHELF;
        default: return null;
      }
    }
    
    public static com.google.protobuf.Internal.EnumLiteMap<PositionType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<PositionType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<PositionType>() {
            public PositionType findValueByNumber(int number) {
              return PositionType.valueOf(number);
            }
          };
    
    private final int index;
    private final int value;
    
    private PositionType(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }
  
  /**
   * The values run from 1 to 3 for the ALF_ constants, plus 31 for the single MINIALF_ constant.
   */
  public enum BrowseActionType
      implements com.google.protobuf.Internal.EnumLite {
    ALF_DISPLAY_POSTER(0, 1),
    ALF_SHOW_HOVERCARD(1, 2),
    ALF_SHOW_ITEM_MENU(2, 3),
    MINIALF_DISPLAY_POSTER(3, 31),
    ;
    
    
    public final int getNumber() { return value; }
    
    /**
     * Only 1, 2, 3 and 31 resolve; everything else returns null.
     */
    public static BrowseActionType valueOf(int value) {
      switch (value) {
        case 1: return ALF_DISPLAY_POSTER;
        case 2: return ALF_SHOW_HOVERCARD;
        case 3: return ALF_SHOW_ITEM_MENU;
        case 31: return MINIALF_DISPLAY_POSTER;
        default: return null;
      }
    }
    
    public static com.google.protobuf.Internal.EnumLiteMap<BrowseActionType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<BrowseActionType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<BrowseActionType>() {
            public BrowseActionType findValueByNumber(int number) {
              return BrowseActionType.valueOf(number);
            }
          };
    
    private final int index;
    private final int value;
    
    private BrowseActionType(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }
  
  /**
   * The numbers fall into three bands: the GOOGLE_TV_ constants use 1 to 5, the ALF_ constants use
   * 101 to 112, and MINIALF_MAIN uses 131. For example ALF_MOVIES has index 9 and value 105.
   */
  public enum ScreenType
      implements com.google.protobuf.Internal.EnumLite {
    GOOGLE_TV_UNKNOWN(0, 1),
    GOOGLE_TV_HOME(1, 2),
    GOOGLE_TV_BROWSER(2, 3),
    GOOGLE_TV_OTHER_APP(3, 4),
    GOOGLE_TV_PLAYER(4, 5),
    ALF_LIVE_TV(5, 101),
    ALF_LIVE_TV_EXPANDED(6, 102),
    ALF_SERIES(7, 103),
    ALF_SERIES_EXPANDED(8, 104),
    ALF_MOVIES(9, 105),
    ALF_MOVIES_EXPANDED(10, 106),
    ALF_SAVED(11, 107),
    ALF_SAVED_EXPANDED(12, 108),
    ALF_SERIES_ENTITY_PAGE_DESCRIPTION(13, 109),
    ALF_SERIES_ENTITY_PAGE_EPISODES(14, 110),
    ALF_MOVIE_ENTITY_PAGE(15, 111),
    ALF_SELECT_PROVIDER(16, 112),
    MINIALF_MAIN(17, 131),
    ;
    
    
    public final int getNumber() { return value; }
    
    /**
     * Numbers between the bands, such as 6, 100 or 113, return null, as do numbers above 131.
     */
    public static ScreenType valueOf(int value) {
      switch (value) {
        case 1: return GOOGLE_TV_UNKNOWN;
        case 2: return GOOGLE_TV_HOME;
        case 3: return GOOGLE_TV_BROWSER;
        case 4: return GOOGLE_TV_OTHER_APP;
        case 5: return GOOGLE_TV_PLAYER;
        case 101: return ALF_LIVE_TV;
        case 102: return ALF_LIVE_TV_EXPANDED;
        case 103: return ALF_SERIES;
        case 104: return ALF_SERIES_EXPANDED;
        case 105: return ALF_MOVIES;
        case 106: return ALF_MOVIES_EXPANDED;
        case 107: return ALF_SAVED;
        case 108: return ALF_SAVED_EXPANDED;
        case 109: return ALF_SERIES_ENTITY_PAGE_DESCRIPTION;
        case 110: return ALF_SERIES_ENTITY_PAGE_EPISODES;
        case 111: return ALF_MOVIE_ENTITY_PAGE;
        case 112: return ALF_SELECT_PROVIDER;
        case 131: return MINIALF_MAIN;
        default: return null;
      }
    }
    
    public static com.google.protobuf.Internal.EnumLiteMap<ScreenType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Shares valueOf with the switch above, so the map and direct calls agree on every number.
     */
    private static com.google.protobuf.Internal.EnumLiteMap<ScreenType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ScreenType>() {
            public ScreenType findValueByNumber(int number) {
              return ScreenType.valueOf(number);
            }
          };
    
    private final int index;
    private final int value;
    
    private ScreenType(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }
  
  /**
   * The wire values start at 2, not 1, so no constant has the value 1. For the ALF_ constants the
   * value is the index plus two, for example ALF_ENTITY_PAGE has index 1 and value 3.
   */
  public enum ScreenBuildingBlockType
      implements com.google.protobuf.Internal.EnumLite {
    ALF_GENERIC_PROGRAM_LIST(0, 2),
    ALF_ENTITY_PAGE(1, 3),
    ALF_RELATED_LIST(2, 4),
    ALF_EPISODE_LIST(3, 5),
    ALF_PROVIDER_LIST(4, 6),
    MINIALF_GENERIC_PROGRAM_LIST(5, 31),
    ;
    
    
    public final int getNumber() { return value; }
    
    /**
     * Here 1 is not a valid value and returns null, as do the numbers from 7 to 30.
     */
    public static ScreenBuildingBlockType valueOf(int value) {
      switch (value) {
        case 2: return ALF_GENERIC_PROGRAM_LIST;
        case 3: return ALF_ENTITY_PAGE;
        case 4: return ALF_RELATED_LIST;
        case 5: return ALF_EPISODE_LIST;
        case 6: return ALF_PROVIDER_LIST;
        case 31: return MINIALF_GENERIC_PROGRAM_LIST;
        default: return null;
      }
    }
    
    public static com.google.protobuf.Internal.EnumLiteMap<ScreenBuildingBlockType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Delegates to valueOf, so an unknown number found while parsing gives null here as well.
     */
    private static com.google.protobuf.Internal.EnumLiteMap<ScreenBuildingBlockType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ScreenBuildingBlockType>() {
            public ScreenBuildingBlockType findValueByNumber(int number) {
              return ScreenBuildingBlockType.valueOf(number);
            }
          };
    
    private final int index;
    private final int value;
    
    /**
     * Stores the same index and value pair as the other enums in this file; only getNumber reads
     * the value back.
     */
    private ScreenBuildingBlockType(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }
}
