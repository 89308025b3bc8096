/*
 * Shows the single-track graph page of the pager. The view is inflated from its layout, and once
 * the activity exists the graph view found in it is given the list MainActivity holds, the "scale"
 * preference and a point index reset to 0. The fragment must be hosted by MainActivity, since the
 * activity is cast to that type.
 */
package org.syviro.jogginggps;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.syviro.jogginggps.views.SurfaceViewGraph;

/**
 * Graph tab
 */

/**
 * The fragment graph
 */
public class GraphFragment extends Fragment  {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the pager, not the inflater, adds the page to its
        // container.
        return inflater.inflate(R.layout.fragment_graph, container, false);

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);


        // Hand the current track items to the graph
        if(getActivity().findViewById(R.id.surfaceViewTrackGraph)!=null){
            ((SurfaceViewGraph) getActivity().findViewById(R.id.surfaceViewTrackGraph)).setTrackItemList(((MainActivity)getActivity()).getTrackItemListForGraph());
            // The scale flag is read again each time this runs, so a changed preference takes
            // effect when the page is next created.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
            ((SurfaceViewGraph) getActivity().findViewById(R.id.surfaceViewTrackGraph)).setScaled(sharedPref.getBoolean("scale", false));
            ((SurfaceViewGraph) getActivity().findViewById(R.id.surfaceViewTrackGraph)).setNoPointClick(0);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

    }

    public static GraphFragment newInstance() {
        return new GraphFragment();
    }
}
