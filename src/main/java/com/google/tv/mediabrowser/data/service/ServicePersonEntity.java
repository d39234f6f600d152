package com.google.tv.mediabrowser.data.service;

import com.google.tv.dataitem.DataItem;
import com.google.tv.mediabrowser.data.PersonEntity;

/**
 * Implementation of {@link PersonEntity} backed by a {@link DataItem}.
 */
public class ServicePersonEntity extends ServiceMediaEntity implements PersonEntity {

    /**
     * Built without children, so a person has no availabilities or sub-elements.
     */
    public ServicePersonEntity(DataItem dataItem) {
        super(dataItem);
    }
}
