/*
 * Fetches YouTube GData XML feeds over HTTP with SAX and turns channels, playlist lists, feeds and
 * clips into DataItem trees. Each item type extends AbstractYouTubeItem. Its update method builds
 * the request url from a base url plus query flags and parses the response with a handler that
 * forwards SAX events to overridable hooks. It then calls finishParsing. Per-entry values live in
 * the mCurrent fields: startEntry clears them, the element hooks fill them, and the subclass
 * storeEntry turns a complete entry into a child Feed or Clip. convertToDataItem reads whatever
 * the last update stored.
 */
package com.google.tv.mediabrowser.dexter.service;

import android.net.Uri;
import android.util.Log;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.tv.alf.util.CsvUtil;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.dataitem.DataItem;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** API to access youtube feeds.*/
public class YouTubeApi {
  private static final String TAG = LogUtil.logTagFor(YouTubeApi.class);
  /**
   * A zero-length array passed to List.toArray makes it allocate a new array of the right size, so
   * one shared instance serves every conversion.
   */
  private static final DataItem[] DATAITEM_ARRAY = new DataItem[] {};
  /**
   * Shared by every update through getSaxFactory; each update creates its own SAXParser from it.
   */
  private final SAXParserFactory mSaxParserFactory;

  public YouTubeApi() {
    mSaxParserFactory = SAXParserFactory.newInstance();
    // The feeds never need external entities, so keep the parser from
    // resolving them.
    setFeatureIfSupported(mSaxParserFactory,
        "http://xml.org/sax/features/external-general-entities", false);
    setFeatureIfSupported(mSaxParserFactory,
        "http://xml.org/sax/features/external-parameter-entities", false);
  }

  /**
   * A parser that rejects a feature only produces a warning, so building a YouTubeApi does not
   * fail over it; both exception types lead to the same log line.
   */
  private static void setFeatureIfSupported(SAXParserFactory factory,
      String feature, boolean value) {
    try {
      factory.setFeature(feature, value);
    } catch (ParserConfigurationException e) {
      Log.w(TAG, "Cannot set parser feature: " + feature);
    } catch (SAXException e) {
      Log.w(TAG, "Cannot set parser feature: " + feature);
    }
  }

  private SAXParserFactory getSaxFactory() {
    return mSaxParserFactory;
  }

  /**
   * The name is appended as-is, without encoding, as the last path segment.
   */
  protected static String constructChannelUrl(String name) {
    return "http://gdata.youtube.com/feeds/api/users/" + name;
  }

  public static Uri getAlfUriFromDataItem(DataItem dataItem) {
    Map<String, String> metadata = dataItem.getMetadata();
    if (!metadata.containsKey("youtube_external_id") ||
        !metadata.containsKey("alfuri")) {
      return null;
    }
    // Use the alfuri as the base uri.
    Uri alfUri = Uri.parse(metadata.get("alfuri"));
    alfUri = getAlfUriFromAlfUri(
        alfUri, metadata.get("youtube_external_id"));
    return alfUri;
  }

  /**
   * appendQueryParameter adds rather than replaces, so a uri that already carries
   * youtube_external_id comes back with two copies.
   */
  public static Uri getAlfUriFromAlfUri(Uri alfUri, String externalId) {
    return alfUri.buildUpon().appendQueryParameter(
        "youtube_external_id", externalId).build();
  }

  /** Represents all the different types of youtube feeds. */
  public abstract static class AbstractYouTubeItem {
    /**
     * Base url without query flags; update builds each request from it but never changes it.
     */
    private final String mUrl;
    private String mTitle;
    private String mId;
    /**
     * True between the start and end of an entry element; decides whether id and title text goes
     * to the current entry or to the item itself.
     */
    protected boolean mInEntry;
    /**
     * Query pairs joined with "&" at each update; holds v=2 from construction, and extra params
     * join it only for the length of one call.
     */
    private final List<String> mUrlFlags;
    /**
     * Text collected since the last start element; cleared at each start and after each end.
     */
    private final StringBuilder mCharData;
    protected String mCurrentId;
    protected String mCurrentTitle;
    protected String mCurrentUrl;
    /**
     * qName of the most recently opened element; set to null at every end so text that follows a
     * closing tag is dropped.
     */
    protected String mCurrentTag;
    /**
     * Filled from feed-level openSearch tags; of the three, only the total has a getter.
     */
    protected int mOpenSearchItemsPerPage;
    protected int mOpenSearchStartIndex;
    protected int mOpenSearchTotalResults;
    /**
     * Set to -1 at each entry start to mean no countHint was seen; subclass storeEntry skips only
     * entries whose hint is exactly 0.
     */
    protected int mCurrentClipCount;
    protected String mCurrentLinkAlternateUrl;
    // Number of updates performed.
    static int mCount = 0;

