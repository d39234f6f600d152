package com.google.tv.mediabrowser.data.service;

import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.dataitem.element.impl.ServiceFolder;

/**
 * Folder for an on-demand provider, backed by a {@link DataItem}.
 */
public class ServiceOnDemandProviderFolder extends ServiceFolder {

    /**
     * Adds no behavior beyond the plain folder; only its distinct type sets it apart.
     */
    public ServiceOnDemandProviderFolder(DataItem dataItem, ServiceElement[] elements) {
        super(dataItem, elements);
    }

}
