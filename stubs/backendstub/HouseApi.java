// Stand-in for the House JSON API (https://www.googleapis.com/house/v1/): programs list and get,
// persons get, onDemandProviders list, search qsbQuery and suggestQuery, answered with the
// project's House model classes from the catalogue; errors as JSON errors with HTTP status.
package backendstub;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.jackson.JacksonFactory;
import com.google.api.services.house.model.AvailabilitySummary;
import com.google.api.services.house.model.CastMember;
import com.google.api.services.house.model.ClientLineupConfiguration;
import com.google.api.services.house.model.ClipDetails;
import com.google.api.services.house.model.ContentRating;
import com.google.api.services.house.model.CrewMember;
import com.google.api.services.house.model.Genre;
import com.google.api.services.house.model.ImageInfo;
import com.google.api.services.house.model.ImagePreference;
import com.google.api.services.house.model.LiveTvDetails;
import com.google.api.services.house.model.LiveTvSourceDetails;
import com.google.api.services.house.model.MovieDetails;
import com.google.api.services.house.model.Offer;
import com.google.api.services.house.model.OnDemandProvider;
import com.google.api.services.house.model.OnDemandProviders;
import com.google.api.services.house.model.OnDemandSourceDetails;
import com.google.api.services.house.model.Person;
import com.google.api.services.house.model.PredictedRating;
import com.google.api.services.house.model.Program;
import com.google.api.services.house.model.ProgramAvailability;
import com.google.api.services.house.model.Programs;
import com.google.api.services.house.model.ProviderDisplayDetails;
import com.google.api.services.house.model.QsbSearchResponse;
import com.google.api.services.house.model.Ranking;
import com.google.api.services.house.model.Role;
import com.google.api.services.house.model.SearchRequest;
import com.google.api.services.house.model.SearchResult;
import com.google.api.services.house.model.SearchResultGroup;
import com.google.api.services.house.model.SearchSuggestResource;
import com.google.api.services.house.model.SeasonSummary;
import com.google.api.services.house.model.SeriesDetails;
import com.google.api.services.house.model.SuggestResponse;
import com.google.api.services.house.model.TimeRange;
import com.google.api.services.house.model.TruncatedString;
import com.google.api.services.house.model.UserRating;
import com.google.api.services.house.model.YoutubeChannelDetails;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * The House API on {@code /house/v1/}. Every request may carry {@code oauth_token} (or an
 * {@code Authorization: Bearer} header) naming a signed-in account, whose saved items and ratings
 * show in programs, and {@code fields}, a partial-response mask applied to the answer.
 */
final class HouseApi implements HttpHandler {
  private static final JacksonFactory JSON = new JacksonFactory();
  private static final List<String> PROGRAM_TYPES =
      Arrays.asList("PROGRAM_MOVIE", "PROGRAM_SERIES", "PROGRAM_EPISODE");
  private static final List<String> RESTRICTIONS =
      Arrays.asList("AVAILABLE_ONLY", "LIVE_TV_ONLY", "ON_DEMAND_ONLY");
  private static final List<String> PROJECTIONS =
      Arrays.asList("FULL", "GROUND_TRUTH", "GROUND_TRUTH_WITH_AVAILABILITY_SUMMARY");
  private final BackendStub stub;
  private final Catalogue catalogue;

  HouseApi(BackendStub stub) {
    this.stub = stub;
    this.catalogue = stub.catalogue();
  }

  /** An error answer: HTTP status, reason and message, sent in the Google JSON error form. */
  private static final class HouseError extends Exception {
    final int status;
    final String reason;

    HouseError(int status, String reason, String message) {
      super(message);
      this.status = status;
      this.reason = reason;
    }
  }

  /** Where and when availabilities count: lineup channels, time bounds, on-demand providers. */
  private final class Scope {
    final List<Catalogue.Airing> airings = new ArrayList<>();
    final List<String> providers;