    /**
     * Every item starts with the v=2 flag, so each request url carries at least one query pair.
     */
    protected AbstractYouTubeItem(String url) {
      mUrl = url;
      mInEntry = false;
      mUrlFlags = Lists.newArrayList();
      addUrlFlag("v=2");
      mCharData = new StringBuilder();
    }

    public String getUrl() {
      // Throws NullPointerException when the item was built with a null url.
      Preconditions.checkNotNull(mUrl);
      return mUrl;
    }

    protected void setTitle(String title) {
      mTitle = title;
    }

    public String getTitle() {
      return mTitle;
    }

    public String getId() {
      return mId;
    }

    protected void setId(String id) {
      mId = id;
    }

    /**
     * List.remove(Object) drops only the first equal entry, so a flag added twice keeps one copy.
     */
    protected void removeUrlFlag(String flag) {
      mUrlFlags.remove(flag);
    }

    protected void addUrlFlag(String flag) {
      mUrlFlags.add(flag);
    }

    /**
     * Feed also stores its clip count here at construction; a later update overwrites it if the
     * response has openSearch:totalResults.
     */
    protected void setTotalResults(int value) {
      mOpenSearchTotalResults = value;
    }

    public int getTotalResults() {
      return mOpenSearchTotalResults;
    }

    /** Start parsing summary data. */
    protected void startSummary() {
    }

    /** Add data to the summary. */
    protected void addToSummary(String string) {
    }

    /** Create data item. */
    public DataItem convertToDataItem() {
      // Passes null children and, through the next overload, a null subitem.
      return convertToDataItem(null);
    }

    /** Create data item with given children. */
    public DataItem convertToDataItem(List<DataItem> children) {
      return convertToDataItem(children, null);
    }

    /** Create data item with given children and subitem. */
    public abstract DataItem convertToDataItem(List<DataItem> children,
        AbstractYouTubeItem subitem);

    /** Start query on the youtube feed. */
    public boolean update(YouTubeApi api)
        throws ParserConfigurationException, SAXException {
      return update(api, null);
    }

    /** Start query on the youtube feed. */
    public boolean update(YouTubeApi api, Map<String, String> extraParams)
        throws ParserConfigurationException, SAXException {
      // The handler is new per call but writes into this item's fields, so anything not reset in
      // startParsing or startEntry keeps its value from earlier calls.
      DefaultHandler handler = createSaxHandler();
      SAXParser xmlParser = api.getSaxFactory().newSAXParser();

      // Construct full url for search.
      String fullUrl = mUrl;
      // Null params become an empty map so the add and remove loops below do nothing.
      if (extraParams == null) {
        extraParams = Maps.newHashMap();
      }
      // Add extra params to the url.
      for (String key : extraParams.keySet()) {
        // Each extra param joins mUrlFlags only for this call and is removed again below, so
        // repeated updates don't pile up flags. The pair is formatted as key=value with both parts
        // URL encoded.
        addUrlFlag(String.format("%s=%s", Uri.encode(key), Uri.encode(extraParams.get(key))));
      }
      // Example: mUrl ".../users/bob" with flags [v=2, max-results=5] gives
      // ".../users/bob?v=2&max-results=5"; if mUrl already has a "?", the flags follow an "&"
      // instead.
      if (!mUrlFlags.isEmpty()) {
        if (fullUrl.contains("?")) {
          fullUrl += "&";
        } else {
          fullUrl += "?";
        }
        fullUrl += Joiner.on("&").join(mUrlFlags);
      }
      // Remove extra params from the url flags.
      for (String key : extraParams.keySet()) {
        // The removal rebuilds the exact string that was added so that List.remove finds it.
        removeUrlFlag(String.format("%s=%s", Uri.encode(key), Uri.encode(extraParams.get(key))));
      }
      // Only an IOException from fetching or reading marks failure; a SAXException leaves the
      // method, skipping finishParsing and the counter.
      boolean succeed = true;
      try {
        Log.d(TAG, "Parse url: " + fullUrl);
        xmlParser.parse(fullUrl, handler);
      } catch (IOException ex) {
        Log.e(TAG, "Cannot parse url: " + fullUrl);
        succeed = false;
      }

      // Runs after an IOException as well, with whatever was parsed before the failure.
      finishParsing(api);
      // mCount is static, so it counts updates across all items of every type.
      mCount++;
      return succeed;
    }

