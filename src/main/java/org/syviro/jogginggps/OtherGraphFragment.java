/*
 * Shows the page holding three more graph views, inflated from its layout. Once the activity
 * exists, each of these views that is found is handed the track item list MainActivity holds and
 * has its point index reset to 0. Unlike the single-graph page, no scale preference is applied
 * here. The fragment must be hosted by MainActivity, since the activity is cast to that type.
 */
package org.syviro.jogginggps;

import android.os.Bundle;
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
public class OtherGraphFragment extends Fragment  {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the pager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_othergraph, container, false);

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // The list handed over stays null until MainActivity.affectTrack has loaded a track.
        super.onActivityCreated(savedInstanceState);


        // Hand the current track items to each graph
        if(getActivity().findViewById(R.id.surfaceViewGraphDenivelle)!=null){
            ((SurfaceViewGraph) getActivity().findViewById(R.id.surfaceViewGraphDenivelle)).setTrackItemList(((MainActivity)getActivity()).getTrackItemListForGraph());
            ((SurfaceViewGraph) getActivity().findViewById(R.id.surfaceViewGraphDenivelle)).setNoPointClick(0);
        }
        // Each view is checked separately, so a layout that lacks one graph still feeds the
        // others.
        if(getActivity().findViewById(R.id.surfaceViewGraphVerticalSpeed)!=null){
            ((SurfaceViewGraph) getActivity().findViewById(R.id.surfaceViewGraphVerticalSpeed)).setTrackItemList(((MainActivity)getActivity()).getTrackItemListForGraph());
            ((SurfaceViewGraph) getActivity().findViewById(R.id.surfaceViewGraphVerticalSpeed)).setNoPointClick(0);
        }
        if(getActivity().findViewById(R.id.surfaceViewGraphHorizontalSpeed)!=null){
            ((SurfaceViewGraph) getActivity().findViewById(R.id.surfaceViewGraphHorizontalSpeed)).setTrackItemList(((MainActivity)getActivity()).getTrackItemListForGraph());
            ((SurfaceViewGraph) getActivity().findViewById(R.id.surfaceViewGraphHorizontalSpeed)).setNoPointClick(0);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

    }

    public static OtherGraphFragment newInstance() {
        return new OtherGraphFragment();
    }
}