    Scope(Map<String, List<String>> q, String providerSetId) throws HouseError {
      // No lineup (or an empty one, as a device without one sends) means the catalogue's lineup.
      String lineupId = first(q, "lineupId");
      if (lineupId != null && !lineupId.isEmpty() && !lineupId.equals(catalogue.lineupId)) {
        throw new HouseError(404, "notFound", "Lineup not found: " + lineupId);
      }
      if (providerSetId == null) {
        providers = null;
      } else {
        providers = catalogue.providerSet(providerSetId);
        if (providers == null) {
          throw new HouseError(404, "notFound", "On-demand provider set not found: "
              + providerSetId);
        }
      }
      Long startMin = number(q, "startTimeMin");
      Long startMax = number(q, "startTimeMax");
      Long endMin = number(q, "endTimeMin");
      Long endMax = number(q, "endTimeMax");
      List<String> channelNumbers = all(q, "channelNumber");
      long now = System.currentTimeMillis() / 1000;
      boolean bounded = startMin != null || startMax != null || endMin != null || endMax != null;
      for (Catalogue.Airing airing : catalogue.airings(now - 86400, now + 86400)) {
        if (!channelNumbers.isEmpty() && !channelNumbers.contains(airing.channel.number)) {
          continue;
        }
        if (bounded ? (startMin == null || airing.startSec >= startMin)
            && (startMax == null || airing.startSec <= startMax)
            && (endMin == null || airing.endSec >= endMin)
            && (endMax == null || airing.endSec <= endMax)
            : airing.endSec > now) {
          airings.add(airing);
        }
      }
    }

    List<Catalogue.Airing> live(Catalogue.Item item) {
      List<Catalogue.Airing> result = new ArrayList<>();
      for (Catalogue.Airing airing : airings) {
        if (airing.item == item || airing.item.series == item) {
          result.add(airing);
        }
      }
      return result;
    }

    List<Catalogue.Offer> onDemand(Catalogue.Item item) {
      List<Catalogue.Offer> result = new ArrayList<>();
      for (Catalogue.Offer offer : item.offers) {
        if (providers == null || providers.contains(offer.providerId)) {
          result.add(offer);
        }
      }
      return result;
    }
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String method = exchange.getRequestMethod();
    String path = exchange.getRequestURI().getPath()
        .substring(BackendStub.HOUSE_SERVICE_PATH.length() + 1);
    Map<String, List<String>> q = BackendStub.query(exchange.getRequestURI());
    try {
      Accounts.Account account = account(exchange, q);
      GenericJson answer;
      if (method.equals("GET") && path.equals("programs")) {
        answer = listPrograms(q, account);
      } else if (method.equals("GET") && path.startsWith("programs/")) {
        answer = getProgram(path.substring("programs/".length()), account);
      } else if (method.equals("GET") && path.startsWith("persons/")) {
        answer = getPerson(path.substring("persons/".length()));
      } else if (method.equals("GET") && path.equals("onDemandProviders")) {
        answer = listProviders(q);
      } else if (method.equals("POST") && path.equals("search/qsbQuery")) {
        answer = qsbQuery(searchRequest(exchange));
      } else if (method.equals("POST") && path.equals("search/suggestQuery")) {
        answer = suggestQuery(searchRequest(exchange));
      } else {
        throw new HouseError(404, "notFound", "No method " + method + " " + path);
      }
      String json = JSON.toString(answer);
      String fields = first(q, "fields");
      if (fields != null) {
        json = FieldMask.parse(fields).apply(new JSONObject(json)).toString();
      }
      BackendStub.send(exchange, 200, "application/json; charset=UTF-8", json);
    } catch (HouseError e) {
      sendError(exchange, e);
    } catch (JSONException | IllegalArgumentException e) {
      sendError(exchange, new HouseError(400, "invalid", e.getMessage()));
    }
  }

  private static void sendError(HttpExchange exchange, HouseError e) throws IOException {
    try {
      JSONObject error = new JSONObject()
          .put("code", e.status)
          .put("message", e.getMessage())
          .put("errors", new JSONArray().put(new JSONObject()
              .put("domain", "global").put("reason", e.reason).put("message", e.getMessage())));
      BackendStub.send(exchange, e.status, "application/json; charset=UTF-8",
          new JSONObject().put("error", error).toString());
    } catch (JSONException impossible) {
      throw new IOException(impossible);
    }
  }

  /** The signed-in account of a request, null when it carries no token. */
  private Accounts.Account account(HttpExchange exchange, Map<String, List<String>> q)
      throws HouseError {
    String token = first(q, "oauth_token");
    String header = exchange.getRequestHeaders().getFirst("Authorization");
    if (token == null && header != null && header.matches("(?i)(Bearer|OAuth) .+")) {
      token = header.substring(header.indexOf(' ') + 1).trim();
    }
    Accounts.Account account = stub.accounts().forToken(token);
    if (token != null && account == null) {
      throw new HouseError(401, "authError", "Invalid Credentials");
    }
    return account;
  }

