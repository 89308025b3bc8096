/*
 * Drives the Controls tab: fixes and satellite statuses update the shown position, speed, altitude
 * and satellite count, and the start/stop button runs the chrono, stores a track and records
 * points at the chosen interval. Expected distances, bearings and speeds come from Location's own
 * formulas, and the timing tests sleep on the real clock through waitChrono.
 */
package org.syviro.jogginggps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.syviro.jogginggps.bean.TrackItem;
import org.syviro.jogginggps.beanloader.TrackItemLoader;
import org.syviro.jogginggps.beanloader.TrackLoader;

public class ControlsTest extends AppHarness {

    /**
     * A bare location used only to compute expected bearings and distances.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * Start is refused without a fix, so one is played at second 0 before the click.
     */
    private void startAfterAFix() {
        launch();
        fix(48.8580, 2.2945, 100, 0);
        click(R.id.buttonStartStop);
    }

    private List<TrackItem> storedPoints() {
        // Each test here makes one track, so index 0 is that track.
        int id = TrackLoader.getInstance(activity).getTracks().get(0).getId();
        return TrackItemLoader.getInstance(activity).getTrackItemsByTrackNo(id);
    }

    @Test
    public void eachFixShowsThePosition() {
        launch();
        fix(48.8580, 2.2945, 100, 0);
        fix(48.8581, 2.2946, 102, 10);
        assertEquals("GPS available", text(R.id.textViewGPSStatus));
        assertEquals("48.8581", text(R.id.textViewLatitude));
        assertEquals("2.2946", text(R.id.textViewLongitude));
        // 100, not the fix's 102: only the earlier altitude is in the average when the second fix
        // is shown.
        assertEquals("100.0000", text(R.id.textViewAltitude));
        assertEquals("5.00", text(R.id.textViewAccuracy));
        Location from = at(48.8580, 2.2945);
        Location to = at(48.8581, 2.2946);
        assertEquals(String.format("%.2f", from.bearingTo(to)), text(R.id.textViewBearing));
        // Metres over the 10 s between fix times, times 3600 / 1000, gives km/h.
        assertEquals(String.format("%.2f", 3600 * from.distanceTo(to) / 10000), text(R.id.textViewSpeed));
    }

    @Test
    public void altitudeAveragesTheLastFivePositiveOnes() {
        launch();
        // The average is shown before the fix's own altitude is added, so the last fix shows it.
        double[] altitudes = {100, 110, 120, 130, 140, -5, 150, 0};
        // Before the final 0 the altitudes kept are 100 to 150 with -5 dropped; the last five, 110
        // to 150, average 130.
        for (int i = 0; i < altitudes.length; i++) {
            fix(48.8580, 2.2945, altitudes[i], i);
        }
        assertEquals("130.0000", text(R.id.textViewAltitude));
    }

    @Test
    public void speedIsKeptWhenTwoFixesShareATime() {
        launch();
        fix(48.8580, 2.2945, 100, 0);
        fix(48.8581, 2.2945, 100, 10);
        String speed = text(R.id.textViewSpeed);
        // Same time as the fix before, so no time has elapsed; the shown speed must stay as it
        // was.
        fix(48.8590, 2.2945, 100, 10);
        assertEquals(speed, text(R.id.textViewSpeed));
    }

