// Stand-in for the data behind the app's servers (TV-search backend, House API, YouTube feeds):
// the catalogue of the backend stand-in, read from stubs/backendstub/catalogue.json.
package backendstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The catalogue the backend stand-in answers from: movies, series with seasons and episodes,
 * people, one lineup of channels with a repeating daily schedule, on-demand providers and YouTube
 * channels with playlists and clips. Read once; immutable afterwards.
 */
public final class Catalogue {
  /** The catalogue file, relative to the project root (the working directory of runs and tests). */
  public static final File DEFAULT_FILE = new File("stubs/backendstub/catalogue.json");

  /** A movie, a series or an episode. */
  public static final class Item {
    public final String id;
    /** MOVIE, SERIES or EPISODE. */
    public final String kind;
    public final String title;
    public final String description;
    public final int year;
    /** Last year of a series, 0 while it runs or for other kinds. */
    public final int finaleYear;
    public final int minutes;
    /** MPAA or TV rating value, e.g. "PG-13" or "TV-14". */
    public final String contentRating;
    /** Average rating of all viewers, 0 to 5. */
    public final double stars;
    public final List<String> genres;
    /** Pairs of person id and character name. */
    public final List<String[]> cast;
    /** Pairs of person id and role (DIRECTOR, WRITER, CREATOR, PRODUCER). */
    public final List<String[]> crew;
    public final List<Offer> offers;
    /** The series of an episode, else null. */
    public final Item series;
    public final int seasonNumber;
    public final int episodeNumber;
    /** The episodes of a series, by season and number; empty for other kinds. */
    public final List<Item> episodes = new ArrayList<>();

    Item(JSONObject o, String kind, Item series, int seasonNumber, int seasonYear)
        throws JSONException {
      this.id = o.getString("id");
      this.kind = kind;
      this.title = o.getString("title");
      this.description = o.getString("description");
      this.series = series;
      this.seasonNumber = seasonNumber;
      if (series == null) {
        year = o.getInt("year");
        finaleYear = o.optInt("finale");
        minutes = o.has("minutes") ? o.getInt("minutes") : o.getInt("episodeMinutes");
        contentRating = o.getString("mpaa");
        stars = o.getDouble("stars");
        genres = strings(o.getJSONArray("genres"));
        cast = pairs(o.getJSONArray("cast"));
        crew = pairs(o.getJSONArray("crew"));
        offers = new ArrayList<>();
        JSONArray offerArray = o.getJSONArray("offers");
        for (int i = 0; i < offerArray.length(); i++) {
          offers.add(new Offer(offerArray.getJSONObject(i)));
        }
        episodeNumber = 0;
      } else {
        year = seasonYear;
        finaleYear = 0;
        minutes = series.minutes;
        contentRating = series.contentRating;
        stars = series.stars;
        genres = series.genres;
        cast = series.cast;
        crew = series.crew;
        offers = series.offers;
        episodeNumber = o.getInt("number");
      }
    }

    /** True when the person plays in or works on this item. */
    public boolean involves(String personId) {
      for (String[] pair : cast) {
        if (pair[0].equals(personId)) {
          return true;
        }
      }
      for (String[] pair : crew) {
        if (pair[0].equals(personId)) {
          return true;
        }
      }
      return false;
    }
  }

  /** An on-demand offer of an item by a provider. */
  public static final class Offer {
    public final String providerId;
    /** FREE, RENTAL, PURCHASE or SUBSCRIPTION. */
    public final String type;
    /** Price in US dollars; 0 for FREE and SUBSCRIPTION. */
    public final double price;
    public final boolean hd;
    public final int rentalHours;

    Offer(JSONObject o) throws JSONException {
      providerId = o.getString("provider");
      type = o.getString("type");
      price = o.optDouble("price", 0);
      hd = o.getBoolean("hd");
      rentalHours = o.optInt("rentalHours");
    }

    public long priceMillis() {
      return Math.round(price * 1000);
    }
  }

  /** A cast or crew member. */
  public static final class Person {
    public final String id;
    public final String name;
    public final String gender;
    /** Birth date, yyyy-mm-dd. */
    public final String born;

    Person(JSONObject o) throws JSONException {
      id = o.getString("id");
      name = o.getString("name");
      gender = o.getString("gender");
      born = o.getString("born");
    }
  }

  /** An on-demand provider. */
  public static final class Provider {
    public final String id;
    public final String name;
    public final String packageName;
    public final List<String> offerTypes;
    /** Watch URL pattern with {id} for the item id. */
    public final String url;