    private DefaultHandler createSaxHandler() {
      // Each SAX event is forwarded to a protected method so subclasses can add handling while
      // calling super.
      return new DefaultHandler() {
        @Override
        public void startDocument() throws SAXException {
          mCurrentTag = null;
          // startParsing is the hook where subclasses clear the lists they fill during a parse.
          startParsing();
        }

        @Override
        public void characters(char[] ch, int start, int length)
            throws SAXException {
          parseCharacterData(ch, start, length);
        }

        @Override
        public void endElement(String uri, String name, String localName)
            throws SAXException {
          // DefaultHandler passes (uri, localName, qName) in that order, so the third argument
          // here is the qName that parseEndElement compares against.
          parseEndElement(uri, name, localName);
          mCurrentTag = null;
        }

        @Override
        public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
          parseStartElement(uri, localName, qName, attributes);
        }
      };
    }

    protected void parseStartElement(
        String uri, String localName, String qName, Attributes attributes) {
      // The qName keeps its prefix, such as "openSearch:totalResults", and processCharData matches
      // on that full string.
      mCurrentTag = qName;
      // A Channel never starts an entry, so its mInEntry stays false; the id and title inside its
      // entry element go to setId and setTitle, and the summary, content and link branches are not
      // reached.
      if ("entry".equals(qName) &&
          !(this instanceof YouTubeApi.Channel)) {
        startEntry();
      }
      if (mInEntry) {
        if ("summary".equals(qName)) {
          startSummary();
        } else if ("content".equals(qName)) {
          // The content src becomes the entry url only when the type attribute contains
          // "type=feed".
          String contentType = attributes.getValue("type");
          if (contentType.contains("type=feed")) {
            mCurrentUrl = attributes.getValue("src");
          }
        } else if ("link".equals(qName)) {
          String linkRel = attributes.getValue("rel");
          if (linkRel != null) {
            if ("alternate".equals(linkRel)) {
              String altUrl = attributes.getValue("href");
              if (altUrl != null && !altUrl.isEmpty()) {
                mCurrentLinkAlternateUrl = altUrl;
              }
            }
          }
        }
      }
      // Clear the character data for the tag.
      mCharData.setLength(0);
    }

    protected void parseEndElement(String uri, String localName, String qName) {
      // Runs before the entry check so that the entry's last text element is stored before
      // storeEntry reads the current fields.
      processCharData();
      if ("entry".equals(qName)) {
        /* Only write entries if they have id, title, and url. */
        if (mCurrentId != null && mCurrentTitle != null &&
            (mCurrentUrl != null || mCurrentLinkAlternateUrl != null)) {
          storeEntry();
        }
        // Cleared even when the entry lacked a field and storeEntry was not called.
        mInEntry = false;
      }
    }

    protected void storeEntry() {
      // Subclasses call this only after adding their child object.
      mInEntry = false;
    }

    protected void startEntry() {
      mInEntry = true;
      // mCurrentLinkAlternateUrl is reset here, so an entry without its own alternate link has
      // none.
      mCurrentLinkAlternateUrl = null;
      mCurrentId = null;
      mCurrentTitle = null;
      mCurrentUrl = null;
      // -1 means no yt:countHint was seen for this entry.
      mCurrentClipCount = -1;
    }

    protected void parseCharacterData(char[] ch, int start, int length) {
      // Text outside any open tag, such as whitespace after a closing tag, is ignored.
      if (mCurrentTag == null) {
        return;
      }
      mCharData.append(new String(ch, start, length));
    }

