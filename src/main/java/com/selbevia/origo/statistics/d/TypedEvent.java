/*
 * Defines a statistics event whose type is chosen by the caller, with no extra data.
 */
package com.selbevia.origo.statistics.d;

import com.selbevia.origo.statistics.StatisticsEvent;

public final class TypedEvent extends com.selbevia.origo.statistics.BaseStatisticsEvent {

   public TypedEvent(StatisticsEvent.EventType type) {
      super(type);
   }
}
