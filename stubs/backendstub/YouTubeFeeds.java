// Stand-in for the YouTube GData feeds (http://gdata.youtube.com/feeds/api/...) that
// mediabrowser's YouTubeApi reads: users, their uploads and playlists, playlists, and the videos
// query, in the Atom XML (prefixed names, openSearch counts) that YouTubeApi's SAX parser reads.
package backendstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answers GET {@code /feeds/api/users/<user>} (the channel), {@code .../users/<user>/uploads},
 * {@code .../users/<user>/playlists}, {@code /feeds/api/playlists/<id>} and
 * {@code /feeds/api/videos?q=...}, paged by start-index (from 1) and max-results (1 to 50,
 * default 25). Unknown users and playlists are 404, bad paging values 400.
 */
final class YouTubeFeeds implements HttpHandler {
  private static final String NAMESPACES = " xmlns='http://www.w3.org/2005/Atom'"
      + " xmlns:openSearch='http://a9.com/-/spec/opensearch/1.1/'"
      + " xmlns:media='http://search.yahoo.com/mrss/'"
      + " xmlns:yt='http://gdata.youtube.com/schemas/2007'"
      + " xmlns:gd='http://schemas.google.com/g/2005'";
  private static final String TAG = "tag:youtube.com,2008:";
  private final BackendStub stub;

  YouTubeFeeds(BackendStub stub) {
    this.stub = stub;
  }

  private static final class FeedError extends Exception {
    final int status;

    FeedError(int status, String message) {
      super(message);
      this.status = status;
    }
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    URI uri = exchange.getRequestURI();
    // Links in answers name the host the request was sent to (the feed host when proxied).
    String host = "http://" + (uri.getHost() != null ? uri.getRawAuthority()
        : exchange.getRequestHeaders().getFirst("Host"));
    Map<String, List<String>> params = BackendStub.query(uri);
    String[] path = uri.getPath().substring("/feeds/api/".length()).split("/");
    Catalogue catalogue = stub.catalogue();
    try {
      // Only GET is served, so every other method always gets 405; the real GData API also took
      // authenticated POST, PUT and DELETE requests to upload and edit.
      if (!exchange.getRequestMethod().equals("GET")) {
        throw new FeedError(405, "Only GET");
      }
      String xml;
      if (path[0].equals("users") && path.length >= 2) {
        Catalogue.YouTubeChannel channel = catalogue.youTubeChannel(path[1]);
        if (channel == null) {
          throw new FeedError(404, "User not found: " + path[1]);
        }
        if (path.length == 2) {
          xml = channel(channel, host);
        } else if (path.length == 3 && path[2].equals("uploads")) {
          xml = clips(TAG + "user:" + channel.user + ":uploads", "Uploads by " + channel.user,
              channel.uploads, params);
        } else if (path.length == 3 && path[2].equals("playlists")) {
          xml = playlists(channel, host, params);
        } else {
          throw new FeedError(404, "No such feed: " + uri.getPath());
        }
      } else if (path[0].equals("playlists") && path.length == 2) {
        Catalogue.Playlist playlist = catalogue.playlist(path[1]);
        if (playlist == null) {
          throw new FeedError(404, "Playlist not found: " + path[1]);
        }
        xml = clips(TAG + "user:" + playlist.channel.user + ":playlist:" + playlist.id,
            playlist.title, playlist.clips, params);
      } else if (path[0].equals("videos") && path.length == 1) {
        String q = first(params, "q");
        List<Catalogue.Clip> found = new ArrayList<>();
        for (Catalogue.Clip clip : catalogue.clips()) {
          if (q == null || Catalogue.match(clip.title + " " + clip.description, q) > 0) {
            found.add(clip);
          }
        }
        xml = clips(TAG + "videos", q == null ? "Videos" : "Videos matching: " + q, found, params);
      } else {
        throw new FeedError(404, "No such feed: " + uri.getPath());
      }
      BackendStub.send(exchange, 200, "application/atom+xml; charset=UTF-8", xml);
    } catch (FeedError e) {
      BackendStub.send(exchange, e.status, "application/vnd.google.gdata.error+xml",
          "<?xml version='1.0' encoding='UTF-8'?><errors><error><domain>GData</domain><code>"
          + (e.status == 404 ? "ResourceNotFoundException" : "InvalidRequestUriException")
          + "</code><internalReason>" + escape(e.getMessage())
          + "</internalReason></error></errors>");
    }
  }

  /** The channel (user) entry: its uploads feed with a count hint, its playlists feed without. */
  private String channel(Catalogue.YouTubeChannel channel, String host) {
    long views = 0;
    for (Catalogue.Clip clip : channel.uploads) {
      views += clip.views;
    }
    String users = host + "/feeds/api/users/" + channel.user;
    return "<?xml version='1.0' encoding='UTF-8'?><entry" + NAMESPACES + ">"
        + "<id>" + TAG + "user:" + channel.user + "</id>"
        + "<title>" + escape(channel.title) + "</title>"
        + "<summary>" + escape(channel.summary) + "</summary>"
        + "<link rel='alternate' type='text/html' href='http://www.youtube.com/user/"
        + channel.user + "'/>"
        + "<author><name>" + channel.user + "</name></author>"
        + "<gd:feedLink rel='http://gdata.youtube.com/schemas/2007#user.uploads' href='" + users
        + "/uploads?v=2' countHint='" + channel.uploads.size() + "'/>"
        + "<gd:feedLink rel='http://gdata.youtube.com/schemas/2007#user.playlists' href='" + users
        + "/playlists?v=2'/>"
        + "<openSearch:totalResults>" + channel.uploads.size() + "</openSearch:totalResults>"
        + "<media:thumbnail url='" + image(channel.user, "LOGO") + "'/>"
        + "<yt:statistics subscriberCount='" + channel.subscribers + "' totalUploadViews='"
        + views + "'/>"
        + "<yt:username>" + channel.user + "</yt:username></entry>";
  }

