package com.selbevia.origo.statistics.d;

import com.selbevia.origo.statistics.StatisticsEvent;

public final class TypedEvent extends com.selbevia.origo.statistics.recommendedRssiSensitivity {

   public TypedEvent(StatisticsEvent.EventType type) {
      super(type);
   }
}
