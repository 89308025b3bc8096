/*
 * Gives the host the phone's GpsStatus behaviour, which a phone keeps for apps that target less
 * than SDK 31 and Robolectric at SDK 35 refuses: listeners are kept until removed and told of each
 * simulated satellite status, and getGpsStatus answers from the last one.
 */
package org.syviro.jogginggps;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

@Implements(LocationManager.class)
public class ShadowGpsLocationManager extends ShadowLocationManager {
    private final List<GpsStatus.Listener> gpsListeners = new ArrayList<GpsStatus.Listener>();
    private GnssStatus lastStatus;

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        // Duplicates are kept, so a listener added twice is told twice and needs two removals.
        return gpsListeners.add(listener);
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        gpsListeners.remove(listener);
    }

    @Override
    public List<GpsStatus.Listener> getGpsStatusListeners() {
        // This is the live list, not a copy.
        return gpsListeners;
    }

    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus status) {
        // Until a status has been simulated, the caller's own GpsStatus comes back unchanged;
        // after that a new one is built from the last GnssStatus.
        return lastStatus == null ? status : GpsStatus.create(lastStatus, 0);
    }

    @Override
    public void simulateGnssStatus(GnssStatus status) {
        super.simulateGnssStatus(status);
        // Stored before the listeners are told, so a listener that calls getGpsStatus from
        // onGpsStatusChanged reads this status.
        lastStatus = status;
        for (GpsStatus.Listener listener : gpsListeners) {
            listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        }
    }
}