  private Programs listPrograms(Map<String, List<String>> q, Accounts.Account account)
      throws HouseError {
    List<String> types = all(q, "programType");
    for (String type : types) {
      oneOf("programType", type, PROGRAM_TYPES);
    }
    List<String> genres = all(q, "genreCategory");
    String personId = first(q, "personId");
    if (personId != null && catalogue.person(personId) == null) {
      throw new HouseError(404, "notFound", "Person not found: " + personId);
    }
    String restrict = oneOf("availabilityRestrict", first(q, "availabilityRestrict"), RESTRICTIONS);
    String projection = oneOf("projection", first(q, "projection"), PROJECTIONS);
    String saved = first(q, "saved");
    if ("true".equals(saved) && account == null) {
      throw new HouseError(401, "required", "Login Required");
    }
    Long maxResults = number(q, "maxResults");
    int max = maxResults == null ? 20 : maxResults.intValue();
    if (max < 1 || max > 50) {
      throw new HouseError(400, "invalid", "maxResults must be 1 to 50");
    }
    int offset;
    try {
      offset = first(q, "pageToken") == null ? 0 : Integer.parseInt(first(q, "pageToken"));
    } catch (NumberFormatException e) {
      throw new HouseError(400, "invalid", "Invalid pageToken");
    }
    Scope scope = new Scope(q, first(q, "onDemandProviderSetId"));

    List<Program> matches = new ArrayList<>();
    Set<Catalogue.Item> airingEpisodes = new LinkedHashSet<>();
    for (Catalogue.Item item : catalogue.items()) {
      if (!types.isEmpty() && !types.contains("PROGRAM_" + item.kind)
          || !genres.isEmpty() && Collections.disjoint(genres, item.genres)
          || personId != null && !item.involves(personId)
          || saved != null && isSaved(account, item) != Boolean.parseBoolean(saved)) {
        continue;
      }
      List<Catalogue.Airing> live = scope.live(item);
      List<Catalogue.Offer> onDemand = scope.onDemand(item);
      if ("LIVE_TV_ONLY".equals(restrict)) {
        onDemand.clear();
      } else if ("ON_DEMAND_ONLY".equals(restrict)) {
        live.clear();
      }
      if (restrict != null && live.isEmpty() && onDemand.isEmpty()) {
        continue;
      }
      if (matches.size() >= offset && matches.size() < offset + max
          && item.kind.equals("SERIES")) {
        for (Catalogue.Airing airing : live) {
          airingEpisodes.add(airing.item);
        }
      }
      matches.add(program(item, live, onDemand, projection, account));
    }
    Programs programs = new Programs().setKind("house#programs")
        .setPrograms(new ArrayList<>(matches.subList(Math.min(offset, matches.size()),
            Math.min(offset + max, matches.size()))));
    if (offset + max < matches.size()) {
      programs.setNextPageToken(String.valueOf(offset + max));
    }
    if (offset > 0) {
      programs.setPreviousPageToken(String.valueOf(Math.max(0, offset - max)));
    }
    if (!airingEpisodes.isEmpty()) {
      List<Program> episodes = new ArrayList<>();
      for (Catalogue.Item episode : airingEpisodes) {
        episodes.add(program(episode, scope.live(episode), scope.onDemand(episode),
            "GROUND_TRUTH", account));
      }
      programs.setLiveTvSeriesEpisodes(episodes);
    }
    return programs;
  }

  private Program getProgram(String id, Accounts.Account account) throws HouseError {
    Catalogue.Item item = catalogue.item(BackendStub.decode(id));
    if (item == null) {
      throw new HouseError(404, "notFound", "Program not found: " + id);
    }
    Scope scope = new Scope(Collections.<String, List<String>>emptyMap(), null);
    return program(item, scope.live(item), scope.onDemand(item), "FULL", account);
  }

  private Person getPerson(String id) throws HouseError {
    Catalogue.Person person = catalogue.person(BackendStub.decode(id));
    if (person == null) {
      throw new HouseError(404, "notFound", "Person not found: " + id);
    }
    return new Person().setKind("house#person").setId(person.id)
        .setNames(Collections.singletonList(person.name)).setGender(person.gender)
        .setBirthDateUtcSec((int) LocalDate.parse(person.born).atStartOfDay()
            .toEpochSecond(ZoneOffset.UTC))
        .setImageInfos(images(person.id, "PERSON"));
  }

