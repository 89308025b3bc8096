package org.syviro.jogginggps;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The start (not a test): MainActivity run in Robolectric as on the phone. It plays the GPS with
 * the fixes of a CSV file (latitude, longitude, altitude, seconds), taps Start after the first fix
 * and Stop after the last, waiting the file's seconds for real, then prints what the Controls tab
 * and the Result tab's summary show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    public static void main(String[] args) {
        System.setProperty("run.csv", args[0]);
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WAKE_LOCK);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowLocationManager gps = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        View startStop = activity.findViewById(R.id.buttonStartStop);

        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("run.csv")));
        long start = System.currentTimeMillis();
        for (int i = 1; i < lines.size(); i++) {
            String[] fields = lines.get(i).split(",");
            long seconds = Long.parseLong(fields[3].trim());
            long wait = start + seconds * 1000 + 200 - System.currentTimeMillis();
            if (wait > 0) {
                Thread.sleep(wait);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(fields[0]));
            location.setLongitude(Double.parseDouble(fields[1]));
            location.setAltitude(Double.parseDouble(fields[2]));
            location.setAccuracy(5);
            location.setTime(start + seconds * 1000);
            location.setElapsedRealtimeNanos((seconds + 1) * 1000000000L);
            gps.simulateLocation(location);
            shadowOf(Looper.getMainLooper()).idle();
            if (i == 1) {
                startStop.performClick();
            }
        }
        startStop.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== Controls");
        ViewGroup controls = (ViewGroup) startStop.getParent();
        for (int i = 0; i < controls.getChildCount(); i++) {
            TextView view = (TextView) controls.getChildAt(i);
            if (view.getHint() != null) {
                System.out.println(view.getHint() + " : " + view.getText());
            }
        }
        System.out.println("== Result");
        activity.getSupportActionBar().setSelectedNavigationItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView summary = (ListView) activity.findViewById(R.id.listViewTrack);
        for (int i = 0; summary.getAdapter() != null && i < summary.getAdapter().getCount(); i++) {
            System.out.println(summary.getAdapter().getItem(i));
        }
    }
}
