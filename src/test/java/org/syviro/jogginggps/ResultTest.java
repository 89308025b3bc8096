/*
 * Checks the Result tab: the spinner of stored tracks listed newest first, the summary of the
 * chosen track, deletion through a confirmation dialog, and export of the chosen track's
 * coordinates by broadcast, refused when the map package is missing.
 */
package org.syviro.jogginggps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.syviro.jogginggps.beanloader.TrackLoader;

public class ResultTest extends AppHarness {
    /**
     * Id of the later track, the one expected to remain after the older one is deleted.
     */
    private int newer;

    /** Two stored tracks, then the app started on the Result tab. */
    private void twoTracks() {
        // The first point moved 5 m in no time: it counts for distance, not for top speed.
        storeTrack(T0,
                new double[] {0, 48.8580, 2.2945, 100, 5, 0, 0},
                new double[] {20, 48.8581, 2.2946, 106, 40, 6, 20},
                new double[] {65, 48.8582, 2.2947, 102, 45, -4, 45});
        // One day and twelve seconds after the first track, so it sorts first in the spinner.
        newer = storeTrack(T0 + 86400000L + 12000,
                new double[] {0, 48.8580, 2.2945, 100, 0, 0, 0});
        launch();
        page(1);
    }

    private static List<String> items(Adapter adapter) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }

    private Spinner spinner() {
        return (Spinner) activity.findViewById(R.id.spinnerTracks);
    }

    private void choose(int position) {
        spinner().setSelection(position);
        idle();
    }

    @Test
    public void listsTracksNewestFirstAndShowsTheChosenSummary() {
        twoTracks();
        List<String> dates = items(spinner().getAdapter());
        assertEquals(2, dates.size());
        assertEquals("02/06/2015 10:20:49", dates.get(0));
        assertEquals("01/06/2015 10:20:37", dates.get(1));

        // Position 1 is the older, three-point track.
        choose(1);
        List<String> summary = items(((ListView) activity.findViewById(R.id.listViewTrack)).getAdapter());
        assertEquals("Nb points : 3", summary.get(0));
        // Time is the last point's time, 65 s; distance sums every point, 5 + 40 + 45 = 90 m;
        // average speed is 90 / 65 * 3.6, about 4.98 km/h.
        assertEquals("Time : 00:01:05", summary.get(1));
        assertEquals("Distance : 90.00 m", summary.get(2));
        assertEquals("Average speed : 4.98 km/h", summary.get(3));
        // 40 m in 20 s gives 7.20 km/h, beating 45 m in 45 s at 3.60 km/h.
        assertEquals("Top speed : 7.20 km/h", summary.get(4));
        assertEquals("Elevation + : 6.00 m", summary.get(5));
        assertEquals("Elevation - : -4.00 m", summary.get(6));
        // Choosing a track also loads its points for the graphs.
        assertEquals(3, activity.getTrackItemListForGraph().size());
    }

    @Test
    public void deleteAsksThenDeletesTheChosenTrack() {
        twoTracks();
        choose(1);
        click(R.id.buttonEffacer);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming deletes the older track from the database and from the spinner.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, spinner().getAdapter().getCount());
        assertEquals(1, TrackLoader.getInstance(activity).getTracks().size());
        assertEquals(newer, TrackLoader.getInstance(activity).getTracks().get(0).getId());
    }

    @Test
    public void deleteNeedsATrackAndCancelKeepsIt() {
        launch();
        page(1);
        click(R.id.buttonEffacer);
        // With no track stored, the delete button opens no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        fix(48.8580, 2.2945, 100, 0);
        // A start then an immediate stop leaves one track to offer for deletion.
        click(R.id.buttonStartStop);
        click(R.id.buttonStartStop);
        click(R.id.buttonEffacer);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, TrackLoader.getInstance(activity).getTracks().size());
        assertEquals(1, spinner().getAdapter().getCount());
    }

    @Test
    public void exportBroadcastsTheChosenTrackToTheMapApp() {
        PackageInfo map = new PackageInfo();
        // The map application is detected by this package name, so installing it in the shadow
        // package manager allows export.
        map.packageName = "org.syviro.maposm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(map);
        twoTracks();
        choose(1);
        click(R.id.buttonExport);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("org.syviro.jogginggps.EXPORT", intent.getAction());
        // Latitudes and longitudes travel as two parallel arrays in point order.
        assertArrayEquals(new double[] {48.8580, 48.8581, 48.8582}, intent.getDoubleArrayExtra("listLatitudes"), 0);
        assertArrayEquals(new double[] {2.2945, 2.2946, 2.2947}, intent.getDoubleArrayExtra("listLongitudes"), 0);
        assertEquals("Track sent to the map", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportIsRefusedWithoutTheMapApp() {
        twoTracks();
        click(R.id.buttonExport);
        // Without the map package nothing is broadcast and a toast explains why.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertEquals("No map application installed", ShadowToast.getTextOfLatestToast());
    }
}
