package org.syviro.jogginggps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.ActionBar;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithFiveTabsOnControls() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ActionBar actionBar = activity.getSupportActionBar();
        String[] titles = {"Controls", "Result", "Graph", "Other graphs", "Settings"};
        assertEquals(titles.length, actionBar.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], actionBar.getTabAt(i).getText());
        }
        assertEquals("Start", ((Button) activity.findViewById(R.id.buttonStartStop)).getText().toString());
    }
}