    @Test
    public void eachSatelliteStatusCountsTheSatellitesWithSignal() {
        launch();
        // Satellite 7 has a signal strength of 0 and is not used in the fix, leaving 3 and 12 to
        // count.
        GnssStatus status = new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 3, 30, 45, 90, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 0, 10, 180, false, false, false, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 12, 22, 60, 270, true, true, true, false, 0, false, 0)
                .build();
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateGnssStatus(status);
        idle();
        assertEquals("2", text(R.id.textViewGPSNbSat));
    }

    @Test
    public void startWithAFixCountsTheChronoAndStoresATrack() throws Exception {
        startAfterAFix();
        assertEquals("Stop", text(R.id.buttonStartStop));
        waitChrono(1);
        // The chrono shows hours, minutes and seconds.
        assertEquals("00:00:01", text(R.id.textViewTime));
        assertEquals(1, TrackLoader.getInstance(activity).getTracks().size());
    }

    @Test
    public void startIsRefusedWithoutAFixUnlessAutoStart() {
        launch();
        click(R.id.buttonStartStop);
        assertEquals("GPS not available", ShadowToast.getTextOfLatestToast());
        assertEquals("Start", text(R.id.buttonStartStop));
        assertEquals(0, TrackLoader.getInstance(activity).getTracks().size());

        // autoStart lets the start go ahead with no fix; the change is read at the next click.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("autoStart", true).commit();
        click(R.id.buttonStartStop);
        assertEquals("Stop", text(R.id.buttonStartStop));
        assertEquals(1, TrackLoader.getInstance(activity).getTracks().size());
    }

    @Test
    public void recordingAddsDistanceClimbDescentAndPoints() throws Exception {
        startAfterAFix();
        waitChrono(1);
        fix(48.8580, 2.2945, 100, 1);
        waitChrono(2);
        fix(48.8581, 2.2945, 130, 2);
        waitChrono(3);
        fix(48.8582, 2.2945, 50, 3);
        // The averaged altitudes are 100, 110 then 95: a climb of 10 then a descent of 15.
        assertEquals("10.00", text(R.id.textViewDenivellePositif));
        assertEquals("-15.00", text(R.id.textViewDenivelleNegatif));
        // The first recorded fix sits on the start position, so the distance is the two legs
        // between the three recorded fixes.
        float distance = at(48.8580, 2.2945).distanceTo(at(48.8581, 2.2945))
                + at(48.8581, 2.2945).distanceTo(at(48.8582, 2.2945));
        assertEquals(String.format("%.2f", distance), text(R.id.textViewDistance));
        // Distance in metres over 3 s of chrono, times 3.6, gives km/h.
        assertEquals(String.format("%.2f", 3.6 * distance / 3), text(R.id.textViewAverageSpeed));
        List<TrackItem> points = storedPoints();
        assertEquals(3, points.size());
        // The first point has no earlier average to compare with, so its elevation change is 0.
        assertEquals(0, points.get(0).getDenivele(), 0.001);
        assertEquals(10, points.get(1).getDenivele(), 0.001);
        assertEquals(-15, points.get(2).getDenivele(), 0.001);
        // The last point is stamped 3, the second at which it was stored.
        assertEquals(3, points.get(2).getTime());
    }

    @Test
    public void aPointIsStoredOnceTheIntervalHasPassed() throws Exception {
        startAfterAFix();
        fix(48.8580, 2.2945, 100, 1);
        // The default interval, shown as 1 s in the settings, has not yet passed since the start,
        // so nothing is stored.
        assertEquals(0, storedPoints().size());
        waitChrono(1);
        fix(48.8581, 2.2945, 100, 2);
        fix(48.8582, 2.2945, 100, 3);
        // The second of these two fixes follows the first within the interval, so only one point
        // is stored.
        assertEquals(1, storedPoints().size());
        // A shorter interval takes effect at the very next fix, which is then stored.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("listUpdateFreq", "a500").commit();
        fix(48.8583, 2.2945, 100, 4);
        assertEquals(2, storedPoints().size());
    }

    @Test
    public void stopStopsTheChronoAndRefreshesTheResultList() throws Exception {
        startAfterAFix();
        waitChrono(1);
        click(R.id.buttonStartStop);
        assertEquals("Start", text(R.id.buttonStartStop));
        String time = text(R.id.textViewTime);
        // Sleeps past the next chrono second; the shown time must not move once stopped.
        Thread.sleep(1200);
        idle();
        assertEquals(time, text(R.id.textViewTime));
        // Stopping refreshes the Result tab's spinner, which now lists the one new track.
        assertEquals(1, ((Spinner) activity.findViewById(R.id.spinnerTracks)).getAdapter().getCount());
    }
}
