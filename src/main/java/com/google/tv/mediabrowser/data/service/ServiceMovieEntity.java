/*
 * Movie entity whose year and MPAA rating come from metadata, with availability handling inherited
 * from its base class.
 */
package com.google.tv.mediabrowser.data.service;

import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.mediabrowser.data.MovieEntity;
import com.google.tv.raffaello.util.Clock;

/**
 * Implementation of {@link MovieEntity} backed by a {@link DataItem}.
 */
public class ServiceMovieEntity extends ServiceMediaEntityWithAvailabilities
        implements MovieEntity {

    public ServiceMovieEntity(DataItem dataItem, ServiceElement[] availabilities) {
        super(dataItem, availabilities);
    }

    /**
     * Lets the caller pass the Clock used to sort and classify availabilities at construction, in
     * place of Clock.SYSTEM.
     */
    public ServiceMovieEntity(DataItem dataItem, ServiceElement[] availabilities, Clock clock) {
        super(dataItem, availabilities, clock);
    }

    @Override
    public Integer getYear() {
        return getDataItem().getMetadataInt("year");
    }

    @Override
    public String getMpaaRating() {
        return getDataItem().getMetadataString("mpaa_rating");
    }

}
