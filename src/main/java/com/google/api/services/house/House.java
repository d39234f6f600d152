/*
 * Builds typed HTTP requests for a JSON service and returns them to the caller without sending
 * them. A House client, which only its Builder can create, carries the transport, the JSON
 * factory, the root URL and the service path. Each accessor returns a fresh collection object
 * bound to that client. Each collection method constructs a request, checks its required
 * parameters, runs initialize and returns the request, so the caller can chain optional setters
 * before executing it. GET requests carry their parameters in @Key fields that become path or
 * query values, while the two search requests POST a SearchRequest body.
 */
package com.google.api.services.house;

import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Key;
import com.google.api.client.util.Preconditions;
import com.google.api.services.house.model.Person;
import com.google.api.services.house.model.Program;
import com.google.api.services.house.model.QsbSearchResponse;
import com.google.api.services.house.model.SearchRequest;
import com.google.api.services.house.model.SuggestResponse;

import java.io.IOException;

/**
 * Service definition for House (v1).
 *
 * <p>
 * The House API: programs, persons, on-demand providers and search. Requests are made through the
 * resources returned by {@link #programs()}, {@link #persons()}, {@link #onDemandProviders()} and
 * {@link #search()}; each request is a {@link HouseRequest} whose paths are relative to the root
 * URL and service path of the {@link Builder}.
 * </p>
 */
public class House extends AbstractGoogleJsonClient {

  /** The default encoded root URL of the service. */
  public static final String DEFAULT_ROOT_URL = "https://www.googleapis.com/";

  /** The default encoded service path of the service. */
  public static final String DEFAULT_SERVICE_PATH = "house/v1/";

  /**
   * @param builder builder
   */
  House(Builder builder) {
    // All transport, JSON and URL settings come from the builder; the client adds no state of its
    // own.
    super(builder);
  }

  /**
   * An accessor for creating requests from the OnDemandProviders collection.
   */
  public OnDemandProviders onDemandProviders() {
    // A new collection object is made on every call; it holds nothing but its link to the
    // enclosing client, so it can be thrown away after use.
    return new OnDemandProviders();
  }

  /**
   * The "onDemandProviders" collection of methods.
   */
  public class OnDemandProviders {

    /**
     * Lists the on-demand providers available in the given countries.
     *
     * @param countries country codes of the providers
     */
    public List list(java.util.List<String> countries) throws IOException {
      // The constructor throws for a null countries list, so a failing call never reaches
      // initialize.
      List result = new List(countries);
      // initialize runs the builder's client request initializer, if one was set, on the finished
      // request. It comes after construction so the initializer sees the required parameters, and
      // before return so the caller's later setters can overwrite anything it set.
      initialize(result);
      // The request is returned unsent; nothing goes over the network until the caller executes
      // it.
      return result;
    }

    /**
     * GET request whose response is parsed into the model OnDemandProviders; the fully qualified
     * names keep that model and java.util.List apart from this collection and from this nested
     * class named List.
     */
    public class List extends HouseRequest<com.google.api.services.house.model.OnDemandProviders> {

      /**
       * Resolved after the root URL and service path, so with the defaults the request path ends
       * in house/v1/onDemandProviders.
       */
      private static final String REST_PATH = "onDemandProviders";

      /**
       * Protected, so callers go through OnDemandProviders.list, which also runs initialize.
       */
      protected List(java.util.List<String> countries) {
        // A GET sends no body, hence the null content; House.this ties the request to the
        // enclosing client's transport and settings.
        super(House.this, "GET", REST_PATH, null,
            com.google.api.services.house.model.OnDemandProviders.class);
        // A null list throws a NullPointerException with this message, but an empty list is not
        // rejected here.
        this.countries = Preconditions.checkNotNull(countries,
            "Required parameter countries must be specified.");
      }

      @Key
      private java.util.List<String> countries;

      /**
       * Each setter below fills one optional query parameter and returns this request, so they can
       * be chained in any order before execution.
       */
      @Key
      private String deviceBrand;

      public List setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
        return this;
      }

      @Key
      private String deviceDesign;

      public List setDeviceDesign(String deviceDesign) {
        this.deviceDesign = deviceDesign;
        return this;
      }

      @Key
      private String deviceManufacturer;

      public List setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
        return this;
      }

      @Key
      private String deviceModel;

