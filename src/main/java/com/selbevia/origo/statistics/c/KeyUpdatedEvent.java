/*
 * Defines the key-updated statistics event, which passes only its fixed type to the base class.
 */
package com.selbevia.origo.statistics.c;

import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.BaseStatisticsEvent;

public final class KeyUpdatedEvent extends BaseStatisticsEvent {

   public KeyUpdatedEvent() {
      super(StatisticsEvent.EventType.KEY_UPDATED);
   }
}
