/*
 * Forwards each SharedPreferences change to OrigoSecuredDataStorage through a static helper. It
 * passes the storage given at construction along with the key that changed.
 */
package com.selbevia.origo.api.sds;

import android.content.SharedPreferences;

final class SecuredDataPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final OrigoSecuredDataStorage storage;

    public SecuredDataPreferenceListener(OrigoSecuredDataStorage storage) {
        this.storage = storage;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        OrigoSecuredDataStorage.access$4900(storage, key);
    }
}
