/*
 * Describes a media entity that is also a folder of availabilities. The queries summarise those
 * availabilities: their cost, their quality, and whether they are live, recorded or on demand.
 */
package com.google.tv.mediabrowser.data;

import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.mediabrowser.data.service.ServiceAvailability;
import com.google.tv.raffaello.util.Clock;

/**
 * {@link MediaFolder} containing (zero or more) {@link ServiceAvailability} that
 * identifies where the user can watch this item.
 */
public interface MediaEntityWithAvailabilities extends MediaFolder, MediaEntity {

  public ServiceAvailability getAvailability(int position);

  public int getAvailabilityCount();

  /**
   * The current time is needed because Availability.getType(nowMs) can classify the same
   * availability differently at different moments.
   */
  public Availability getTopAvailability(long nowMs);

  public Integer getMinOnDemandCostMillis();

  public boolean hasDvrAvailability();

  public boolean hasLiveAvailabililty();

  public boolean hasOnDemandAvailability();

  public boolean hasHdAvailability();

  public boolean hasRentalAvailability();

  public boolean hasPurchaseAvailability();

  public Long getFirstLiveStartTime();

  public String getFormattedCost();

  public boolean isAvailable();

  public boolean isFreeNow(Clock clock);

  public boolean isLiveNow(Clock clock);

  public boolean isFreeSoon(Clock clock);

  public boolean isLiveSoon(Clock clock);
}