    Provider(JSONObject o) throws JSONException {
      id = o.getString("id");
      name = o.getString("name");
      packageName = o.getString("package");
      offerTypes = strings(o.getJSONArray("offerTypes"));
      url = o.getString("url");
    }
  }

  /** A channel of the lineup. */
  public static final class Channel {
    public final String stationId;
    public final String number;
    public final String callSign;
    public final String name;
    public final boolean hd;
    final List<String[]> schedule;

    Channel(JSONObject o) throws JSONException {
      stationId = o.getString("stationId");
      number = o.getString("number");
      callSign = o.getString("callSign");
      name = o.getString("name");
      hd = o.getBoolean("hd");
      schedule = new ArrayList<>();
      JSONArray slots = o.getJSONArray("schedule");
      for (int i = 0; i < slots.length(); i++) {
        JSONArray slot = slots.getJSONArray(i);
        schedule.add(new String[] {slot.getString(0), slot.getString(1)});
      }
    }
  }

  /** One showing of an item on a channel, in seconds since the epoch. */
  public static final class Airing {
    public final Channel channel;
    public final Item item;
    public final long startSec;
    public final long endSec;

    Airing(Channel channel, Item item, long startSec, long endSec) {
      this.channel = channel;
      this.item = item;
      this.startSec = startSec;
      this.endSec = endSec;
    }
  }

  /** A YouTube clip. */
  public static final class Clip {
    public final String id;
    public final String title;
    public final String description;
    public final int seconds;
    public final long views;
    public final int likes;
    public final int dislikes;
    /** Upload date, yyyy-mm-dd. */
    public final String uploaded;
    /** Set while a clip is not playable (e.g. "processing"), else null. */
    public final String state;
    /** The user name of the channel that uploaded it. */
    String owner;

    Clip(JSONObject o) throws JSONException {
      id = o.getString("id");
      title = o.getString("title");
      description = o.getString("description");
      seconds = o.getInt("seconds");
      views = o.getLong("views");
      likes = o.getInt("likes");
      dislikes = o.getInt("dislikes");
      uploaded = o.getString("uploaded");
      state = o.optString("state", null);
    }

    public String owner() {
      return owner;
    }
  }

  /** A playlist of a YouTube channel. */
  public static final class Playlist {
    public final String id;
    public final String title;
    public final List<Clip> clips = new ArrayList<>();
    public final YouTubeChannel channel;

    Playlist(String id, String title, YouTubeChannel channel) {
      this.id = id;
      this.title = title;
      this.channel = channel;
    }
  }

  /** A YouTube channel (user) with its uploads and playlists. */
  public static final class YouTubeChannel {
    public final String user;
    public final String title;
    public final String summary;
    public final int subscribers;
    public final List<Clip> uploads = new ArrayList<>();
    public final List<Playlist> playlists = new ArrayList<>();

    YouTubeChannel(JSONObject o) throws JSONException {
      user = o.getString("user");
      title = o.getString("title");
      summary = o.getString("summary");
      subscribers = o.getInt("subscribers");
    }
  }

  public final String lineupId;
  public final String lineupName;
  public final String lineupLocation;
  private final Map<String, Item> items = new LinkedHashMap<>();
  private final Map<String, Person> people = new LinkedHashMap<>();
  private final Map<String, Provider> providers = new LinkedHashMap<>();
  private final Map<String, List<String>> providerSets = new LinkedHashMap<>();
  private final List<Channel> channels = new ArrayList<>();
  private final Map<String, Clip> clips = new LinkedHashMap<>();
  private final Map<String, YouTubeChannel> youTubeChannels = new LinkedHashMap<>();
  private final Map<String, Playlist> playlists = new LinkedHashMap<>();
  private final String imagePath;
  private final JSONObject imageSizes;
  private final JSONObject imageKinds;