  /**
   * The providers of a set (all without providerSetId) serving one of the countries: the
   * catalogue's providers serve the lineup's country. Device parameters are taken and don't
   * change the answer.
   */
  private OnDemandProviders listProviders(Map<String, List<String>> q) throws HouseError {
    List<String> countries = all(q, "countries");
    if (countries.isEmpty()) {
      throw new HouseError(400, "required", "Required parameter: countries");
    }
    String setId = first(q, "providerSetId");
    List<String> set = setId == null ? null : catalogue.providerSet(setId);
    if (setId != null && set == null) {
      throw new HouseError(404, "notFound", "On-demand provider set not found: " + setId);
    }
    List<OnDemandProvider> result = new ArrayList<>();
    for (Catalogue.Provider provider : catalogue.providers()) {
      if (!countries.contains(catalogue.lineupLocation)
          || set != null && !set.contains(provider.id)) {
        continue;
      }
      Set<String> titles = new LinkedHashSet<>();
      List<OnDemandProvider.OfferTypeDetails> offerTypes = new ArrayList<>();
      for (String type : provider.offerTypes) {
        Set<String> typeTitles = new LinkedHashSet<>();
        for (Catalogue.Item item : catalogue.items()) {
          for (Catalogue.Offer offer : item.series == null ? item.offers
              : Collections.<Catalogue.Offer>emptyList()) {
            if (offer.providerId.equals(provider.id) && offer.type.equals(type)) {
              typeTitles.add(item.id);
            }
          }
        }
        titles.addAll(typeTitles);
        offerTypes.add(new OnDemandProvider.OfferTypeDetails().setOfferType(type)
            .setDisplayDetails(new ProviderDisplayDetails().setTitleCount(typeTitles.size())));
      }
      result.add(new OnDemandProvider().setKind("house#onDemandProvider").setId(provider.id)
          .setDisplayDetails(new ProviderDisplayDetails().setDisplayName(provider.name)
              .setImageInfos(images(provider.id, "PROVIDER")).setTitleCount(titles.size()))
          .setOfferTypeDetails(offerTypes)
          .setAvailabilityRestriction(new OnDemandProvider.AvailabilityRestriction()
              .setCountryRestriction(new OnDemandProvider.AvailabilityRestriction
                  .CountryRestriction().setCountryCode(
                      Collections.singletonList(catalogue.lineupLocation)))
              .setGtvPreferredPackageDetails(new OnDemandProvider.AvailabilityRestriction
                  .GtvPreferredPackageDetails().setPreferredPackages(
                      Collections.singletonList(provider.packageName)))));
    }
    return new OnDemandProviders().setKind("house#onDemandProviders").setOnDemandProviders(result);
  }

