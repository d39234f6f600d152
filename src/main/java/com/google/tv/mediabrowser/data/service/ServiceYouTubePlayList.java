/*
 * Wraps a YouTube playlist's data item and clip elements as a ServiceFolder that is also a
 * ChangableMediaElement, adding no members of its own.
 */
package com.google.tv.mediabrowser.data.service;

import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.dataitem.element.impl.ServiceFolder;
import com.google.tv.mediabrowser.data.ChangableMediaElement;

public class ServiceYouTubePlayList extends ServiceFolder implements ChangableMediaElement {

    public ServiceYouTubePlayList(DataItem dataItem, ServiceElement[] clips) {
        super(dataItem, clips);
    }

}