  private Catalogue(JSONObject root) throws JSONException {
    JSONObject images = root.getJSONObject("images");
    imagePath = images.getString("path");
    imageSizes = images.getJSONObject("sizes");
    imageKinds = images.getJSONObject("kinds");
    JSONArray array = root.getJSONArray("providers");
    for (int i = 0; i < array.length(); i++) {
      Provider provider = new Provider(array.getJSONObject(i));
      providers.put(provider.id, provider);
    }
    JSONObject sets = root.getJSONObject("providerSets");
    for (String name : strings(sets.names())) {
      providerSets.put(name, strings(sets.getJSONArray(name)));
    }
    array = root.getJSONArray("people");
    for (int i = 0; i < array.length(); i++) {
      Person person = new Person(array.getJSONObject(i));
      people.put(person.id, person);
    }
    array = root.getJSONArray("movies");
    for (int i = 0; i < array.length(); i++) {
      add(new Item(array.getJSONObject(i), "MOVIE", null, 0, 0));
    }
    array = root.getJSONArray("series");
    for (int i = 0; i < array.length(); i++) {
      Item series = new Item(array.getJSONObject(i), "SERIES", null, 0, 0);
      add(series);
      JSONArray seasons = array.getJSONObject(i).getJSONArray("seasons");
      for (int s = 0; s < seasons.length(); s++) {
        JSONObject season = seasons.getJSONObject(s);
        JSONArray episodes = season.getJSONArray("episodes");
        for (int e = 0; e < episodes.length(); e++) {
          Item episode = new Item(episodes.getJSONObject(e), "EPISODE", series,
              season.getInt("number"), season.getInt("year"));
          series.episodes.add(episode);
          add(episode);
        }
      }
    }
    JSONObject lineup = root.getJSONObject("lineup");
    lineupId = lineup.getString("id");
    lineupName = lineup.getString("name");
    lineupLocation = lineup.getString("location");
    array = lineup.getJSONArray("channels");
    for (int i = 0; i < array.length(); i++) {
      Channel channel = new Channel(array.getJSONObject(i));
      for (String[] slot : channel.schedule) {
        if (!items.containsKey(slot[0])) {
          throw new JSONException("Schedule of " + channel.callSign + " names " + slot[0]);
        }
      }
      channels.add(channel);
    }
    JSONObject youtube = root.getJSONObject("youtube");
    array = youtube.getJSONArray("clips");
    for (int i = 0; i < array.length(); i++) {
      Clip clip = new Clip(array.getJSONObject(i));
      clips.put(clip.id, clip);
    }
    array = youtube.getJSONArray("channels");
    for (int i = 0; i < array.length(); i++) {
      JSONObject o = array.getJSONObject(i);
      YouTubeChannel channel = new YouTubeChannel(o);
      for (String clipId : strings(o.getJSONArray("uploads"))) {
        Clip clip = clip(clipId);
        clip.owner = channel.user;
        channel.uploads.add(clip);
      }
      JSONArray lists = o.getJSONArray("playlists");
      for (int p = 0; p < lists.length(); p++) {
        JSONObject list = lists.getJSONObject(p);
        Playlist playlist = new Playlist(list.getString("id"), list.getString("title"), channel);
        for (String clipId : strings(list.getJSONArray("videos"))) {
          playlist.clips.add(clip(clipId));
        }
        channel.playlists.add(playlist);
        playlists.put(playlist.id, playlist);
      }
      youTubeChannels.put(channel.user, channel);
    }
  }