      public List setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return this;
      }

      @Key
      private String deviceProduct;

      public List setDeviceProduct(String deviceProduct) {
        this.deviceProduct = deviceProduct;
        return this;
      }

      @Key
      private String deviceType;

      public List setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
      }

      /** Installed applications, each as "package:versionCode". */
      @Key
      private java.util.List<String> installedApplications;

      /**
       * The list is stored by reference, not copied, so changes to it made before execution reach
       * the request.
       */
      public List setInstalledApplications(java.util.List<String> installedApplications) {
        this.installedApplications = installedApplications;
        return this;
      }

      @Key
      private String platformVersion;

      public List setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
        return this;
      }

      @Key
      private String providerSetId;

      public List setProviderSetId(String providerSetId) {
        this.providerSetId = providerSetId;
        return this;
      }
    }
  }

  /**
   * An accessor for creating requests from the Persons collection.
   */
  public Persons persons() {
    // As with the other accessors, a fresh collection object is returned per call.
    return new Persons();
  }

  /**
   * The "persons" collection of methods.
   */
  public class Persons {

    /**
     * Gets one person by id.
     */
    public Get get(String personId) throws IOException {
      // A null personId throws from the constructor, so no request object escapes without an id.
      Get result = new Get(personId);
      initialize(result);
      return result;
    }

    /**
     * personId fills the {personId} placeholder of the path instead of the query string; with id
     * p1 and the default builder the path ends in house/v1/persons/p1.
     */
    public class Get extends HouseRequest<Person> {

      private static final String REST_PATH = "persons/{personId}";

      protected Get(String personId) {
        super(House.this, "GET", REST_PATH, null, Person.class);
        this.personId = Preconditions.checkNotNull(personId,
            "Required parameter personId must be specified.");
      }

      /**
       * There is no setter, so the id stays fixed for the life of the request.
       */
      @Key
      private String personId;
    }
  }

  /**
   * An accessor for creating requests from the Programs collection.
   */
  public Programs programs() {
    return new Programs();
  }

  /**
   * The "programs" collection of methods.
   */
  public class Programs {

    /**
     * Gets one program by id.
     */
    public Get get(String programId) throws IOException {
      // Same order as the other methods: build, check the id, initialize, return unsent.
      Get result = new Get(programId);
      initialize(result);
      return result;
    }

    /**
     * programId expands the {programId} placeholder the same way Persons.Get expands its id.
     */
    public class Get extends HouseRequest<Program> {

      private static final String REST_PATH = "programs/{programId}";

      protected Get(String programId) {
        super(House.this, "GET", REST_PATH, null, Program.class);
        this.programId = Preconditions.checkNotNull(programId,
            "Required parameter programId must be specified.");
      }

      @Key
      private String programId;
    }

    /**
     * Lists programs matching the parameters set on the request, one page at a time.
     */
    public List list() throws IOException {
      // Nothing is required, so the constructor checks nothing and every filter is optional.
      List result = new List();
      initialize(result);
      return result;
    }

    /**
     * Returns one page as the model Programs; all filters below go in the query string because the
     * path has no placeholders.
     */
    public class List extends HouseRequest<com.google.api.services.house.model.Programs> {

      private static final String REST_PATH = "programs";

      protected List() {
        super(House.this, "GET", REST_PATH, null,
            com.google.api.services.house.model.Programs.class);
      }

      /**
       * Wrapper types such as Integer, Long and Boolean let a filter stay null, and null fields
       * are left out of the query entirely.
       */
      @Key
      private String availabilityRestrict;

      public List setAvailabilityRestrict(String availabilityRestrict) {
        this.availabilityRestrict = availabilityRestrict;
        return this;
      }

      /** Latest end time, in seconds since the epoch. */
      @Key
      private Integer endTimeMax;

      /**
       * Each min and max is a separate parameter; nothing here checks that a min is not above its
       * max.
       */
      public List setEndTimeMax(Integer endTimeMax) {
        this.endTimeMax = endTimeMax;
        return this;
      }

      /** Earliest end time, in seconds since the epoch. */
      @Key
      private Integer endTimeMin;

      public List setEndTimeMin(Integer endTimeMin) {
        this.endTimeMin = endTimeMin;
        return this;
      }

      @Key
      private java.util.List<String> genreCategory;

      public List setGenreCategory(java.util.List<String> genreCategory) {
        this.genreCategory = genreCategory;
        return this;
      }

      @Key
      private String lineupId;

      public List setLineupId(String lineupId) {
        this.lineupId = lineupId;
        return this;
      }

      @Key
      private Long maxResults;

      public List setMaxResults(Long maxResults) {
        this.maxResults = maxResults;
        return this;
      }

      @Key
      private String onDemandProviderSetId;

      public List setOnDemandProviderSetId(String onDemandProviderSetId) {
        this.onDemandProviderSetId = onDemandProviderSetId;
        return this;
      }

      /** Page token from the nextPageToken of the previous page. */
      @Key
      private String pageToken;

      /**
       * Changing the token and executing again asks for a different page with the same filters.
       */
      public List setPageToken(String pageToken) {
        this.pageToken = pageToken;
        return this;
      }

      @Key
      private String personId;

      public List setPersonId(String personId) {
        this.personId = personId;
        return this;
      }

      @Key
      private java.util.List<String> programType;

      public List setProgramType(java.util.List<String> programType) {
        this.programType = programType;
        return this;
      }

      @Key
      private String projection;

      public List setProjection(String projection) {
        this.projection = projection;
        return this;
      }

      /** Only programs the user has saved. */
      @Key
      private Boolean saved;

      /**
       * Boolean rather than boolean: null omits the filter, while false sends an explicit false.
       */
      public List setSaved(Boolean saved) {
        this.saved = saved;
        return this;
      }

      /** Latest start time, in seconds since the epoch. */
      @Key
      private Integer startTimeMax;

      public List setStartTimeMax(Integer startTimeMax) {
        this.startTimeMax = startTimeMax;
        return this;
      }

      /** Earliest start time, in seconds since the epoch. */
      @Key
      private Integer startTimeMin;

      public List setStartTimeMin(Integer startTimeMin) {
        this.startTimeMin = startTimeMin;
        return this;
      }
    }
  }

  /**
   * An accessor for creating requests from the Search collection.
   */
  public Search search() {
    return new Search();
  }

  /**
   * The "search" collection of methods.
   */
  public class Search {

    /**
     * Searches for the query of the {@link SearchRequest}, answered by a
     * {@link QsbSearchResponse}.
     */
    public QsbQuery qsbQuery(SearchRequest content) throws IOException {
      // Unlike the GET requests, the body is not null-checked; it is passed straight through as
      // the request content.
      QsbQuery result = new QsbQuery(content);
      initialize(result);
      return result;
    }

    /**
     * POST whose SearchRequest body is serialized with the client's JSON factory and whose reply
     * is parsed into QsbSearchResponse.
     */
    public class QsbQuery extends HouseRequest<QsbSearchResponse> {

      private static final String REST_PATH = "search/qsbQuery";

      protected QsbQuery(SearchRequest content) {
        super(House.this, "POST", REST_PATH, content, QsbSearchResponse.class);
      }
    }

    /**
     * Suggests completions of the query of the {@link SearchRequest}, answered by a
     * {@link SuggestResponse}.
     */
    public SuggestQuery suggestQuery(SearchRequest content) throws IOException {
      // Same body handling as qsbQuery, sent to a different path with a different response type.
      SuggestQuery result = new SuggestQuery(content);
      initialize(result);
      return result;
    }

    public class SuggestQuery extends HouseRequest<SuggestResponse> {

      private static final String REST_PATH = "search/suggestQuery";

      protected SuggestQuery(SearchRequest content) {
        super(House.this, "POST", REST_PATH, content, SuggestResponse.class);
      }
    }
  }

  /**
   * Builder for {@link House}.
   */
  public static final class Builder extends AbstractGoogleJsonClient.Builder {

    /**
     * @param transport HTTP transport
     * @param jsonFactory JSON factory
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public Builder(HttpTransport transport, JsonFactory jsonFactory,
        HttpRequestInitializer httpRequestInitializer) {
      // Starts from the default root URL and service path, which setRootUrl and setServicePath can
      // replace before build; the final false turns off the library's legacy data wrapper, so
      // bodies are not wrapped in a data envelope.
      super(transport, jsonFactory, DEFAULT_ROOT_URL, DEFAULT_SERVICE_PATH,
          httpRequestInitializer, false);
    }

    /** Builds a new instance of {@link House}. */
    @Override
    public House build() {
      // Hands this builder to the package-private constructor, the only way to obtain a House.
      return new House(this);
    }

    /**
     * These overrides only narrow the return type: the base returns this builder, so the cast
     * keeps a chain such as setRootUrl then setApplicationName typed as Builder, and build in the
     * chain still yields a House.
     */
    @Override
    public Builder setRootUrl(String rootUrl) {
      return (Builder) super.setRootUrl(rootUrl);
    }

    @Override
    public Builder setServicePath(String servicePath) {
      return (Builder) super.setServicePath(servicePath);
    }

    @Override
    public Builder setHttpRequestInitializer(HttpRequestInitializer httpRequestInitializer) {
      return (Builder) super.setHttpRequestInitializer(httpRequestInitializer);
    }

    @Override
    public Builder setApplicationName(String applicationName) {
      return (Builder) super.setApplicationName(applicationName);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        GoogleClientRequestInitializer googleClientRequestInitializer) {
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }
}
