package com.google.tv.mediabrowser.data;

import android.net.Uri;

import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaElementMockFactory;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.dataitem.element.MediaFolderIterator;
import com.google.tv.mediabrowser.data.service.ServiceChannel;

import java.util.Iterator;

/**
 * Creates "placeholder" media elements of the right type.
 */
public class DexterMediaElementMockFactory implements MediaElementMockFactory {
  private Channel placeholderChannel;
  private MediaElement placeholderElement;
  private MediaFolder placeholderFolder;
  private MovieCover placeholderMovieCover;
  private SeriesCover placeholderSeriesCover;

  @Override
  public MediaElement build(Class<? extends MediaElement> mediaElementInterface) {
    if (MediaFolder.class.isAssignableFrom(mediaElementInterface)) {
      if (placeholderFolder == null) {
        placeholderFolder = new MediaFolder() {
          @Override public String getId() {
            return "";
          }

          @Override public String getName() {
            return "";
          }

          @Override public Uri getUri() {
            return Uri.parse("foo://bar");
          }

          @Override
          public int getElementCount() {
            return 0;
          }

          @Override
          public MediaElement getElement(int position) {
            return null;
          }

          @Override
          public boolean isCommand() {
            return false;
          }

          @Override
          public DataItem getDataItem() {
            return null;
          }

          @Override
          public Iterator<MediaElement> iterator() {
            return new MediaFolderIterator(this);
          }
        };
      }
      return placeholderFolder;
    }
    if (MovieCover.class.isAssignableFrom(mediaElementInterface)) {
      if (placeholderMovieCover == null) {
        placeholderMovieCover = new MovieCover() {
          @Override public String getId() {
            return "";
          }

          @Override public String getName() {
            return "";
          }

          @Override public Uri getUri() {
            return Uri.parse("foo://bar");
          }

          @Override public String getMetadata(String key) {
            return null;
          }

          @Override public String getShortestDescription() {
            return "";
          }

          @Override public ServiceChannel getChannel() {
            return null;
          }

          @Override
          public boolean isCommand() {
            return false;
          }

          @Override
          public DataItem getDataItem() {
            return null;
          }
        };
      }
      return placeholderMovieCover;
    }
    if (SeriesCover.class.isAssignableFrom(mediaElementInterface)) {
      if (placeholderSeriesCover == null) {
        placeholderSeriesCover = new SeriesCover() {
          @Override public String getId() {
            return "";
          }

          @Override public String getName() {
            return "";
          }

          @Override public Uri getUri() {
            return Uri.parse("foo://bar");
          }

          @Override public String getMetadata(String key) {
            return null;
          }

          @Override public String getShortestDescription() {
            return "";
          }

          @Override public ServiceChannel getChannel() {
            return null;
          }

          @Override
          public boolean isCommand() {
            return false;
          }

          @Override
          public DataItem getDataItem() {
            return null;
          }
        };
      }
      return placeholderSeriesCover;
    }
    // Unlike id and name, which are empty strings, the callsign comes back as null, so callers
    // that read it must allow for null.
    if (Channel.class.isAssignableFrom(mediaElementInterface)) {
      if (placeholderChannel == null) {
        placeholderChannel = new Channel() {
          @Override public String getId() {
            return "";
          }

          @Override public String getName() {
            return "";
          }

          @Override public Uri getUri() {
            return Uri.parse("foo://bar");
          }

          @Override
          public String getCallsign() {
            return null;
          }

          @Override
          public boolean isCommand() {
            return false;
          }

          @Override
          public DataItem getDataItem() {
            return null;
          }
        };
      }
      return placeholderChannel;
    }

    // Any class not matched above, including MediaElement itself, gets this object, which
    // implements only MediaElement; a request for PersonEntity, for example, returns something
    // that cannot be cast to PersonEntity.
    if (placeholderElement == null) {
      placeholderElement = new MediaElement() {
        @Override public String getId() {
          return "";
        }

        @Override
        public String getName() {
          return "";
        }

        @Override
        public Uri getUri() {
          return Uri.parse("foo://bar");
        }

        @Override
        public boolean isCommand() {
          return false;
        }

        @Override
        public DataItem getDataItem() {
          return null;
        }
      };
    }
    return placeholderElement;
  }

  @Override
  public Class<? extends MediaElement> getInterface(MediaElement mediaElement) {
    // The tests follow the same order as build, so an element that is both a MediaFolder and a
    // Channel is reported as MediaFolder.
    return mediaElement instanceof MediaFolder ? MediaFolder.class :
           mediaElement instanceof MovieCover ? MovieCover.class :
           mediaElement instanceof SeriesCover ? SeriesCover.class :
           mediaElement instanceof Channel ? Channel.class :
           MediaElement.class;
  }
}