  /** Reads a catalogue file. */
  public static Catalogue read(File file) throws IOException {
    try {
      return new Catalogue(
          new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
    } catch (JSONException e) {
      throw new IOException("Bad catalogue " + file + ": " + e.getMessage(), e);
    }
  }

  private void add(Item item) {
    items.put(item.id, item);
  }

  private Clip clip(String id) throws JSONException {
    Clip clip = clips.get(id);
    if (clip == null) {
      throw new JSONException("Unknown clip " + id);
    }
    return clip;
  }

  /** Movies, series and episodes in catalogue order (each series followed by its episodes). */
  public List<Item> items() {
    return new ArrayList<>(items.values());
  }

  /** The movie, series or episode with this id (a series also by its 8 digits), or null. */
  public Item item(String id) {
    return items.get(id.matches("[0-9]{8}") ? "SH" + id + "0000" : id);
  }

  public List<Person> people() {
    return new ArrayList<>(people.values());
  }

  public Person person(String id) {
    return people.get(id);
  }

  public List<Provider> providers() {
    return new ArrayList<>(providers.values());
  }

  public Provider provider(String id) {
    return providers.get(id);
  }

  /** The provider ids of a provider set, or null for an unknown set. */
  public List<String> providerSet(String id) {
    return providerSets.get(id);
  }

  public List<Channel> channels() {
    return Collections.unmodifiableList(channels);
  }

  public List<YouTubeChannel> youTubeChannels() {
    return new ArrayList<>(youTubeChannels.values());
  }

  public YouTubeChannel youTubeChannel(String user) {
    return youTubeChannels.get(user);
  }

  public Playlist playlist(String id) {
    return playlists.get(id);
  }

  public List<Clip> clips() {
    return new ArrayList<>(clips.values());
  }

  /**
   * Every showing that overlaps [fromSec, toSec), channel by channel in time order. Each channel's
   * schedule cycle starts again at 00:00 UTC every day.
   */
  public List<Airing> airings(long fromSec, long toSec) {
    List<Airing> result = new ArrayList<>();
    for (Channel channel : channels) {
      long day = Math.floorDiv(fromSec, 86400L) * 86400L;
      for (; day < toSec; day += 86400L) {
        long start = day;
        for (int i = 0; start < day + 86400L; i = (i + 1) % channel.schedule.size()) {
          String[] slot = channel.schedule.get(i);
          long end = Math.min(start + Long.parseLong(slot[1]) * 60, day + 86400L);
          if (end > fromSec && start < toSec) {
            result.add(new Airing(channel, items.get(slot[0]), start, end));
          }
          start = end;
        }
      }
    }
    return result;
  }

  /** Image categories of a kind (MOVIE, SERIES, EPISODE, PERSON, CHANNEL, PROVIDER). */
  public List<String> imageCategories(String kind) {
    JSONArray categories = imageKinds.optJSONArray(kind);
    return categories == null ? Collections.<String>emptyList() : strings(categories);
  }

  /** {width, height} of images of a category. */
  public int[] imageSize(String category) {
    JSONArray size = imageSizes.optJSONArray(category);
    return size == null ? new int[] {64, 64} : new int[] {size.optInt(0), size.optInt(1)};
  }

  /** The path, on the stand-in, of the image of an id in a category. */
  public String imagePath(String id, String category) {
    return imagePath.replace("{id}", id).replace("{category}", category);
  }

  /** Display name of a genre id, e.g. ACTION_AND_ADVENTURE gives "Action & Adventure". */
  public static String genreName(String genre) {
    StringBuilder name = new StringBuilder();
    for (String word : genre.toLowerCase(Locale.US).split("_")) {
      if (name.length() > 0) {
        name.append(' ');
      }
      name.append(word.equals("and") ? "&" : Character.toUpperCase(word.charAt(0))
          + word.substring(1));
    }
    return name.toString();
  }

  /**
   * How well a text matches a query: each word of the query must start a word of the text
   * (case-insensitive). 0 means no match; 3 means the text starts with the whole query, 2 that all
   * words matched.
   */
  public static int match(String text, String query) {
    String[] words = words(text);
    String[] wanted = words(query);
    if (wanted.length == 0) {
      return 0;
    }
    for (String w : wanted) {
      boolean found = false;
      for (String word : words) {
        if (word.startsWith(w)) {
          found = true;
          break;
        }
      }
      if (!found) {
        return 0;
      }
    }
    return String.join(" ", words).startsWith(String.join(" ", wanted)) ? 3 : 2;
  }

  /**
   * Items matching a query, best first: by title (scores 3 and 2), then by the names of their cast
   * and crew or their description (score 1). Episodes match by their own title only.
   */
  public List<Item> search(String query) {
    List<List<Item>> byScore = new ArrayList<>();
    for (int i = 0; i < 4; i++) {
      byScore.add(new ArrayList<Item>());
    }
    for (Item item : items.values()) {
      int score = match(item.title, query);
      if (score == 0 && item.series == null) {
        StringBuilder text = new StringBuilder(item.description);
        for (String[] pair : item.cast) {
          text.append(' ').append(people.get(pair[0]).name);
        }
        for (String[] pair : item.crew) {
          text.append(' ').append(people.get(pair[0]).name);
        }
        score = match(text.toString(), query) > 0 ? 1 : 0;
      }
      byScore.get(score).add(item);
    }
    List<Item> result = new ArrayList<>(byScore.get(3));
    result.addAll(byScore.get(2));
    result.addAll(byScore.get(1));
    return result;
  }

  private static String[] words(String text) {
    String clean = text.toLowerCase(Locale.US).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    return clean.isEmpty() ? new String[0] : clean.split(" ");
  }

  private static List<String> strings(JSONArray array) {
    List<String> result = new ArrayList<>();
    for (int i = 0; array != null && i < array.length(); i++) {
      result.add(array.optString(i));
    }
    return result;
  }

  private static List<String[]> pairs(JSONArray array) throws JSONException {
    List<String[]> result = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      JSONArray pair = array.getJSONArray(i);
      result.add(new String[] {pair.getString(0), pair.getString(1)});
    }
    return result;
  }
}
