/*
 * Inflates the controls page and hands each click on its start/stop button to the hosting
 * activity, which must be a MainActivity or the cast in onClick fails.
 */
package org.syviro.jogginggps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Fragment des controles : position, chrono et bouton Start/Stop
 */
public class ControlsFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return(inflater.inflate(R.layout.fragment_controls, container, false));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The button is looked up through the activity rather than the fragment's own view, so its
		// id must be unique in the activity's whole layout.
		Button buttonStartStop = (Button)getActivity().findViewById(R.id.buttonStartStop);
		buttonStartStop.setOnClickListener(this);
	}

	public static ControlsFragment newInstance() {
		return new ControlsFragment();
	}

	@Override
	public void onClick(View v) {
		((MainActivity) getActivity()).startStopChrono();
	}
}