  /**
   * Search results in groups (movies, TV shows, on TV now, YouTube), best match first, at most
   * maxResultsPerGroup (default 10) each, only the groups named in groupTypes when it is given;
   * live TV on the request's lineup and channel numbers, offers of its onDemandSetId's providers.
   * An exact title is also the onebox; an exact channel number or call sign is a direct launch.
   */
  private QsbSearchResponse qsbQuery(SearchRequest request) throws HouseError {
    String query = request.getQuery();
    if (query == null || query.trim().isEmpty()) {
      throw new HouseError(400, "required", "Required field: query");
    }
    int max = request.getMaxResultsPerGroup() == null ? 10 : request.getMaxResultsPerGroup();
    Integer descriptionLength = request.getMaxDescriptionLength();
    Scope scope = new Scope(lineupParams(request), request.getOnDemandSetId());
    Map<String, List<SearchResult>> groups = new LinkedHashMap<>();
    for (String group : Arrays.asList("movies", "tv_shows", "live_tv", "youtube")) {
      groups.put(group, new ArrayList<SearchResult>());
    }
    SearchResult onebox = null;
    for (Catalogue.Item item : catalogue.search(query)) {
      if (item.series != null) {
        continue;
      }
      SearchResult result = result(item, scope, Catalogue.match(item.title, query),
          descriptionLength);
      groups.get(item.kind.equals("MOVIE") ? "movies" : "tv_shows").add(result);
      if (onebox == null && item.title.equalsIgnoreCase(query.trim())) {
        onebox = result;
      }
    }
    long now = System.currentTimeMillis() / 1000;
    boolean directLaunch = false;
    for (Catalogue.Airing airing : scope.airings) {
      Catalogue.Item shown = airing.item.series != null ? airing.item.series : airing.item;
      boolean channelNamed = query.trim().equalsIgnoreCase(airing.channel.number)
          || query.trim().equalsIgnoreCase(airing.channel.callSign);
      if (airing.startSec <= now && (channelNamed || Catalogue.match(shown.title, query) > 0
          || Catalogue.match(airing.channel.name, query) > 0)) {
        SearchResult result = liveResult(airing, shown, descriptionLength);
        groups.get("live_tv").add(result);
        if (channelNamed && !directLaunch) {
          onebox = result;
          directLaunch = true;
        }
      }
    }
    for (Catalogue.YouTubeChannel channel : catalogue.youTubeChannels()) {
      int score = Catalogue.match(channel.title + " " + channel.user + " " + channel.summary,
          query);
      if (score > 0) {
        groups.get("youtube").add(new SearchResult().setType("YOUTUBE_CHANNEL")
            .setEtag(channel.user).setTitle(channel.title)
            .setActionUrl("http://www.youtube.com/user/" + channel.user)
            .setImageInfos(images(channel.user, "CHANNEL"))
            .setRanking(new Ranking().setSecondaryLevel((double) score))
            .setYoutubeChannelDetails(new YoutubeChannelDetails()
                .setNumSubscribers(channel.subscribers).setNumVideos(channel.uploads.size())
                .setYoutubeId(channel.user))
            .setDescription(channel.summary)
            .setTruncatedDescription(truncated(channel.summary, descriptionLength)));
      }
    }
    for (Catalogue.Clip clip : catalogue.clips()) {
      int score = Catalogue.match(clip.title, query);
      if (score > 0 && clip.state == null) {
        groups.get("youtube").add(new SearchResult().setType("CLIP").setEtag(clip.id)
            .setTitle(clip.title).setActionUrl("http://www.youtube.com/watch?v=" + clip.id)
            .setImageInfos(images(clip.id, "EPISODE"))
            .setRanking(new Ranking().setSecondaryLevel((double) score))
            .setClipDetails(new ClipDetails().setDurationSec(clip.seconds).setOwner(clip.owner())
                .setViewCount(clip.views).setUploadDate(LocalDate.parse(clip.uploaded)
                    .atStartOfDay().toEpochSecond(ZoneOffset.UTC)))
            .setDescription(clip.description)
            .setTruncatedDescription(truncated(clip.description, descriptionLength)));
      }
    }
    Map<String, String> names = new HashMap<>();
    names.put("movies", "Movies");
    names.put("tv_shows", "TV shows");
    names.put("live_tv", "On TV now");
    names.put("youtube", "YouTube");
    List<SearchResultGroup> resultGroups = new ArrayList<>();
    for (Map.Entry<String, List<SearchResult>> group : groups.entrySet()) {
      preferImages(group.getValue(), request.getImagePreferences());
      if (!group.getValue().isEmpty() && (request.getGroupTypes() == null
          || request.getGroupTypes().contains(group.getKey()))) {
        resultGroups.add(new SearchResultGroup().setId(group.getKey())
            .setDisplayName(names.get(group.getKey()))
            .setSearchResult(group.getValue().subList(0, Math.min(max, group.getValue().size()))));
      }
    }
    QsbSearchResponse response = new QsbSearchResponse().setKind("house#qsbSearchResponse")
        .setResultGroup(resultGroups);
    if (onebox != null) {
      response.setOnebox(new SearchResultGroup().setId("onebox").setDisplayName(onebox.getTitle())
          .setSearchResult(Collections.singletonList(onebox)));
      response.setDirectLaunch(directLaunch);
    }
    return response;
  }

  /** Completions of the query: titles, people, channels and YouTube channels, best first. */
  private SuggestResponse suggestQuery(SearchRequest request) throws HouseError {
    String query = request.getQuery();
    if (query == null) {
      throw new HouseError(400, "required", "Required field: query");
    }
    List<String> names = new ArrayList<>();
    for (Catalogue.Item item : catalogue.items()) {
      if (item.series == null) {
        names.add(item.title);
      }
    }
    for (Catalogue.Person person : catalogue.people()) {
      names.add(person.name);
    }
    for (Catalogue.Channel channel : catalogue.channels()) {
      names.add(channel.name);
    }
    for (Catalogue.YouTubeChannel channel : catalogue.youTubeChannels()) {
      names.add(channel.title);
    }
    List<SearchSuggestResource> suggestions = new ArrayList<>();
    for (int score = 3; score >= 2; score--) {
      for (String name : names) {
        if (Catalogue.match(name, query) == score) {
          suggestions.add(new SearchSuggestResource().setSuggest(name)
              .setScore((double) score));
        }
      }
    }
    int max = request.getMaxSuggest() == null ? 10 : request.getMaxSuggest();
    return new SuggestResponse().setKind("house#suggestResponse")
        .setSuggest(suggestions.subList(0, Math.min(max, suggestions.size())));
  }

