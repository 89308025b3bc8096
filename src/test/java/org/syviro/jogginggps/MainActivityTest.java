/*
 * Covers MainActivity's start-up: five tabs kept in step with the ViewPager, the permission
 * request and the jump to location settings when GPS is off, and location listeners registered
 * only once the permission is granted, and not twice after the activity is recreated.
 */
package org.syviro.jogginggps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

public class MainActivityTest extends AppHarness {

    @Test
    public void startsOnControlsWithFiveTabsThatShowTheirPage() {
        launch();
        ActionBar actionBar = activity.getSupportActionBar();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        String[] titles = {"Controls", "Result", "Graph", "Other graphs", "Settings"};
        // Titles are checked in tab order, and the count must match exactly.
        assertEquals(titles.length, actionBar.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], actionBar.getTabAt(i).getText());
        }
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Start", text(R.id.buttonStartStop));

        // Selecting a tab moves the pager, and below, moving the pager selects the tab.
        page(2);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.surfaceViewTrackGraph).isShown());
        pager.setCurrentItem(3);
        idle();
        assertEquals(3, actionBar.getSelectedNavigationIndex());
        assertTrue(activity.findViewById(R.id.surfaceViewGraphDenivelle).isShown());
    }

    @Test
    public void asksForLocationAndOpensLocationSettingsWhenGpsIsOff() {
        // The denied permission and disabled GPS provider are set before the activity starts,
        // since both are checked while it starts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void listensOnceTheLocationIsAllowedAndOnlyOnceAfterARotation() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locationManager = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        // Built with the permission denied, so no location request or status listener may be
        // registered yet.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, locationManager.getLocationRequests(LocationManager.GPS_PROVIDER).size());
        assertEquals(0, locationManager.getGpsStatusListeners().size());

        // The grant is applied before the callback is delivered, so any permission check the
        // activity then makes succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller.get().onRequestPermissionsResult(123, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(1, locationManager.getLocationRequests(LocationManager.GPS_PROVIDER).size());
        assertEquals(1, locationManager.getGpsStatusListeners().size());

        // Recreating destroys and rebuilds the activity; both counts must stay at one across it.
        controller.recreate();
        assertEquals(1, locationManager.getLocationRequests(LocationManager.GPS_PROVIDER).size());
        assertEquals(1, locationManager.getGpsStatusListeners().size());
    }
}
