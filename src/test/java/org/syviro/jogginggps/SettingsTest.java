/*
 * Checks both ways of editing the settings, the Settings tab inside MainActivity and the separate
 * PreferencesActivity: the summaries built from the stored values, the version row, and that
 * choosing a list entry or ticking a box writes to the default shared preferences. The two screens
 * word the font size differently: the tab names the entry, the screen shows a number.
 */
package org.syviro.jogginggps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppHarness {
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private ListView settingsTab() {
        launch();
        page(4);
        // The settings page is found among the activity's fragments by type; its view is the
        // preference list.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PreferencesFragment) {
                return (ListView) fragment.getView();
            }
        }
        throw new AssertionError("no settings tab");
    }

    private static Preference row(ListView list, int position) {
        return (Preference) list.getAdapter().getItem(position);
    }

    /** Taps a row of the list, and the entry of the dialog it opens, if any. */
    private static void choose(ListView list, int position, int entry) {
        // The position doubles as the row id; a list row opens a dialog whose entry is clicked the
        // same way, while an entry of -1 is for checkbox rows that toggle with no dialog.
        list.performItemClick(null, position, position);
        idle();
        if (entry >= 0) {
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, entry, entry);
            idle();
        }
    }

    @Test
    public void settingsTabShowsTitlesAndSavesChanges() {
        ListView list = settingsTab();
        // Summaries show the current entry's title in brackets.
        assertEquals("Time between two recorded points (1 s)", row(list, 0).getSummary().toString());
        assertEquals("Size of the texts in the graphs (Medium)", row(list, 1).getSummary().toString());
        assertEquals("Version : 1.0", row(list, 4).getTitle().toString());

        // Each choice updates both the stored value and the row's summary at once.
        choose(list, 0, 2);
        assertEquals("a5000", preferences.getString("listUpdateFreq", null));
        assertEquals("Time between two recorded points (5 s)", row(list, 0).getSummary().toString());
        choose(list, 1, 2);
        assertEquals("a40", preferences.getString("listFontSize", null));
        assertEquals("Size of the texts in the graphs (Large)", row(list, 1).getSummary().toString());
        // Rows 2 and 3 are checkboxes; one tap each turns scale and autoStart on.
        choose(list, 2, -1);
        choose(list, 3, -1);
        assertTrue(preferences.getBoolean("scale", false));
        assertTrue(preferences.getBoolean("autoStart", false));
    }

    @Test
    public void settingsTabShowsAValueWithoutTitleAsItIs() {
        preferences.edit().putString("listUpdateFreq", "a2000").putString("listFontSize", "a25").commit();
        ListView list = settingsTab();
        // A stored value matching no entry is shown raw in brackets.
        assertEquals("Time between two recorded points (a2000)", row(list, 0).getSummary().toString());
        assertEquals("Size of the texts in the graphs (a25)", row(list, 1).getSummary().toString());
    }

    @Test
    public void settingsScreenShowsIntervalFontSizeAndVersion() {
        PreferencesActivity screen = Robolectric.setupActivity(PreferencesActivity.class);
        assertEquals("Time between two recorded points (1 s)", screen.findPreference("listUpdateFreq").getSummary().toString());
        // Unlike the tab, this screen shows the font size as a number.
        assertEquals("Size of the texts in the graphs (30)", screen.findPreference("listFontSize").getSummary().toString());
        assertEquals("Version : 1.0", screen.findPreference("about").getTitle().toString());

        choose(screen.getListView(), 0, 5);
        assertEquals("a60000", preferences.getString("listUpdateFreq", null));
        assertEquals("Time between two recorded points (1 mn)", screen.findPreference("listUpdateFreq").getSummary().toString());
        choose(screen.getListView(), 1, 0);
        assertEquals("Size of the texts in the graphs (20)", screen.findPreference("listFontSize").getSummary().toString());
    }

    @Test
    public void settingsScreenShowsTheIntervalInSecondsMinutesOrHours() {
        preferences.edit().putString("listUpdateFreq", "a59000").commit();
        PreferencesActivity screen = Robolectric.setupActivity(PreferencesActivity.class);
        // The unit steps up at whole minutes and hours: 59000 shows 59 s, 60000 shows 1 mn,
        // 3600000 shows 1 h.
        assertEquals("Time between two recorded points (59 s)", screen.findPreference("listUpdateFreq").getSummary().toString());
        preferences.edit().putString("listUpdateFreq", "a3600000").commit();
        // A new screen is set up so the summary is built from the changed value.
        screen = Robolectric.setupActivity(PreferencesActivity.class);
        assertEquals("Time between two recorded points (1 h)", screen.findPreference("listUpdateFreq").getSummary().toString());
    }
}
