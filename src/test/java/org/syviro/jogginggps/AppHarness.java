/*
 * Runs the app as a phone would for each Robolectric test: loaders are reset as in a new process,
 * the location permission is granted, and helpers drive MainActivity. Subclasses call launch
 * before fix, click, text or page, which all go through activity, while storeTrack may run earlier
 * and writes through the same loaders the app later reads. Timing checks use real sleeps measured
 * from the moment the start button was handled. After each test the chrono thread's start flag is
 * cleared.
 */
package org.syviro.jogginggps;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.syviro.jogginggps.bean.TrackItem;
import org.syviro.jogginggps.beanloader.TrackItemLoader;
import org.syviro.jogginggps.beanloader.TrackLoader;

/**
 * The app as a phone runs it: a fresh process with the location permission granted, MainActivity
 * launched, fixes played through the shadowed LocationManager.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * Base wall-clock time: fix stamps a location at T0 plus its seconds, and tests use T0 as the
     * start time of stored tracks.
     */
    static final long T0 = new GregorianCalendar(2015, Calendar.JUNE, 1, 10, 20, 37).getTimeInMillis();
    MainActivity activity;
    long chronoStart;
    /**
     * Gives each fix a realtime stamp one second after the previous fix, whatever its wall-clock
     * seconds, so two fixes can share a time yet stay distinct.
     */
    private long fixCount = 0;

    @Before
    public void newProcess() {
        // A new process makes its loaders anew, on this test's application.
        ReflectionHelpers.setStaticField(TrackLoader.class, "instance", null);
        ReflectionHelpers.setStaticField(TrackItemLoader.class, "instance", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WAKE_LOCK);
    }

    @After
    public void stopChrono() {
        // activity is null when a test never launched; the chrono thread is read reflectively from
        // the activity.
        ThreadChrono chrono = activity == null ? null : ReflectionHelpers.<ThreadChrono>getField(activity, "threadChrono");
        if (chrono != null) {
            chrono.setFlagStart(false);
        }
    }

    void launch() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void fix(double latitude, double longitude, double altitude, long seconds) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        location.setAccuracy(5);
        location.setTime(T0 + seconds * 1000);
        location.setElapsedRealtimeNanos(++fixCount * 1000000000L);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Running the main looper lets the app's listener update the views before the caller reads
        // any text.
        idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
        if (id == R.id.buttonStartStop) {
            // chronoStart is taken after the click has been handled, so waitChrono counts from the
            // start as the app saw it.
            chronoStart = System.currentTimeMillis();
        }
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the chrono shows the given second. */
    void waitChrono(long seconds) throws InterruptedException {
        // Wakes 400 ms past the given second, never sleeping a negative time; for example
        // chronoStart 1000 and seconds 2 wake at 3400.
        Thread.sleep(Math.max(0, chronoStart + seconds * 1000 + 400 - System.currentTimeMillis()));
        idle();
    }

    void page(int position) {
        activity.getSupportActionBar().setSelectedNavigationItem(position);
        idle();
    }

    /** Stores a track as a former run left it; each point is {time, latitude, longitude, altitude, distance, denivele, diffTime}. */
    static int storeTrack(long time, double[]... points) {
        Context context = RuntimeEnvironment.getApplication();
        // The track row is inserted first to get its id; each array then becomes a TrackItem under
        // that id, with p[2] as longitude, p[1] as latitude, and gpsTime and cap left at 0.
        int id = TrackLoader.getInstance(context).insertTrack(time).getId();
        for (double[] p : points) {
            TrackItemLoader.getInstance(context).insertTrackItem(
                    new TrackItem(id, (long) p[0], p[2], p[1], p[3], 0, p[4], p[5], (long) p[6], 0));
        }
        return id;
    }

    /** Lays the view out at a size and draws it. */
    static ShadowCanvas draw(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the view's layout parameters ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        // Under Robolectric the canvas shadow records every line and text drawn, which tests read
        // back.
        Canvas canvas = new Canvas();
        view.draw(canvas);
        return shadowOf(canvas);
    }

    static List<String> texts(ShadowCanvas canvas) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.add(canvas.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    static void touch(View view, float x, float y) {
        // Sends only a DOWN event, with no UP, at down time and event time 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }
}
