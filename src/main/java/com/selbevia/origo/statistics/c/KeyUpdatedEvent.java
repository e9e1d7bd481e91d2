package com.selbevia.origo.statistics.c;

import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.recommendedRssiSensitivity;

public final class KeyUpdatedEvent extends recommendedRssiSensitivity {

   public KeyUpdatedEvent() {
      super(StatisticsEvent.EventType.KEY_UPDATED);
   }
}
