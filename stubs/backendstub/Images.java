// Stand-in for the image URLs of the app's servers (posters, banners, photos, logos, channel
// icons under www.gstatic.com, YouTube thumbnails): small plain PNGs, one solid colour per path.
package backendstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Answers GET of any path ending in .png, .jpg or .gif with a PNG of one colour computed from the
 * path. Catalogue image paths ({@code /images/<id>/<CATEGORY>.png}) get the category's size from
 * the catalogue; other images are 64x64. Anything else is 404.
 */
final class Images implements HttpHandler {
  private static final Pattern CATALOGUE_IMAGE = Pattern.compile("/images/[^/]+/([A-Z_]+)\\.png");
  private final BackendStub stub;

  Images(BackendStub stub) {
    this.stub = stub;
    System.setProperty("java.awt.headless", "true");
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    if (!exchange.getRequestMethod().equals("GET") || !path.matches(".*\\.(png|jpg|gif)")) {
      BackendStub.send(exchange, 404, "text/plain", "Not found: " + path);
      return;
    }
    Matcher matcher = CATALOGUE_IMAGE.matcher(path);
    int[] size = matcher.matches()
        ? stub.catalogue().imageSize(matcher.group(1)) : new int[] {64, 64};
    BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
    // One hue per path, so different things get different colours.
    int rgb = java.awt.Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.6f, 0.8f);
    for (int y = 0; y < size[1]; y++) {
      for (int x = 0; x < size[0]; x++) {
        image.setRGB(x, y, rgb);
      }
    }
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // Always writes PNG, whatever the extension, so a .jpg or .gif path gets PNG bytes sent as
    // image/png, unlike a real image host, which serves JPEG or GIF there.
    ImageIO.write(image, "png", png);
    BackendStub.send(exchange, 200, "image/png", png.toByteArray());
  }
}
