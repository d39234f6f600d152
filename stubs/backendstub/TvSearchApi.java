// Stand-in for the TV-search backend (protobuf over HTTP): qsb, search, lookup, rec, related,
// sched, lineup, chuck/*, user_storage/* and client_log_batch, answered with the project's own
// message classes from the catalogue and the accounts' state.
package backendstub;

import com.google.common.io.ByteStreams;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.tv.frontend.api.SearchProto.LineupInfo;
import com.google.tv.frontend.api.SearchProto.LineupResponse;
import com.google.tv.requestutil.UriRewriter;
import com.google.tv.tvsearch.proto.ApiRequests.DeviceSettings;
import com.google.tv.tvsearch.proto.ApiRequests.QsbRequest;
import com.google.tv.tvsearch.proto.ApiRequests.RecommendationRequest;
import com.google.tv.tvsearch.proto.ApiRequests.RelatedContentRequest;
import com.google.tv.tvsearch.proto.ApiRequests.TimeFilter;
import com.google.tv.tvsearch.proto.ApiRequests.TvLookupRequest;
import com.google.tv.tvsearch.proto.ApiRequests.TvScheduleRequest;
import com.google.tv.tvsearch.proto.ApiRequests.TvSearchRequest;
import com.google.tv.tvsearch.proto.ApiResponse.Availability;
import com.google.tv.tvsearch.proto.ApiResponse.Channel;
import com.google.tv.tvsearch.proto.ApiResponse.ChannelInfo;
import com.google.tv.tvsearch.proto.ApiResponse.Content;
import com.google.tv.tvsearch.proto.ApiResponse.Cost;
import com.google.tv.tvsearch.proto.ApiResponse.EpisodeDetails;
import com.google.tv.tvsearch.proto.ApiResponse.ErrorCode;
import com.google.tv.tvsearch.proto.ApiResponse.GenreInfo;
import com.google.tv.tvsearch.proto.ApiResponse.ImageInfo;
import com.google.tv.tvsearch.proto.ApiResponse.MovieDetails;
import com.google.tv.tvsearch.proto.ApiResponse.OnlineAvailability;
import com.google.tv.tvsearch.proto.ApiResponse.PersonRole;
import com.google.tv.tvsearch.proto.ApiResponse.Program;
import com.google.tv.tvsearch.proto.ApiResponse.QsbResponse;
import com.google.tv.tvsearch.proto.ApiResponse.QsbResult;
import com.google.tv.tvsearch.proto.ApiResponse.RatingInfo;
import com.google.tv.tvsearch.proto.ApiResponse.ResponseStatus;
import com.google.tv.tvsearch.proto.ApiResponse.Series;
import com.google.tv.tvsearch.proto.ApiResponse.SeriesDetails;
import com.google.tv.tvsearch.proto.ApiResponse.TvApiResponse;
import com.google.tv.tvsearch.proto.ApiResponse.TvApiResult;
import com.google.tv.tvsearch.proto.ApiResponse.TvAvailability;
import com.google.tv.tvsearch.proto.ApiResponse.YouTubeChannelDetails;
import com.google.tv.tvsearch.proto.Chuck.AddViewRequest;
import com.google.tv.tvsearch.proto.Chuck.GetMoreProgramsToRateRequest;
import com.google.tv.tvsearch.proto.Chuck.HistoryRequest;
import com.google.tv.tvsearch.proto.Chuck.RemoveHistoryRequest;
import com.google.tv.tvsearch.proto.Chuck.SaveItemRequest;
import com.google.tv.tvsearch.proto.Chuck.UpdateRatingRequest;
import com.google.tv.tvsearch.proto.Common;
import com.google.tv.tvsearch.proto.Common.ComputedRating;
import com.google.tv.tvsearch.proto.Common.ContentType;
import com.google.tv.tvsearch.proto.Common.FilterOptions;
import com.google.tv.tvsearch.proto.Common.TimeRange;
import com.google.tv.tvsearch.proto.Common.UserRating;
import com.google.tv.tvsearch.proto.LoggingApi.ClientAppLogBatchRequest;
import com.google.tv.tvsearch.proto.StorageApi.DeleteDeviceInfoRequest;
import com.google.tv.tvsearch.proto.StorageApi.RegisterDeviceInfoRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URI;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The TV-search backend on {@code <path>/api/<method>} (POST of the method's binary request proto)
 * and {@code <path>/lineup} (GET). Every request must carry {@code hmac_time} and {@code hmac} as
 * {@link UriRewriter} signs them with {@link BackendStub#TV_SEARCH_HMAC_KEY}; a request with
 * {@code Authorization: GoogleLogin auth=<token>} speaks for that token's account. Errors travel
 * inside the method's response proto as an {@link ErrorCode}, the way the client reads them.
 */
final class TvSearchApi implements HttpHandler {
  /** How far the signed time may be from the stand-in's clock. */
  static final long HMAC_WINDOW_SECS = 300;
  private static final String AUTH_PREFIX = "GoogleLogin auth=";
  /** Methods answered with a bare ResponseStatus (qsb: QsbResponse; the rest TvApiResponse). */
  private static final Set<String> STATUS_METHODS = new LinkedHashSet<>(Arrays.asList(
      "chuck/UpdateRating", "chuck/AddView", "chuck/SaveItem", "chuck/RemoveHistory",
      "user_storage/RegisterDevice", "user_storage/DeleteDevice", "client_log_batch"));
  private static final Set<String> TV_METHODS = new LinkedHashSet<>(Arrays.asList(
      "search", "lookup", "rec", "related", "sched", "chuck/GetHistory",
      "chuck/GetMoreProgramsToRate"));

  private final BackendStub stub;
  private final Catalogue catalogue;
  private final AtomicLong answers = new AtomicLong();

  TvSearchApi(BackendStub stub) {
    this.stub = stub;
    this.catalogue = stub.catalogue();
  }

  /** An error answered inside the method's response proto. */
  private static final class ApiError extends Exception {
    final ErrorCode code;

    ApiError(ErrorCode code, String message) {
      super(message);
      this.code = code;
    }
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    URI uri = exchange.getRequestURI();
    String path = uri.getRawPath().substring(BackendStub.TV_SEARCH_PATH.length());
    byte[] body = ByteStreams.toByteArray(exchange.getRequestBody());
    String method = path.startsWith("/api/") ? path.substring("/api/".length()) : null;
    if (path.equals("/lineup") && exchange.getRequestMethod().equals("GET")) {
      lineup(exchange, uri);
      return;
    }
    if (method == null || !method.equals("qsb") && !STATUS_METHODS.contains(method)
        && !TV_METHODS.contains(method)) {
      BackendStub.send(exchange, 404, "text/plain", "No TV-search method " + path);
      return;
    }
    if (!exchange.getRequestMethod().equals("POST")) {
      BackendStub.send(exchange, 405, "text/plain", "POST only: " + path);
      return;
    }
    MessageLite answer;
    try {
      checkSignature(uri);
      String header = exchange.getRequestHeaders().getFirst("Authorization");
      answer = answer(method, body, account(header, method.contains("/")));
    } catch (ApiError e) {
      ResponseStatus status = ResponseStatus.newBuilder().setErrorCode(e.code.getNumber())
          .setErrorDescription(e.getMessage()).build();
      answer = method.equals("qsb") ? QsbResponse.newBuilder().setResponseStatus(status).build()
          : STATUS_METHODS.contains(method) ? status
          : TvApiResponse.newBuilder().setResponseStatus(status).build();
    } catch (InvalidProtocolBufferException e) {
      BackendStub.send(exchange, 400, "text/plain", "Bad " + method + " request: " + e);
      return;
    }
    BackendStub.send(exchange, 200, "application/x-protobuf", answer.toByteArray());
  }

  /** Checks hmac (the signature of path and query before it) and hmac_time. */
  private static void checkSignature(URI uri) throws ApiError {
    String query = uri.getRawQuery();
    String mark = "&" + UriRewriter.PARAM_SIGNATURE + "=";
    int at = query == null ? -1 : query.lastIndexOf(mark);
    if (at < 0 || !UriRewriter.sign(BackendStub.TV_SEARCH_HMAC_KEY,
        uri.getRawPath() + "?" + query.substring(0, at)).equals(
            query.substring(at + mark.length()))) {
      throw new ApiError(ErrorCode.INVALID_HMAC, "Missing or wrong request signature");
    }
    List<String> times = BackendStub.query(uri).get(UriRewriter.PARAM_TIME);
    long offBy;
    try {
      offBy = System.currentTimeMillis() / 1000 - Long.parseLong(times.get(0));
    } catch (NullPointerException | NumberFormatException e) {
      throw new ApiError(ErrorCode.INVALID_HMAC, "Missing or bad " + UriRewriter.PARAM_TIME);
    }
    if (Math.abs(offBy) > HMAC_WINDOW_SECS) {
      throw new ApiError(ErrorCode.INVALID_HMAC_TIME, "Request time is off by " + offBy + " s");
    }
  }

  /** The account of the request's token; null for none unless the method needs one. */
  private Accounts.Account account(String header, boolean required) throws ApiError {
    if (header == null) {
      if (required) {
        throw new ApiError(ErrorCode.AUTH_MISSING, "This method needs a signed-in account");
      }
      return null;
    }
    Accounts.Account account = header.startsWith(AUTH_PREFIX)
        ? stub.accounts().forToken(header.substring(AUTH_PREFIX.length())) : null;
    if (account == null) {
      throw new ApiError(ErrorCode.AUTH_FAILED, "Unknown auth token");
    }
    return account;
  }

  private MessageLite answer(String method, byte[] body, Accounts.Account account)
      throws ApiError, InvalidProtocolBufferException {
    switch (method) {
      case "qsb":
        return qsb(QsbRequest.parseFrom(body).getQuery());
      case "search":
        return search(TvSearchRequest.parseFrom(body), account);
      case "lookup":
        return lookup(TvLookupRequest.parseFrom(body), account);
      case "rec": {
        RecommendationRequest request = RecommendationRequest.parseFrom(body);
        return recommend(null, request.getFilters(), account);
      }
      case "related": {
        RelatedContentRequest request = RelatedContentRequest.parseFrom(body);
        return recommend(item(request.getEntityId()), request.getFilters(), account);
      }
      case "sched":
        return schedule(TvScheduleRequest.parseFrom(body), account);
      case "client_log_batch":
        ClientAppLogBatchRequest.parseFrom(body);
        return ResponseStatus.getDefaultInstance();
      default:
        synchronized (account) {
          return accountMethod(method, body, account);
        }
    }
  }

  /** The chuck/* and user_storage/* methods, on the signed-in account. */
  private MessageLite accountMethod(String method, byte[] body, Accounts.Account account)
      throws ApiError, InvalidProtocolBufferException {
    switch (method) {
      case "chuck/UpdateRating": {
        UpdateRatingRequest request = UpdateRatingRequest.parseFrom(body);
        UserRating rating = request.getUserRating();
        account.ratings.put(item(request.getContentId()).id,
            rating.getIgnored() ? -1 : rating.getScore());
        return ResponseStatus.getDefaultInstance();
      }
      case "chuck/AddView": {
        AddViewRequest request = AddViewRequest.parseFrom(body);
        Common.ContentView view = request.getContentView();
        Catalogue.Item item = item(view.hasId() ? view.getId() : request.getContentId());
        long time = view.hasTimestamp() ? view.getTimestamp() : System.currentTimeMillis();
        account.views.add(new String[] {item.id, Long.toString(time)});
        return ResponseStatus.getDefaultInstance();
      }
      case "chuck/SaveItem": {
        SaveItemRequest request = SaveItemRequest.parseFrom(body);
        Catalogue.Item item = item(request.getContentId());
        if (request.getOperationType() == SaveItemRequest.OperationType.REMOVE) {
          account.saved.remove(item.id);
        } else if (!account.saved.containsKey(item.id)) {
          account.saved.put(item.id, System.currentTimeMillis());
        }
        return ResponseStatus.getDefaultInstance();
      }
      case "chuck/RemoveHistory": {
        RemoveHistoryRequest request = RemoveHistoryRequest.parseFrom(body);
        if (request.getRemoveRatings()) {
          account.ratings.clear();
        }
        if (request.getRemoveWatched()) {
          account.views.clear();
        }
        return ResponseStatus.getDefaultInstance();
      }
      case "chuck/GetHistory":
        return history(HistoryRequest.parseFrom(body), account);
      case "chuck/GetMoreProgramsToRate":
        return programsToRate(GetMoreProgramsToRateRequest.parseFrom(body), account);
      case "user_storage/RegisterDevice": {
        RegisterDeviceInfoRequest request = RegisterDeviceInfoRequest.parseFrom(body);
        if (request.hasDevice()) {
          account.devices.put(request.getDevice().getDeviceSettings().getDeviceId(),
              request.getDevice().getDeviceName());
        }
        return ResponseStatus.getDefaultInstance();
      }
      default: {
        String deviceId = DeleteDeviceInfoRequest.parseFrom(body).getDeviceId();
        if (account.devices.remove(deviceId) == null) {
          throw new ApiError(ErrorCode.NOT_FOUND, "No device " + deviceId + " registered");
        }
        return ResponseStatus.getDefaultInstance();
      }
    }
  }

  private Catalogue.Item item(String id) throws ApiError {
    Catalogue.Item item = catalogue.item(id);
    if (item == null) {
      throw new ApiError(ErrorCode.NOT_FOUND, "No item " + id);
    }
    return item;
  }

  /** Suggestions: items by title, then people by name, each linking to its entity page. */
  private QsbResponse qsb(String query) {
    QsbResponse.Builder response = QsbResponse.newBuilder();
    for (Catalogue.Item item : catalogue.search(query)) {
      if (Catalogue.match(item.title, query) > 0) {
        String years = item.kind.equals("SERIES")
            ? item.year + "-" + (item.finaleYear > 0 ? item.finaleYear : "") : "" + item.year;
        response.addQsbResult(QsbResult.newBuilder().setHeader(item.title)
            .setSubHeader(item.series != null ? item.series.title + ", S" + item.seasonNumber
                + " E" + item.episodeNumber : Catalogue.genreName(item.genres.get(0)) + ", "
                + years)
            .setType(QsbResult.Type.valueOf(item.kind))
            .setActionUrl(viewUri(item.kind.toLowerCase(Locale.US), item.id)));
      }
    }
    for (Catalogue.Person person : catalogue.people()) {
      if (Catalogue.match(person.name, query) > 0) {
        response.addQsbResult(QsbResult.newBuilder().setHeader(person.name)
            .setType(QsbResult.Type.PERSON).setActionUrl(viewUri("person", person.id)));
      }
    }
    return response.build();
  }

  private static String viewUri(String type, String id) {
    return "tvandmovies://com.google.tv.tvandmovies/entity/" + type + "/tms/" + id;
  }

  /** Items matching the query (by title only for HIGH_PRECISION), of the wanted type. */
  private TvApiResponse search(TvSearchRequest request, Accounts.Account account) {
    List<Catalogue.Item> found = new ArrayList<>();
    for (Catalogue.Item item : catalogue.search(request.getQuery())) {
      if ((!request.hasResultType() || request.getResultType().name().equals(item.kind))
          && (!request.hasSearchType() || Catalogue.match(item.title, request.getQuery()) > 0)) {
        found.add(item);
      }
    }
    return results(found, request.getMaxResults(), account);
  }

  /**
   * One item; on SOURCES with its showings and offers, and a series with its episodes (without,
   * the client reads the one result). No results for an id of no item of that type: the client
   * then builds the entity from the host's recordings.
   */
  private TvApiResponse lookup(TvLookupRequest request, Accounts.Account account) {
    Catalogue.Item item = catalogue.item(request.getEntityId());
    TvApiResponse.Builder response = newResponse();
    Catalogue.YouTubeChannel channel = catalogue.youTubeChannel(request.getEntityId());
    if (channel != null && request.getIdType() == TvLookupRequest.EntityType.SERIES) {
      // A YouTube channel, by its user name, is a series with the channel's details (its art
      // is on YouTube: no images).
      Content.Builder content = Content.newBuilder().setId(channel.user).setRootId(channel.user)
          .setType(ContentType.SERIES).setTitle(channel.title).addDescription(channel.summary)
          .setSeriesDetails(SeriesDetails.newBuilder().setYoutubeChannelDetails(
              YouTubeChannelDetails.newBuilder().setExternalId(channel.user)
                  .setUserName(channel.user).setSubscriberCount(channel.subscribers)));
      return response.addTvResult(TvApiResult.newBuilder()
          .setSeries(Series.newBuilder().setContent(content))).build();
    }
    if (item == null || request.getIdType() != TvLookupRequest.EntityType.PROGRAM
        && !request.getIdType().name().equals(item.kind)) {
      return response.build();
    }
    boolean sources = request.hasAuxiliaryInfoType();
    DeviceSettings settings = request.getQueryInfo().getDeviceSettings();
    response.addTvResult(result(item, account, sources ? availability(item, settings) : null));
    for (Catalogue.Item episode : item.episodes) {
      if (sources) {
        response.addTvResult(result(episode, account, availability(episode, settings)));
      }
    }
    return response.build();
  }

  /**
   * Recommendations (related == null) or items related to one item, passing the filters: best
   * predicted score first, related items by shared genres and people first.
   */
  private TvApiResponse recommend(Catalogue.Item related, FilterOptions filters,
      Accounts.Account account) {
    Map<Catalogue.Item, Double> scores = new HashMap<>();
    for (Catalogue.Item item : catalogue.items()) {
      if (item == related || !passes(item, filters, account)) {
        continue;
      }
      double score = predicted(item, account)[0];
      if (related != null) {
        int shared = 0;
        for (String genre : item.genres) {
          shared += related.genres.contains(genre) ? 10 : 0;
        }
        for (String[] pair : related.cast) {
          shared += item.involves(pair[0]) ? 10 : 0;
        }
        for (String[] pair : related.crew) {
          shared += item.involves(pair[0]) ? 10 : 0;
        }
        score = shared == 0 ? -1 : shared + score;
      }
      if (score >= 0) {
        scores.put(item, score);
      }
    }
    List<Catalogue.Item> items = new ArrayList<>(scores.keySet());
    items.sort(Comparator.comparing(scores::get).reversed());
    return results(items, filters.getLimit(), account);
  }

  private boolean passes(Catalogue.Item item, FilterOptions filters, Accounts.Account account) {
    List<ContentType> types = filters.getResultTypeList();
    if (types.isEmpty() ? item.series != null : !types.contains(ContentType.valueOf(item.kind))) {
      return false;
    }
    boolean free = false;
    boolean hd = false;
    for (Catalogue.Offer offer : item.offers) {
      free |= offer.price == 0;
      hd |= offer.hd;
    }
    boolean genre = filters.getGenreCount() == 0;
    for (String name : item.genres) {
      Common.OnDemandGenreGroup group = onDemandGroup(item, name);
      genre |= group != null && filters.getGenreList().contains(group.getNumber());
    }
    if (filters.getExcludeRated() && account != null) {
      synchronized (account) {
        if (account.ratings.containsKey(item.id)) {
          return false;
        }
      }
    }
    return genre && (filters.getCostFilter() != Common.CostFilter.FREE || free)
        && (filters.getVideoQualityFilter() != Common.VideoQualityFilter.HD || hd);
  }

  /**
   * Showings in the time filter (on now without one) on the lineup's channels, after the channel,
   * quality and genre restrictions, at most perGenreLimit per live genre group.
   */
  private TvApiResponse schedule(TvScheduleRequest request, Accounts.Account account)
      throws ApiError {
    DeviceSettings settings = request.getQueryInfo().getDeviceSettings();
    if (settings.hasLineupId() && !settings.getLineupId().isEmpty()
        && !settings.getLineupId().equals(catalogue.lineupId)) {
      throw new ApiError(ErrorCode.NOT_FOUND, "No lineup " + settings.getLineupId());
    }
    long now = System.currentTimeMillis() / 1000;
    TimeFilter time = request.hasTimeFilter() ? request.getTimeFilter() : TimeFilter.newBuilder()
        .setMaxStartTime((int) now).setMinEndTime((int) now + 1)
        .setMaxEndTime(Integer.MAX_VALUE).build();
    // Showings last a day at most, so these bounds hold every showing the filter can let through.
    long from = Math.max(time.getMinStartTime(), time.getMinEndTime() - 86400L);
    long to = Math.min(Math.min(time.getMaxEndTime(), time.getMaxStartTime() + 86400L),
        from + 7 * 86400L);
    Map<Common.LiveTvGenreGroup, Integer> perGenre = new HashMap<>();
    TvApiResponse.Builder response = newResponse();
    List<String> restrict = request.getChannelRestrictCount() > 0
        ? request.getChannelRestrictList() : settings.getChannelList();
    for (Catalogue.Airing airing : catalogue.airings(from, to)) {
      Catalogue.Channel channel = airing.channel;
      Common.LiveTvGenreGroup group = liveGroup(airing.item);
      if (airing.startSec < time.getMinStartTime() || airing.startSec > time.getMaxStartTime()
          || airing.endSec < time.getMinEndTime() || airing.endSec > time.getMaxEndTime()
          || !restrict.isEmpty() && !restrict.contains(channel.number)
              && !restrict.contains(channel.stationId)
          || channel.hd && settings.getExcludeHdChannels()
          || !channel.hd && request.getVideoQualityFilter() == Common.VideoQualityFilter.HD
          || request.getGenre() != 0 && (group == null || group.getNumber() != request.getGenre())
          || request.getPerGenreLimit() > 0
              && perGenre.getOrDefault(group, 0) >= request.getPerGenreLimit()) {
        continue;
      }
      perGenre.merge(group, 1, Integer::sum);
      ChannelInfo info = channelInfo(channel);
      response.addTvResult(TvApiResult.newBuilder().setChannel(Channel.newBuilder()
          .setChannelInfo(info)
          .setProgram(Program.newBuilder().setContent(content(airing.item, account))
              .setAvailability(Availability.newBuilder().addTvAvailablity(
                  tvAvailability(airing, info))))));
    }
    return response.build();
  }

  /** The lineup's channels, for GET lineup?l=<lineup id>&fmt=proto-binary. */
  private void lineup(HttpExchange exchange, URI uri) throws IOException {
    try {
      checkSignature(uri);
    } catch (ApiError e) {
      BackendStub.send(exchange, 403, "text/plain", e.code + ": " + e.getMessage());
      return;
    }
    Map<String, List<String>> q = BackendStub.query(uri);
    if (!q.containsKey("fmt") || !q.get("fmt").get(0).equals("proto-binary")) {
      BackendStub.send(exchange, 400, "text/plain", "Only fmt=proto-binary");
      return;
    }
    if (!q.containsKey("l") || !q.get("l").get(0).equals(catalogue.lineupId)) {
      BackendStub.send(exchange, 404, "text/plain", "No lineup " + q.get("l"));
      return;
    }
    LineupInfo.Builder lineup = LineupInfo.newBuilder();
    for (Catalogue.Channel channel : catalogue.channels()) {
      lineup.addChannel(com.google.tv.frontend.api.SearchProto.ChannelInfo.newBuilder()
          .setChannelId(channel.number).setCallSign(channel.callSign)
          .setStationName(channel.name).setShortName(channel.callSign));
    }
    BackendStub.send(exchange, 200, "application/x-protobuf",
        LineupResponse.newBuilder().addLineup(lineup).build().toByteArray());
  }

  /** The account's watched items, newest first, then its saved and rated ones, latest first. */
  private TvApiResponse history(HistoryRequest request, Accounts.Account account) {
    boolean all = !request.hasFetchRatings() && !request.hasFetchSaved()
        && !request.hasFetchWatched();
    Set<String> ids = new LinkedHashSet<>();
    if (all || request.getFetchWatched()) {
      for (int i = account.views.size() - 1; i >= 0; i--) {
        ids.add(account.views.get(i)[0]);
      }
    }
    List<String> recent = new ArrayList<>();
    if (all || request.getFetchRatings()) {
      recent.addAll(account.ratings.keySet());
    }
    if (all || request.getFetchSaved()) {
      recent.addAll(account.saved.keySet());
    }
    for (int i = recent.size() - 1; i >= 0; i--) {
      ids.add(recent.get(i));
    }
    List<Catalogue.Item> items = new ArrayList<>();
    for (String id : ids) {
      Catalogue.Item item = catalogue.item(id);
      if (item != null && (!request.hasContentType()
          || request.getContentType().name().equals(item.kind))) {
        items.add(item);
      }
    }
    return results(items, request.getLimit(), account);
  }

  /** Items of the requested type not rated by the account nor in the session, best first. */
  private TvApiResponse programsToRate(GetMoreProgramsToRateRequest request,
      Accounts.Account account) {
    Set<String> session = new LinkedHashSet<>();
    for (GetMoreProgramsToRateRequest.SessionItem item : request.getItemsList()) {
      session.add(item.getRootId());
    }
    List<Catalogue.Item> items = new ArrayList<>();
    for (Catalogue.Item item : catalogue.items()) {
      if (item.series == null && !account.ratings.containsKey(item.id)
          && !session.contains(item.id)
          && (!request.hasRequestedType() || request.getRequestedType().name().equals(item.kind))) {
        items.add(item);
      }
    }
    items.sort(Comparator.comparingDouble((Catalogue.Item item) -> item.stars).reversed());
    return results(items, request.getLimit(), account);
  }

  private TvApiResponse.Builder newResponse() {
    return TvApiResponse.newBuilder().setResponseId("stub-" + answers.incrementAndGet());
  }

  /** One result per item, the first {@code limit} (all for 0). */
  private TvApiResponse results(List<Catalogue.Item> items, int limit, Accounts.Account account) {
    TvApiResponse.Builder response = newResponse();
    for (Catalogue.Item item : items.subList(0, limit > 0 ? Math.min(limit, items.size())
        : items.size())) {
      response.addTvResult(result(item, account, null));
    }
    return response.build();
  }

  /** A series as Series, a movie or an episode as Program (with its availability if given). */
  private TvApiResult result(Catalogue.Item item, Accounts.Account account,
      Availability availability) {
    if (item.kind.equals("SERIES")) {
      return TvApiResult.newBuilder()
          .setSeries(Series.newBuilder().setContent(content(item, account))).build();
    }
    Program.Builder program = Program.newBuilder().setContent(content(item, account));
    if (availability != null) {
      program.setAvailability(availability);
    }
    return TvApiResult.newBuilder().setProgram(program).build();
  }

  private Content content(Catalogue.Item item, Accounts.Account account) {
    Content.Builder content = Content.newBuilder().setId(item.id).setRootId(item.id)
        .setTmsId(item.id).setType(ContentType.valueOf(item.kind)).setTitle(item.title)
        .addDescription(item.description);
    GenreInfo.Builder genre = GenreInfo.newBuilder();
    for (int i = item.genres.size() - 1; i >= 0; i--) {
      Common.OnDemandGenreGroup group = onDemandGroup(item, item.genres.get(i));
      if (group != null) {
        genre.setOndemandGroup(group);
      }
    }
    if (liveGroup(item) != null) {
      genre.setLiveGroup(liveGroup(item));
    }
    content.setGenreInfo(genre);
    for (ImageInfo image : images(item.id, item.kind)) {
      content.addImageInfo(image);
    }
    for (String[] pair : item.cast) {
      content.addCast(PersonRole.newBuilder().setRealName(catalogue.person(pair[0]).name)
          .setRole(PersonRole.Role.ACTOR));
    }
    for (String[] pair : item.crew) {
      PersonRole.Role role = enumValue(PersonRole.Role.class, pair[1]);
      if (role != null) {
        content.addCrew(PersonRole.newBuilder().setRealName(catalogue.person(pair[0]).name)
            .setRole(role));
      }
    }
    String rating = item.contentRating.replace('-', '_');
    RatingInfo.MpaaRating mpaa = enumValue(RatingInfo.MpaaRating.class, rating);
    RatingInfo.UsaParentalRating tv = enumValue(RatingInfo.UsaParentalRating.class, rating);
    content.setRatingInfo(mpaa != null ? RatingInfo.newBuilder().setMpaaRating(mpaa)
        : tv != null ? RatingInfo.newBuilder().setUsaParentalRating(tv) : RatingInfo.newBuilder());
    double[] predicted = predicted(item, account);
    content.setComputedRating(ComputedRating.newBuilder().setGlobalScore(item.stars)
        .setPredictedScore(predicted[0]).setConfidence(predicted[1]));
    if (item.kind.equals("MOVIE")) {
      content.setMovieDetails(MovieDetails.newBuilder().setReleaseYear(item.year)
          .setDurationSec(item.minutes * 60));
    } else if (item.kind.equals("SERIES")) {
      SeriesDetails.Builder details = SeriesDetails.newBuilder().setPremiereYear(item.year);
      content.setSeriesDetails(item.finaleYear > 0 ? details.setFinaleYear(item.finaleYear)
          : details);
    } else {
      // Episodes of a season air weekly from the first Monday of the season's year.
      LocalDate firstMonday = LocalDate.of(item.year, 1, 1);
      while (firstMonday.getDayOfWeek().getValue() != 1) {
        firstMonday = firstMonday.plusDays(1);
      }
      content.setEpisodeDetails(EpisodeDetails.newBuilder()
          .setSeriesContent(content(item.series, account)).setSeasonNumber(item.seasonNumber)
          .setEpisodeNumber(item.episodeNumber).setDurationSec(item.minutes * 60)
          .setOriginalAirDateUtcSec((int) firstMonday.plusWeeks(item.episodeNumber - 1)
              .atStartOfDay().toEpochSecond(ZoneOffset.UTC)));
    }
    if (account != null) {
      synchronized (account) {
        Integer score = account.ratings.get(item.id);
        if (score != null) {
          content.setUserRating(score < 0 ? UserRating.newBuilder().setIgnored(true)
              : UserRating.newBuilder().setScore(score)
                  .setMode(Common.ChuckRatingMode.FIVE_STAR_RATING));
        }
        if (account.saved.containsKey(item.id)) {
          content.setContentSave(Common.ContentSave.getDefaultInstance());
        }
      }
    }
    return content.build();
  }

  /**
   * {predicted score, confidence}: the item's stars averaged with the account's scores of items
   * sharing a genre, confidence growing with their number; the stars alone without an account.
   */
  private double[] predicted(Catalogue.Item item, Accounts.Account account) {
    double sum = item.stars;
    int count = 0;
    if (account != null) {
      synchronized (account) {
        for (Map.Entry<String, Integer> rating : account.ratings.entrySet()) {
          Catalogue.Item rated = catalogue.item(rating.getKey());
          if (rating.getValue() > 0 && rated != item
              && !Collections.disjoint(rated.genres, item.genres)) {
            sum += rating.getValue();
            count++;
          }
        }
      }
    }
    return new double[] {sum / (count + 1), count / (count + 1.0)};
  }

  /** The item's showings in the coming day and its on-demand offers. */
  private Availability availability(Catalogue.Item item, DeviceSettings settings) {
    Availability.Builder availability = Availability.newBuilder();
    long now = System.currentTimeMillis() / 1000;
    for (Catalogue.Airing airing : catalogue.airings(now, now + 86400)) {
      if (airing.item == item) {
        availability.addTvAvailablity(tvAvailability(airing, channelInfo(airing.channel)));
      }
    }
    for (Catalogue.Offer offer : item.offers) {
      Catalogue.Provider provider = catalogue.provider(offer.providerId);
      OnlineAvailability.Builder online = OnlineAvailability.newBuilder()
          .setUrl(provider.url.replace("{id}", item.id)).setSource(provider.name)
          .addPreferredSourcePackage(provider.packageName).setIsHd(offer.hd)
          .setIsBlocked(false);
      for (ImageInfo image : images(provider.id, "PROVIDER")) {
        online.addSourceImage(image);
      }
      String name = provider.name.toUpperCase(Locale.US).replaceAll("[^A-Z0-9]+", "_");
      // Only a subscription offer is had through the provider's subscription.
      for (Common.SubscribedProviders subscribed : Common.SubscribedProviders.values()) {
        if (subscribed.name().startsWith(name) && offer.type.equals("SUBSCRIPTION")) {
          online.setSubscribedProvider(subscribed.getNumber()).setIsSubscribed(
              settings.getSubscribedProvidersList().contains(subscribed.getNumber()));
        }
      }
      if (offer.rentalHours > 0) {
        online.setRentalDurationSecs(offer.rentalHours * 3600);
      }
      if (offer.price > 0) {
        online.setCost(Cost.newBuilder().setAmountMicros(offer.priceMillis() * 1000)
            .setCurrencyCode("USD"));
      }
      availability.addOnlineAvailability(online);
    }
    return availability.build();
  }

  private static TvAvailability tvAvailability(Catalogue.Airing airing, ChannelInfo info) {
    return TvAvailability.newBuilder().setChannelInfo(info).setTmsId(airing.item.id)
        .setTimeRange(TimeRange.newBuilder().setRangeStartTimeUtcSecs((int) airing.startSec)
            .setRangeEndTimeUtcSecs((int) airing.endSec)).build();
  }

  private ChannelInfo channelInfo(Catalogue.Channel channel) {
    ChannelInfo.Builder info = ChannelInfo.newBuilder().setChannelId(channel.number)
        .setStationId(channel.stationId).setCallSign(channel.callSign)
        .setStationName(channel.name).setShortName(channel.callSign)
        .setDisplayName(channel.number + " " + channel.callSign).setIsHd(channel.hd);
    for (ImageInfo image : images(channel.stationId, "CHANNEL")) {
      info.addImageInfo(image);
    }
    return info.build();
  }

  /** The catalogue's images of an id in the categories ImageInfo has (BANNER, LOGO, PHOTO). */
  private List<ImageInfo> images(String id, String kind) {
    List<ImageInfo> images = new ArrayList<>();
    for (String category : catalogue.imageCategories(kind)) {
      ImageInfo.Category known = enumValue(ImageInfo.Category.class, category);
      if (known != null) {
        int[] size = catalogue.imageSize(category);
        images.add(ImageInfo.newBuilder().setUri(stub.baseUrl() + catalogue.imagePath(id, category))
            .setCategory(known).setWidth(size[0]).setHeight(size[1]).build());
      }
    }
    return images;
  }

  /** MOVIES_<genre> for movies, SERIES_<genre> for series and episodes, or null. */
  private static Common.OnDemandGenreGroup onDemandGroup(Catalogue.Item item, String genre) {
    return enumValue(Common.OnDemandGenreGroup.class,
        (item.kind.equals("MOVIE") ? "MOVIES_" : "SERIES_") + genre);
  }

  /** TV_MOVIES for movies, TV_SERIES_<first genre that has one> otherwise, or null. */
  private static Common.LiveTvGenreGroup liveGroup(Catalogue.Item item) {
    if (item.kind.equals("MOVIE")) {
      return Common.LiveTvGenreGroup.TV_MOVIES;
    }
    for (String genre : item.genres) {
      Common.LiveTvGenreGroup group =
          enumValue(Common.LiveTvGenreGroup.class, "TV_SERIES_" + genre);
      if (group != null) {
        return group;
      }
    }
    return null;
  }

  private static <E extends Enum<E>> E enumValue(Class<E> type, String name) {
    try {
      return Enum.valueOf(type, name);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }
}
