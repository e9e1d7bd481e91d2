/*
 * Defines the personalization statistics event, passing only its fixed type to the base class.
 */
package com.selbevia.origo.statistics.d;

import com.selbevia.origo.statistics.StatisticsEvent;

public final class PersonalizationEvent extends com.selbevia.origo.statistics.BaseStatisticsEvent {

   public PersonalizationEvent() {
      super(StatisticsEvent.EventType.PERSONALIZATION);
   }

}