    /**
     * Routes the collected text by the current tag: id and title go to the current entry or to the
     * item depending on mInEntry, and summary text goes to addToSummary whether or not it is
     * inside an entry. Integer.parseInt throws NumberFormatException on non-numeric text, and that
     * exception propagates out of the parse.
     */
    private void processCharData() {
      if ("id".equals(mCurrentTag)) {
        String value = mCharData.toString();
        if (mInEntry) {
          mCurrentId = value;
        } else {
          setId(value);
        }
      } else if ("title".equals(mCurrentTag)) {
        String value = mCharData.toString();
        if (mInEntry) {
          mCurrentTitle = value;
        } else {
          setTitle(value);
        }
      } else if ("yt:countHint".equals(mCurrentTag)) {
        if (mInEntry) {
          mCurrentClipCount = Integer.parseInt(mCharData.toString());
        }
      } else if ("media:description".equals(mCurrentTag)) {
        if (mInEntry) {
          setMediaDescription(mCharData.toString());
        }
      } else if ("summary".equals(mCurrentTag)) {
        addToSummary(mCharData.toString());
      } else if ("openSearch:itemsPerPage".equals(mCurrentTag)) {
        mOpenSearchItemsPerPage = Integer.parseInt(mCharData.toString());
      } else if ("openSearch:startIndex".equals(mCurrentTag)) {
        mOpenSearchStartIndex = Integer.parseInt(mCharData.toString());
      } else if ("openSearch:totalResults".equals(mCurrentTag)) {
        mOpenSearchTotalResults = Integer.parseInt(mCharData.toString());
      }
      // Clear the character data for the tag.
      mCharData.setLength(0);
    }

    protected void setMediaDescription(String string) {
    }

    protected void startParsing() {
    }