  private static SearchRequest searchRequest(HttpExchange exchange) throws IOException {
    InputStream in = exchange.getRequestBody();
    if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
      in = new GZIPInputStream(in);
    }
    return JSON.fromInputStream(in, SearchRequest.class);
  }

  /** The lineup and channels of a search request, as the programs list takes them. */
  private static Map<String, List<String>> lineupParams(SearchRequest request) {
    Map<String, List<String>> params = new HashMap<>();
    ClientLineupConfiguration config = request.getClientLineupConfig();
    if (config != null && config.getLineupId() != null && config.getLineupId().getId() != null) {
      params.put("lineupId", Collections.singletonList(config.getLineupId().getId()));
    }
    if (config != null && config.getChannelNumbers() != null) {
      params.put("channelNumber", config.getChannelNumbers());
    }
    return params;
  }

  /**
   * Keeps the images of the results that fit one of the request's image preferences (category
   * and background, where the preference names them); all of them when it has none.
   */
  private static void preferImages(List<SearchResult> results, List<ImagePreference> preferences) {
    if (preferences == null || preferences.isEmpty()) {
      return;
    }
    for (SearchResult result : results) {
      List<ImageInfo> kept = new ArrayList<>();
      for (ImageInfo image : result.getImageInfos()) {
        for (ImagePreference preference : preferences) {
          if ((preference.getCategories() == null
                  || preference.getCategories().contains(image.getCategory()))
              && (preference.getBackgrounds() == null
                  || preference.getBackgrounds().contains(image.getBackground()))) {
            kept.add(image);
            break;
          }
        }
      }
      result.setImageInfos(kept.isEmpty() ? null : kept);
    }
  }

  private SearchResult result(Catalogue.Item item, Scope scope, int score,
      Integer descriptionLength) {
    List<Catalogue.Airing> live = scope.live(item);
    List<Catalogue.Offer> onDemand = scope.onDemand(item);
    AvailabilitySummary summary = summary(live, onDemand);
    SearchResult result = new SearchResult().setType(item.kind.equals("MOVIE") ? "MOVIE" : "SERIES")
        .setEtag(item.id).setTitle(item.title)
        .setActionUrl("tvandmovies://com.google.tv.tvandmovies/entity/"
            + (item.kind.equals("MOVIE") ? "movie" : "series") + "/tms/" + item.id)
        .setDescription(item.description)
        .setTruncatedDescription(truncated(item.description, descriptionLength))
        .setImageInfos(images(item.id, item.kind))
        .setContentRating(contentRatings(item))
        .setAvailabilityCount(live.size() + onDemand.size())
        .setVideoQuality(hd(live, onDemand) ? "HD" : "SD")
        .setRanking(new Ranking().setSecondaryLevel((double) Math.max(score, 1)));
    if (item.kind.equals("MOVIE")) {
      result.setMovieDetails(new MovieDetails().setProgramId(item.id).setProgramVariantId(item.id)
          .setReleaseYear(item.year).setDurationSec(item.minutes * 60)
          .setAvailabilitySummary(summary));
    } else {
      result.setSeriesDetails(new SeriesDetails().setProgramId(item.id)
          .setProgramVariantId(item.id).setPremiereYear(item.year)
          .setFinaleYear(item.finaleYear == 0 ? null : item.finaleYear)
          .setAvailabilitySummary(summary));
    }
    return result;
  }

  private SearchResult liveResult(Catalogue.Airing airing, Catalogue.Item shown,
      Integer descriptionLength) {
    Catalogue.Item item = airing.item;
    return new SearchResult().setType("LIVE_TV").setEtag(item.id + "@" + airing.channel.stationId)
        .setTitle(shown.title)
        .setActionUrl("tv://channel/" + airing.channel.callSign + "?channelNumber="
            + airing.channel.number)
        .setDescription(item.description)
        .setTruncatedDescription(truncated(item.description, descriptionLength))
        .setImageInfos(images(shown.id, shown.kind))
        .setContentRating(contentRatings(item))
        .setVideoQuality(airing.channel.hd ? "HD" : "SD")
        .setLiveTvDetails(new LiveTvDetails()
            .setChannel(new com.google.api.services.house.model.Channel()
                .setCallSign(airing.channel.callSign).setNumber(airing.channel.number)
                .setShortName(airing.channel.name).setStationId(airing.channel.stationId))
            .setStartTimeUtcSec((int) airing.startSec)
            .setDurationSec((int) (airing.endSec - airing.startSec))
            .setProgramId(shown.id).setProgramVariantId(item.id)
            .setEpisodeTitle(item.series != null ? item.title : null)
            .setSeasonNum(item.series != null ? item.seasonNumber : null)
            .setEpisodeNum(item.series != null ? item.episodeNumber : null));
  }

  /** A Program: catalogue facts, the account's fields, and availabilities as projected. */
  private Program program(Catalogue.Item item, List<Catalogue.Airing> live,
      List<Catalogue.Offer> onDemand, String projection, Accounts.Account account) {
    String title = item.title;
    List<Genre> genres = new ArrayList<>();
    for (String genre : item.genres) {
      genres.add(new Genre().setId(genre).setDisplayName(Catalogue.genreName(genre)));
    }
    List<CastMember> cast = new ArrayList<>();
    for (String[] pair : item.cast) {
      cast.add(new CastMember().setId(pair[0]).setRealName(catalogue.person(pair[0]).name)
          .setCharacterName(pair[1]).setRole(new Role().setType("ACTOR")));
    }
    List<CrewMember> crew = new ArrayList<>();
    for (String[] pair : item.crew) {
      crew.add(new CrewMember().setId(pair[0]).setRealName(catalogue.person(pair[0]).name)
          .setRole(new Role().setType(pair[1])));
    }
    Program program = new Program().setKind("house#program").setId(item.id)
        .setType("PROGRAM_" + item.kind)
        .setShortestTitle(title).setShortTitle(title).setMediumTitle(title).setLongestTitle(title)
        .setShortestDescription(shorten(item.description, 40))
        .setShortDescription(shorten(item.description, 80))
        .setMediumDescription(item.description).setLongestDescription(item.description)
        .setPremiereYear(item.year).setDurationSecs(item.minutes * 60)
        .setGenres(genres).setCastMembers(cast).setCrewMembers(crew)
        .setImageInfos(images(item.id, item.kind))
        .setPredictedRating(new PredictedRating().setValue(item.stars).setConfidence(0.5));
    if (item.finaleYear != 0) {
      program.setFinaleYear(item.finaleYear);
    }
    if (item.kind.equals("SERIES")) {
      Map<Integer, SeasonSummary> seasons = new LinkedHashMap<>();
      for (Catalogue.Item episode : item.episodes) {
        SeasonSummary season = seasons.get(episode.seasonNumber);
        if (season == null) {
          season = new SeasonSummary().setNumber(episode.seasonNumber)
              .setName("Season " + episode.seasonNumber).setYear(episode.year)
              .setEpisodesCount(0).setAvailableEpisodesCount(0);
          seasons.put(episode.seasonNumber, season);
        }
        season.setEpisodesCount(season.getEpisodesCount() + 1);
        if (!onDemand.isEmpty() || airs(live, episode)) {
          season.setAvailableEpisodesCount(season.getAvailableEpisodesCount() + 1);
        }
      }
      program.setSeasonSummaries(new ArrayList<>(seasons.values()));
    }
    if (item.series != null) {
      String seriesTitle = item.series.title;
      program.setSeriesId(item.series.id).setSeriesSeasonNumber(item.seasonNumber)
          .setSeriesEpisodeNumber(item.episodeNumber).setSeriesShortestTitle(seriesTitle)
          .setSeriesShortTitle(seriesTitle).setSeriesMediumTitle(seriesTitle)
          .setSeriesLongestTitle(seriesTitle)
          .setSeriesImageInfos(images(item.series.id, item.series.kind));
    }
    if (account != null) {
      synchronized (account) {
        program.setIsSaved(account.saved.containsKey(item.id));
        Integer rating = account.ratings.get(item.id);
        if (rating != null) {
          program.setUserRating(rating).setUserRatingInfo(new UserRating().setScore(rating));
        }
      }
    }
    if (projection == null || projection.equals("FULL")) {
      List<ProgramAvailability> availabilities = new ArrayList<>();
      for (Catalogue.Airing airing : live) {
        availabilities.add(new ProgramAvailability().setProgramVariantId(item.id)
            .setTitle(airing.item.title).setIsHd(airing.channel.hd)
            .setDurationSec((int) (airing.endSec - airing.startSec))
            .setContentRatings(contentRatings(item))
            .setLiveTvSourceDetails(new LiveTvSourceDetails()
                .setStationId(airing.channel.stationId))
            .setTimeRange(new TimeRange().setStartTimeSec((int) airing.startSec)
                .setEndTimeSec((int) airing.endSec)));
      }
      for (Catalogue.Offer offer : onDemand) {
        availabilities.add(new ProgramAvailability().setProgramVariantId(item.id)
            .setTitle(title).setIsHd(offer.hd).setDurationSec(item.minutes * 60)
            .setLanguage("en").setContentRatings(contentRatings(item))
            .setOnDemandSourceDetails(new OnDemandSourceDetails()
                .setProviderId(offer.providerId)
                .setUrl(catalogue.provider(offer.providerId).url.replace("{id}", item.id))
                .setOffer(offer(offer))));
      }
      // The app reads get(0) of a non-null list, so no list at all when there is none.
      program.setAvailabilities(availabilities.isEmpty() ? null : availabilities);
    }
    if (projection == null || projection.endsWith("AVAILABILITY_SUMMARY")
        || projection.equals("FULL")) {
      program.setAvailabilitySummary(summary(live, onDemand));
    }
    return program;
  }

  private static boolean airs(List<Catalogue.Airing> live, Catalogue.Item episode) {
    for (Catalogue.Airing airing : live) {
      if (airing.item == episode) {
        return true;
      }
    }
    return false;
  }

  private static AvailabilitySummary summary(List<Catalogue.Airing> live,
      List<Catalogue.Offer> onDemand) {
    Set<String> sources = new LinkedHashSet<>();
    int free = live.size();
    Catalogue.Offer cheapest = null;
    for (Catalogue.Airing airing : live) {
      sources.add("station:" + airing.channel.stationId);
    }
    for (Catalogue.Offer offer : onDemand) {
      sources.add("provider:" + offer.providerId);
      if (offer.type.equals("FREE") || offer.type.equals("SUBSCRIPTION")) {
        free++;
      }
      if (cheapest == null || offer.price < cheapest.price) {
        cheapest = offer;
      }
    }
    return new AvailabilitySummary().setTotalCount(live.size() + onDemand.size())
        .setSourceCount(sources.size()).setNoAdditionalCostCount(free)
        .setCheapestOffer(cheapest == null ? null : offer(cheapest));
  }

  private static Offer offer(Catalogue.Offer offer) {
    return new Offer().setOfferType(offer.type).setPriceMillis(offer.priceMillis())
        .setCurrencyCode("USD")
        .setRentalDurationSecs(offer.rentalHours > 0 ? offer.rentalHours * 3600 : null);
  }

  private static boolean hd(List<Catalogue.Airing> live, List<Catalogue.Offer> onDemand) {
    for (Catalogue.Airing airing : live) {
      if (airing.channel.hd) {
        return true;
      }
    }
    for (Catalogue.Offer offer : onDemand) {
      if (offer.hd) {
        return true;
      }
    }
    return false;
  }

  private static List<ContentRating> contentRatings(Catalogue.Item item) {
    return Collections.singletonList(new ContentRating()
        .setRatingBody(item.contentRating.startsWith("TV-") ? "USTV" : "MPAA")
        .setRatingValue(item.contentRating));
  }

  private List<ImageInfo> images(String id, String kind) {
    List<ImageInfo> images = new ArrayList<>();
    for (String category : catalogue.imageCategories(kind)) {
      int[] size = catalogue.imageSize(category);
      images.add(new ImageInfo().setUri(stub.baseUrl() + catalogue.imagePath(id, category))
          .setCategory(category).setWidth(size[0]).setHeight(size[1]).setBackground("OPAQUE"));
    }
    return images;
  }

  private static boolean isSaved(Accounts.Account account, Catalogue.Item item) {
    if (account == null) {
      return false;
    }
    synchronized (account) {
      return account.saved.containsKey(item.id);
    }
  }

  private static TruncatedString truncated(String text, Integer length) {
    if (length == null) {
      return null;
    }
    String value = shorten(text, length);
    return new TruncatedString().setValue(value).setIsTruncated(!value.equals(text));
  }

  /** The text cut at a word boundary to at most length characters (with "..." when cut). */
  private static String shorten(String text, int length) {
    if (text.length() <= length) {
      return text;
    }
    int cut = text.lastIndexOf(' ', Math.max(0, length - 3));
    return text.substring(0, cut > 0 ? cut : Math.max(0, length - 3)) + "...";
  }

  private static String oneOf(String name, String value, List<String> allowed)
      throws HouseError {
    if (value != null && !allowed.contains(value)) {
      throw new HouseError(400, "invalidParameter", "Invalid value for " + name + ": " + value);
    }
    return value;
  }

  private static Long number(Map<String, List<String>> q, String name) throws HouseError {
    String value = first(q, name);
    try {
      return value == null ? null : Long.valueOf(value);
    } catch (NumberFormatException e) {
      throw new HouseError(400, "invalidParameter", "Invalid value for " + name + ": " + value);
    }
  }

  private static String first(Map<String, List<String>> q, String name) {
    List<String> values = q.get(name);
    return values == null || values.isEmpty() ? null : values.get(0);
  }

  private static List<String> all(Map<String, List<String>> q, String name) {
    List<String> values = q.get(name);
    return values == null ? Collections.<String>emptyList() : values;
  }
}
