/*
 * Checks the track map and the three profile graphs on a seeded three-point track: where the lines
 * fall on a given canvas size, how the to-scale setting keeps proportions, and that touching one
 * graph selects a point whose values every graph then shows. The map picks the point nearest on
 * both axes, the profiles the point nearest along x alone.
 */
package org.syviro.jogginggps;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

public class GraphTest extends AppHarness {
    private View elevation;
    private View speed;
    private View verticalSpeed;

    /**
     * A track east then north along the equator, climbing from 100 m above the ground, chosen in
     * the Result tab; 1113 m is 0.01 degree.
     */
    private void chooseTrack(boolean scale, double ground) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("scale", scale).commit();
        // Each array is time, latitude, longitude, altitude, distance, elevation change and
        // elapsed time; the second and third points each cover 1113 m in 400 s.
        storeTrack(T0,
                new double[] {0, 0, 0, ground + 100, 5, 0, 0},
                new double[] {400, 0, 0.01, ground + 104, 1113, 4, 400},
                new double[] {800, 0.01, 0.01, ground + 112, 1113, 8, 400});
        launch();
        page(1);
    }

    private void showProfiles() {
        chooseTrack(false, 0);
        page(3);
        elevation = activity.findViewById(R.id.surfaceViewGraphDenivelle);
        speed = activity.findViewById(R.id.surfaceViewGraphHorizontalSpeed);
        verticalSpeed = activity.findViewById(R.id.surfaceViewGraphVerticalSpeed);
    }

    /**
     * Compares each end of line i to within 2 pixels, the failure message showing all four drawn
     * values.
     */
    private static void assertLine(ShadowCanvas canvas, int i, float... ends) {
        ShadowCanvas.LinePaintHistoryEvent line = canvas.getDrawnLine(i);
        float[] drawn = {line.startX, line.startY, line.stopX, line.stopY};
        for (int k = 0; k < 4; k++) {
            assertEquals(Arrays.toString(drawn), ends[k], drawn[k], 2);
        }
    }

    @Test
    public void trackGraphDrawsTheTrackAndShowsTheTouchedPoint() {
        chooseTrack(false, 0);
        page(2);
        View graph = activity.findViewById(R.id.surfaceViewTrackGraph);
        ShadowCanvas canvas = draw(graph, 400, 200);
        // Three points give two segments: east along the bottom, then north up the right edge.
        assertEquals(2, canvas.getLinePaintHistoryCount());
        assertLine(canvas, 0, 0, 200, 400, 200);
        assertLine(canvas, 1, 400, 200, 400, 0);
        assertEquals(Arrays.asList("Distance : 5 m", "Speed : 0.00 km/h", "Altitude : 100.00 m"), texts(canvas));

        // Nearest on both axes: the last point, though the second one is as near on x alone.
        touch(graph, 390, 40);
        // Distance is cumulative, 5 + 1113 + 1113 = 2231 m; speed is 1113 m in 400 s, about 2.78
        // m/s or 10.02 km/h.
        assertEquals(Arrays.asList("Distance : 2231 m", "Speed : 10.02 km/h", "Altitude : 112.00 m"),
                texts(draw(graph, 400, 200)));
    }

    @Test
    public void trackGraphToScaleKeepsItsProportions() {
        chooseTrack(true, 0);
        page(2);
        ShadowCanvas canvas = draw(activity.findViewById(R.id.surfaceViewTrackGraph), 400, 200);
        // Both spans are 0.01 degree, so to scale the track fits a 200-pixel square centred in the
        // 400-pixel width, x running from 100 to 300.
        assertLine(canvas, 0, 100, 200, 300, 200);
        assertLine(canvas, 1, 300, 200, 300, 0);
    }

    @Test
    public void profilesShowThePointTouchedInAnyOfThem() {
        showProfiles();
        ShadowCanvas canvas = draw(elevation, 400, 100);
        // Heights span 100 to 112 m over 100 pixels, so 104 m lands at 100 - 4 / 12 * 100, about
        // 67.
        assertLine(canvas, 0, 0, 100, 200, 67);
        assertLine(canvas, 1, 200, 67, 400, 0);

        // Nearest on x alone: the last point, though the second one is nearer on both axes.
        touch(elevation, 310, 100);
        assertEquals(Arrays.asList("Altitude : 112.00 m"), texts(draw(elevation, 400, 100)));
        assertEquals(Arrays.asList("Speed : 10.02 km/h"), texts(draw(speed, 400, 100)));
        // Vertical speed is elevation change over elapsed time, 8 m / 400 s = 0.02 m/s.
        assertEquals(Arrays.asList("Vertical speed : 0.02 m/s"), texts(draw(verticalSpeed, 400, 100)));
    }

    @Test
    public void elevationProfileFillsTheHeightAboveAThousandMetres() {
        chooseTrack(false, 1000);
        page(3);
        ShadowCanvas canvas = draw(activity.findViewById(R.id.surfaceViewGraphDenivelle), 400, 100);
        // The same lines as at ground level: the height spans the track's lowest to highest
        // altitude, not zero upwards.
        assertLine(canvas, 0, 0, 100, 200, 67);
        assertLine(canvas, 1, 200, 67, 400, 0);
    }

    @Test
    public void speedProfilesFollowTouchesAndSkipPointsWithNoElapsedTime() {
        showProfiles();
        ShadowCanvas canvas = draw(speed, 400, 100);
        assertLine(canvas, 0, 0, 100, 200, 0);
        touch(speed, 10, 0);
        // A touch at the left edge selects the first point, whose zero elapsed time gives 0.00
        // km/h.
        assertEquals(Arrays.asList("Speed : 0.00 km/h"), texts(draw(speed, 400, 100)));
        assertEquals(Arrays.asList("Altitude : 100.00 m"), texts(draw(elevation, 400, 100)));

        canvas = draw(verticalSpeed, 400, 100);
        // Vertical speeds are 0, 4 / 400 and 8 / 400 m/s; the middle one, half the top value, is
        // drawn at half height, y 50.
        assertLine(canvas, 0, 0, 100, 200, 50);
        assertEquals(Arrays.asList("Vertical speed : 0.00 m/s"), texts(canvas));
        touch(verticalSpeed, 210, 0);
        // x 210 is nearest the second point, at 200, whose speed then shows on the speed graph.
        assertEquals(Arrays.asList("Speed : 10.02 km/h"), texts(draw(speed, 400, 100)));
    }
}