    protected void finishParsing(YouTubeApi api)
        throws ParserConfigurationException, SAXException {
    }
  }

  /** Represents a youtube channel. */
  public static class Channel extends AbstractYouTubeItem {
    /**
     * Built again on each parse from gd:feedLink elements that have a positive countHint.
     */
    private String mDescription;
    private int mSubscribersCount;
    private List<Feed> mFeeds;
    private Playlists mPlaylists;
    private String mThumbnailUrl;
    /**
     * The raw name given to the constructor, kept before it is turned into a url.
     */
    private final String mYouTubeExternalId;

    public Channel(String url) {
      super(YouTubeApi.constructChannelUrl(url));
      mYouTubeExternalId = url;
    }

    public List<Feed> getFeeds() {
      return mFeeds;
    }

    public Playlists getPlaylists() {
      return mPlaylists;
    }

    @Override
    protected void startSummary() {
      // Resets the description, so each summary element replaces the text of the one before it.
      mDescription = "";
    }

    @Override
    protected void addToSummary(String string) {
      // Summary text outside an entry arrives without startSummary having run, so this check
      // starts the description first.
      if (mDescription == null) {
        startSummary();
      }
      mDescription += string;
    }

    public String getDescription() {
      return mDescription;
    }

    public int getSubscribersCount() {
      return mSubscribersCount;
    }

    /** Process the start of an element in the xml feed. */
    @Override
    protected void parseStartElement(
        String uri, String localName, String qName, Attributes attributes) {
      /* Always process super first, then process next level. */
      super.parseStartElement(uri, localName, qName, attributes);
      // A feedLink with a countHint above zero becomes a child Feed; otherwise an href containing
      // "/playlists?" becomes the Playlists item. For example, countHint "12" adds a Feed, and
      // countHint "0" with href ".../users/bob/playlists?v=2" sets mPlaylists.
      if ("gd:feedLink".equals(qName)) {
        String countHintString = attributes.getValue("countHint");
        String href = attributes.getValue("href");
        if (countHintString != null && Integer.parseInt(countHintString) > 0) {
          Feed feed = new Feed(href);
          mFeeds.add(feed);
        } else if (href.contains("/playlists?")) {
          mPlaylists = new Playlists(href);
        }
      } else if ("yt:statistics".equals(qName)) {
        // parseInt throws when subscriberCount is missing or not numeric.
        mSubscribersCount =
            Integer.parseInt(attributes.getValue("subscriberCount"));
      } else if ("media:thumbnail".equals(qName)) {
        // When there are several thumbnails, the last one in the document wins.
        mThumbnailUrl = attributes.getValue("url");
      }
    }

    /** Process the beginning of the youtube feed. */
    @Override
    protected void startParsing() {
      super.startParsing();
      // The list is created on the first parse and cleared on later ones, so getFeeds returns null
      // before any parse has started.
      if (mFeeds == null) {
        mFeeds = Lists.newArrayList();
      }
      mFeeds.clear();
    }

    public String getThumbnailUrl() {
      return mThumbnailUrl;
    }

    /** Create data item with given children and subitem. */
    @Override
    public DataItem convertToDataItem(List<DataItem> children,
        AbstractYouTubeItem subitem) {
      Map<String, String> metadata = Maps.newHashMap();
      metadata.put("id", getId());
      metadata.put("youtube_external_id", mYouTubeExternalId);
      metadata.put("youtube_channel_url_field",
          getUrl());
      metadata.put("youtube_channel_subscribers_count",
          Integer.toString(getSubscribersCount()));
      if (getDescription() != null) {
        metadata.put("descriptions",
            CsvUtil.encodedList(getDescription()));
      }
      // Stored even when null, which HashMap permits.
      metadata.put("cturl", getThumbnailUrl());

      DataItem[] childrenArray = null;
      if (children != null) {
        childrenArray = children.toArray(DATAITEM_ARRAY);
      }
      /*
       * When a subitem is available, update the playlists count for the
       * channel with the total of uploads and playlists.
       */
      if (subitem instanceof Playlists) {
        Playlists playlists = (Playlists) subitem;
        int totalPlaylists = playlists.getPlaylistsCount();
        // Example: 30 total results on the channel and 5 playlists give "35".
        int totalChannelEntries = getTotalResults() + totalPlaylists;
        metadata.put("youtube_playlists_count",
            Integer.toString(totalChannelEntries));
      }
      // childrenArray stays null when no children were passed.
      DataItem dataItem = new DataItem(16,
          getTitle(), Uri.parse(getUrl()), childrenArray, metadata);
      return dataItem;
    }
  }

  /** Represents a playlists feed. */
  public static class Playlists extends AbstractYouTubeItem {
    /**
     * One Feed per stored entry from the most recent parse.
     */
    private List<Feed> mFeeds;

    protected Playlists(String url) {
      super(url);
    }

    /**
     * The openSearch total from the last update, or 0 before any update.
     */
    public int getPlaylistsCount() {
      return getTotalResults();
    }

    public List<Feed> getFeeds(YouTubeApi youTubeApi,
        Map<String, String> params) throws ParserConfigurationException,
        SAXException {
      // The boolean from update is dropped, so a failed fetch shows up only as a short, empty or
      // null list.
      update(youTubeApi, params);
      return mFeeds;
    }

    /** Process the beginning of the youtube feed. */
    @Override
    protected void startParsing() {
      super.startParsing();
      if (mFeeds == null) {
        mFeeds = Lists.newArrayList();
      }
      mFeeds.clear();
    }

    @Override
    protected void storeEntry() {
      // Entries with a countHint of 0 are skipped; entries with no hint (-1) are kept. The Feed
      // takes mCurrentUrl, which comes from the content src.
      if (mCurrentClipCount != 0) {
        Feed feed = new Feed(mCurrentId, mCurrentTitle, mCurrentUrl,
            mCurrentClipCount);
        mFeeds.add(feed);
        super.storeEntry();
      }
    }

    @Override
    public DataItem convertToDataItem() {
      // Playlists exist only to collect Feeds, so neither conversion overload builds a DataItem.
      throw new UnsupportedOperationException();
    }

    @Override
    public DataItem convertToDataItem(List<DataItem> children,
        AbstractYouTubeItem subitem) {
      throw new UnsupportedOperationException();
    }
  }

  /** Represents a feed. */
  public static class Feed extends AbstractYouTubeItem {
    /**
     * Values for the entry being parsed; startEntry resets them, and storeEntry copies them into a
     * Clip.
     */
    private Long mCurrentLikesCount;
    private Long mCurrentDislikesCount;
    private Long mCurrentViewCount;
    private String mCurrentDescription;
    private String mCurrentThumbnailUrl;
    private String mCurrentState;
    /**
     * The same list instance is returned by getClips and cleared at each parse, so a caller
     * holding it sees it emptied by the next update.
     */
    protected final List<Clip> mClips = Lists.newArrayList();

    protected Feed(String url) {
      super(url);
    }

    /**
     * The clip count is stored as totalResults so getClipCount answers before any update; it is -1
     * when the source entry had no countHint.
     */
    protected Feed(String id, String title, String url, int clipCount) {
      this(url);
      setId(id);
      setTitle(title);
      setClipCount(clipCount);// set clip count for DataItem
    }

    private void setClipCount(int clipCount) {
      setTotalResults(clipCount);
    }

    @Override
    protected void startParsing() {
      super.startParsing();
      mClips.clear();
    }

    @Override
    protected void setMediaDescription(String description) {
      mCurrentDescription = description;
    }

    /** {@inheritDoc} */
    @Override
    protected void parseStartElement(
        String uri, String localName, String qName, Attributes attributes) {
      /* Always process super first, then process next level. */
      super.parseStartElement(uri, localName, qName, attributes);
      if (mInEntry) {
        if ("yt:rating".equals(qName)) {
          // Long.decode also accepts hex and octal forms, and throws on a missing attribute.
          mCurrentLikesCount = Long.decode(
              attributes.getValue("numLikes"));
          mCurrentDislikesCount = Long.decode(
              attributes.getValue("numDislikes"));
        } else if ("yt:statistics".equals(qName)) {
          mCurrentViewCount = Long.decode(
              attributes.getValue("viewCount"));
        } else if ("yt:statistics".equals(qName)) {
          mCurrentViewCount = Long.decode(
              attributes.getValue("viewCount"));
        } else if ("media:thumbnail".equals(qName)) {
          /*
           * Override the thumbnail if we don't have a thumbnail or the
           * thumbnail is the mqdefault thumbnail.
           */
          if (mCurrentThumbnailUrl == null ||
              "mqdefault".equals(attributes.getValue("yt:name"))) {
            mCurrentThumbnailUrl = attributes.getValue("url");
          }
        } else if ("yt:state".equals(qName)) {
          mCurrentState = attributes.getValue("name");
        }
      }
    }

    /** Get the number of clips in the feed. */
    public int getClipCount() {
      // Either the count given at construction or the openSearch total from the last update that
      // reported one.
      return getTotalResults();
    }

    /** Get a list of clips for the feed. */
    public List<Clip> getClips(YouTubeApi youTubeApi,
        Map<String, String> params) throws ParserConfigurationException,
        SAXException {
      update(youTubeApi, params);
      return mClips;
    }

    /** {@inheritDoc} */
    @Override
    protected void startEntry() {
      // Clears the per-entry values so an entry without an element gets null instead of the
      // previous entry's value.
      super.startEntry();
      mCurrentViewCount = null;
      mCurrentDislikesCount = null;
      mCurrentLikesCount = null;
      mCurrentDescription = null;
      mCurrentThumbnailUrl = null;
      mCurrentState = null;
    }

    @Override
    protected void storeEntry() {
      // Clips use the alternate link as their url, so an entry that only had a content url is
      // left out.
      if (mCurrentClipCount != 0 && mCurrentLinkAlternateUrl != null) {
        Clip clip =
            new Clip(mCurrentId, mCurrentTitle, mCurrentLinkAlternateUrl);
        clip.setViewCount(mCurrentViewCount);
        clip.setLikesCount(mCurrentLikesCount);
        clip.setDislikesCount(mCurrentDislikesCount);
        clip.setDescription(mCurrentDescription);
        clip.setThumbnailUrl(mCurrentThumbnailUrl);
        clip.setState(mCurrentState);
        mClips.add(clip);
        super.storeEntry();
      }
    }

    /**
     * The subitem argument is not used for feeds.
     */
    @Override
    public DataItem convertToDataItem(List<DataItem> children,
        AbstractYouTubeItem subitem) {
      Map<String, String> metadata = Maps.newHashMap();
      metadata.put("id", getId());
      metadata.put("youtube_playlist_url_field", getUrl());
      metadata.put("youtube_clips_count",
          Integer.toString(getClipCount()));
      // Convert the list of children to the appropriate array.
      DataItem[] childrenArray = null;
      if (children != null) {
        childrenArray = children.toArray(YouTubeApi.DATAITEM_ARRAY);
      }
      DataItem dataItem = new DataItem(
          17, getTitle(), Uri.parse(getUrl()),
          childrenArray, metadata);
      return dataItem;
    }

    /** Create a feed from a youtube external id. */
    public static Feed fromId(String youTubeExternalId) {
      // Example: "a:b:c:d:playlist:X" splits into six parts with "playlist" at index 4 and gives
      // ".../playlists/X"; "a:b:c:bob:uploads" gives ".../users/bob/uploads"; an id with four or
      // fewer parts gives the users url, extended only by any parts after the third.
      String[] query = youTubeExternalId.split(":");
      String url;
      if (query.length == 6 && query[4].equals("playlist")) {
        url = "http://gdata.youtube.com/feeds/api/playlists/" + query[5];
      } else {
        // Construct the youtube user feeds url.
        url = "http://gdata.youtube.com/feeds/api/users";
        // Use each piece of the id from the fourth one on as a path segment.
        for (int i = 3; i < query.length; ++i) {
          url += "/" + query[i];
        }
      }
      return new Feed(url);
    }

    /** Create a feed for the videos query. */
    public static Feed fromQuery() {
      // Search terms are added later through update's extraParams.
      return new Feed("http://gdata.youtube.com/feeds/api/videos");
    }
  }

  /** Represents the base of a clip. */
  public static class Clip extends AbstractYouTubeItem {
    /**
     * A null count means the entry had no such element, and convertToDataItem then leaves out that
     * key.
     */
    private Long mViewsCount;
    private Long mLikesCount;
    private Long mDislikesCount;
    private String mDescription;
    private String mThumbnailUrl;
    private String mState;

    /**
     * The url is the entry's alternate link, which Feed.storeEntry requires.
     */
    protected Clip(String id, String title, String url) {
      super(url);
      setId(id);
      setTitle(title);
    }

    private void setDescription(String description) {
      mDescription = description;
    }

    private void setDislikesCount(Long dislikesCount) {
      mDislikesCount = dislikesCount;
    }

    private void setLikesCount(Long likesCount) {
      mLikesCount = likesCount;
    }

    private void setViewCount(Long viewCount) {
      mViewsCount = viewCount;
    }

    private void setThumbnailUrl(String thumbnailUrl) {
      mThumbnailUrl = thumbnailUrl;
    }

    public void setState(String state) {
      mState = state;
    }

    public String getState() {
      return mState;
    }

    @Override
    public DataItem convertToDataItem() {
      Map<String, String> metadata = Maps.newHashMap();
      metadata.put("id", getId());
      metadata.put("youtube_clip_url_field", getUrl());
      if (mViewsCount != null) {
        metadata.put("youtube_clip_views_count",
            mViewsCount.toString());
      }
      if (mLikesCount != null) {
        metadata.put("youtube_clip_likes_count",
            mLikesCount.toString());
      }
      if (mDislikesCount != null) {
        metadata.put("youtube_clip_dislikes_count",
            mDislikesCount.toString());
      }
      if (mDescription != null) {
        // The description is encoded with CsvUtil.encodedList, as Channel does.
        metadata.put("descriptions",
            CsvUtil.encodedList(mDescription));
      }
      if (mThumbnailUrl != null) {
        metadata.put("turl", mThumbnailUrl);
      }
      if (mState != null) {
        metadata.put("youtube_state", mState);
      }
      DataItem dataItem =
          new DataItem(18, getTitle(), Uri.parse(getUrl()),
          null, metadata);
      return dataItem;
    }

    @Override
    public DataItem convertToDataItem(List<DataItem> children,
        AbstractYouTubeItem subitem) {
      // Clips cannot contain children of any type.
      throw new UnsupportedOperationException();
    }
  }
}
