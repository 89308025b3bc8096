package org.syviro.jogginggps;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start (not a test): MainActivity run in Robolectric as on the phone. It plays the GPS with
 * the fixes of a CSV file (latitude, longitude, altitude, seconds), taps Start after the first fix
 * and Stop after the last, waiting the file's seconds for real, then prints what the Controls tab
 * and the Result tab's summary show.
 */
public class StartRun extends AppHarness {

    public static void main(String[] args) {
        // The CSV path is passed as a system property because JUnitCore creates the test itself
        // and gives it no arguments.
        System.setProperty("run.csv", args[0]);
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        launch();
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("run.csv")));
        long start = System.currentTimeMillis();
        // This starts at 1 to skip the header line.
        for (int i = 1; i < lines.size(); i++) {
            String[] fields = lines.get(i).split(",");
            long seconds = Long.parseLong(fields[3].trim());
            // Each fix is delivered 200 ms after its offset from the start; for example, seconds 5
            // waits until 5200 ms. A fix that is already late goes at once.
            Thread.sleep(Math.max(0, start + seconds * 1000 + 200 - System.currentTimeMillis()));
            idle();
            fix(Double.parseDouble(fields[0]), Double.parseDouble(fields[1]), Double.parseDouble(fields[2]), seconds);
            // Start is tapped only once the first fix has arrived.
            if (i == 1) {
                click(R.id.buttonStartStop);
            }
        }
        click(R.id.buttonStartStop);

        System.out.println("== Controls");
        ViewGroup controls = (ViewGroup) activity.findViewById(R.id.buttonStartStop).getParent();
        for (int i = 0; i < controls.getChildCount(); i++) {
            // Every sibling of the Start/Stop button must be a TextView or a subclass of it, such
            // as Button.
            TextView view = (TextView) controls.getChildAt(i);
            // Only views with a hint are printed, and the hint serves as the label.
            if (view.getHint() != null) {
                System.out.println(view.getHint() + " : " + view.getText());
            }
        }
        System.out.println("== Result");
        page(1);
        ListView summary = (ListView) activity.findViewById(R.id.listViewTrack);
        // Nothing is printed if the list has no adapter.
        for (int i = 0; summary.getAdapter() != null && i < summary.getAdapter().getCount(); i++) {
            System.out.println(summary.getAdapter().getItem(i));
        }
    }
}