  /** The playlists feed of a channel: one entry per playlist, its feed as content src. */
  private String playlists(Catalogue.YouTubeChannel channel, String host,
      Map<String, List<String>> params) throws FeedError {
    StringBuilder xml = new StringBuilder();
    int[] page = page(params, channel.playlists.size());
    head(xml, TAG + "user:" + channel.user + ":playlists", "Playlists of " + channel.user,
        channel.playlists.size(), page);
    for (Catalogue.Playlist playlist : channel.playlists.subList(page[0], page[1])) {
      xml.append("<entry><id>").append(TAG).append("user:").append(channel.user)
          .append(":playlist:").append(playlist.id).append("</id>")
          .append("<title>").append(escape(playlist.title)).append("</title>")
          .append("<content type='application/atom+xml;type=feed' src='").append(host)
          .append("/feeds/api/playlists/").append(playlist.id).append("'/>")
          .append("<link rel='alternate' type='text/html'")
          .append(" href='http://www.youtube.com/playlist?list=").append(playlist.id).append("'/>")
          .append("<yt:countHint>").append(playlist.clips.size()).append("</yt:countHint>")
          .append("<yt:playlistId>").append(playlist.id).append("</yt:playlistId></entry>");
    }
    return xml.append("</feed>").toString();
  }

  /** A feed of clips: uploads, a playlist or a query. */
  private String clips(String id, String title, List<Catalogue.Clip> clips,
      Map<String, List<String>> params) throws FeedError {
    StringBuilder xml = new StringBuilder();
    int[] page = page(params, clips.size());
    head(xml, id, title, clips.size(), page);
    for (Catalogue.Clip clip : clips.subList(page[0], page[1])) {
      xml.append("<entry><id>").append(TAG).append("video:").append(clip.id).append("</id>")
          .append("<published>").append(clip.uploaded).append("T00:00:00.000Z</published>")
          .append("<title>").append(escape(clip.title)).append("</title>")
          .append("<content type='application/x-shockwave-flash' src='http://www.youtube.com/v/")
          .append(clip.id).append("?version=3'/>")
          .append("<link rel='alternate' type='text/html' href='http://www.youtube.com/watch?v=")
          .append(clip.id).append("'/>")
          .append("<author><name>").append(clip.owner()).append("</name></author>")
          .append("<media:group><media:description type='plain'>")
          .append(escape(clip.description)).append("</media:description>")
          .append("<media:thumbnail url='").append(image(clip.id, "BANNER"))
          .append("' yt:name='mqdefault'/>")
          .append("<yt:duration seconds='").append(clip.seconds).append("'/>")
          .append("<yt:videoid>").append(clip.id).append("</yt:videoid></media:group>");
      if (clip.state != null) {
        xml.append("<app:control xmlns:app='http://www.w3.org/2007/app'><app:draft>yes</app:draft>")
            .append("<yt:state name='").append(clip.state).append("'/></app:control>");
      }
      // favoriteCount is fixed at 0 for every clip here, whereas the real feed gave each video's
      // actual favorite count.
      xml.append("<yt:statistics favoriteCount='0' viewCount='").append(clip.views).append("'/>")
          .append("<yt:rating numDislikes='").append(clip.dislikes).append("' numLikes='")
          .append(clip.likes).append("'/></entry>");
    }
    return xml.append("</feed>").toString();
  }

  private static void head(StringBuilder xml, String id, String title, int total, int[] page) {
    xml.append("<?xml version='1.0' encoding='UTF-8'?><feed").append(NAMESPACES).append(">")
        .append("<id>").append(id).append("</id>")
        .append("<title>").append(escape(title)).append("</title>")
        .append("<openSearch:totalResults>").append(total).append("</openSearch:totalResults>")
        .append("<openSearch:startIndex>").append(page[0] + 1).append("</openSearch:startIndex>")
        .append("<openSearch:itemsPerPage>").append(page[2]).append("</openSearch:itemsPerPage>");
  }

  /** {from, to, max-results} of a list of the given size, from start-index and max-results. */
  private static int[] page(Map<String, List<String>> params, int size) throws FeedError {
    int start = number(params, "start-index", 1);
    int max = number(params, "max-results", 25);
    if (start < 1 || max < 1 || max > 50) {
      throw new FeedError(400, "Invalid start-index or max-results");
    }
    int from = Math.min(start - 1, size);
    return new int[] {from, Math.min(from + max, size), max};
  }

  private static int number(Map<String, List<String>> params, String name, int otherwise)
      throws FeedError {
    String value = first(params, name);
    try {
      return value == null ? otherwise : Integer.parseInt(value);
    } catch (NumberFormatException e) {
      throw new FeedError(400, "Invalid value for " + name + ": " + value);
    }
  }

  private static String first(Map<String, List<String>> params, String name) {
    List<String> values = params.get(name);
    return values == null ? null : values.get(0);
  }

  private String image(String id, String category) {
    return stub.baseUrl() + stub.catalogue().imagePath(id, category);
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("'", "&apos;").replace("\"", "&quot;");
  }
}
