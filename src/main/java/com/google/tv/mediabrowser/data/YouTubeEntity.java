package com.google.tv.mediabrowser.data;

import com.google.tv.dataitem.element.MediaFolder;

/**
 * MediaFolder representing a YouTube video.
 */
public interface YouTubeEntity extends MediaFolder, MediaEntity {
}
