/*
 * Lists the recorded tracks by date in a spinner, newest first, and on selection computes summary
 * statistics for the chosen track into a list view. The same screen deletes the selected track
 * after confirmation and broadcasts its coordinates to an external map application. trackList is
 * the shared state: spinner positions index into it in onItemSelected, onClick and deleteTrack, so
 * dessineSpinner rebuilds the list and the adapter together. The date formatters are created in
 * onActivityCreated before dessineSpinner first uses them.
 */
package org.syviro.jogginggps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.syviro.jogginggps.bean.Track;
import org.syviro.jogginggps.bean.TrackItem;
import org.syviro.jogginggps.beanloader.TrackItemLoader;
import org.syviro.jogginggps.beanloader.TrackLoader;

/**
 * Fragment d'affichage des resultats
 */
public class ResultFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {
	/**
	 * sdfLocal formats labels with the resource date pattern, while sdf parses the stored date
	 * text; both stay null until onActivityCreated.
	 */
	private SimpleDateFormat 	sdfLocal = null;
	private SimpleDateFormat 	sdf = null;
	private DecimalFormat 		df2	= new DecimalFormat("#0.00");
	/**
	 * Tracks in spinner order; the selected position is used directly as an index here.
	 */
	private List<Track> trackList= new ArrayList<Track> ();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return(inflater.inflate(R.layout.fragment_result, container, false));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		sdfLocal = new SimpleDateFormat(getString(R.string.date_format));
		sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// Must come after the formatters are built, because dessineSpinner calls both.
		dessineSpinner();
		Spinner spinner = (Spinner)getActivity().findViewById(R.id.spinnerTracks);
		spinner.setOnItemSelectedListener(this);
		Button buttonEraser = (Button)getActivity().findViewById(R.id.buttonEffacer);
		buttonEraser.setOnClickListener(this);
		Button buttonExport = (Button)getActivity().findViewById(R.id.buttonExport);
		buttonExport.setOnClickListener(this);
	}
	
	/**
	 * remplir les combos d'affichage des traces enregistrees pour selection
	 */
	public void dessineSpinner() {
		// Reloaded from the store on every call, so after a delete the spinner reflects the
		// remaining tracks.
		trackList = TrackLoader.getInstance(getActivity()).getTracksByDateDesc();
		List<String> liste = new ArrayList<String>();
		for (int i=0;i<trackList.size();i++) {
			try {
				// A track whose date text does not parse gets no label; the exception is only
				// printed.
				liste.add(sdfLocal.format(sdf.parse(trackList.get(i).getDate())));
			} catch (ParseException pe) {
				pe.printStackTrace();
			}
		}
		ArrayAdapter<String> adapterTracks =  new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,liste);
		Spinner spinnerTracks = (Spinner)getActivity().findViewById(R.id.spinnerTracks);
		spinnerTracks.setAdapter(adapterTracks);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	public static ResultFragment newInstance() {
        return new ResultFragment();
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// The track is fetched again by id and handed to the hosting activity, which the cast
		// requires to be a MainActivity.
		Track track=TrackLoader.getInstance(getActivity()).getTrackById(trackList.get(pos).getId());
		((MainActivity) getActivity()).affectTrack(track);
		List<TrackItem> trackItemList = TrackItemLoader.getInstance(getActivity()).getTrackItemsByTrackNo(track.getId());
		List<String> listePourListView = new ArrayList<String>();
		listePourListView.add("Nb points : "+trackItemList.size());
		double distance=0.0;
		double vitesseMoyenne=0.0;
		double vitesseMax=0.0;
		double denivellePositif=0.0;
		double denivelleNegatif=0.0;
		double vitesse=0.0;
		long tempsTotal=0;
		// Distance is the sum of per-point distances. Each point's speed is its distance over its
		// time delta, counted only when that delta is positive, and the largest becomes the
		// maximum. Elevation changes are split into a positive sum and a negative sum; the
		// negative sum stays negative.
		for (int i=0;i<trackItemList.size();i++) {
			distance=distance+trackItemList.get(i).getDistance();
			if (trackItemList.get(i).getDiffTime()>0) {
				vitesse=trackItemList.get(i).getDistance()/trackItemList.get(i).getDiffTime();
				if (vitesse>vitesseMax) {
					vitesseMax=vitesse;
				}
			}else {
				vitesse=0;
			}
			if (trackItemList.get(i).getDenivele()>0) {
				denivellePositif+=trackItemList.get(i).getDenivele();
			}else {
				if (trackItemList.get(i).getDenivele()<0) {
					denivelleNegatif+=trackItemList.get(i).getDenivele();
				}
			}
		}
		if (trackItemList.size()>0) {
			// Total time is the last point's time, not a sum of deltas; with no points it stays 0
			// and the average stays 0.0.
			tempsTotal=trackItemList.get(trackItemList.size()-1).getTime();
			// This is double division, so a last time of 0 gives Infinity, or NaN when the
			// distance is also 0.
			vitesseMoyenne=distance/tempsTotal;
		}
		// Splits seconds into h:m:s. Example: 3725 s gives 1 h, then 62 − 60 = 2 min, then 3725 −
		// 120 − 3600 = 5 s, shown "01:02:05".
		long heures=tempsTotal/3600;
		long minutes=tempsTotal/60 - 60*heures;
		long secondes=tempsTotal - 60*minutes - 3600*heures;
		DecimalFormat df=new DecimalFormat("00");
		listePourListView.add(getString(R.string.label_time) + " : " + df.format(heures) + ":" + df.format(minutes) + ":" + df.format(secondes));
		listePourListView.add(getString(R.string.label_distance) + " : " + df2.format(distance) + " m");
		// The labels show metres and km/h, so multiplying by 3.6 takes m/s to km/h.
		listePourListView.add(getString(R.string.label_average_speed) + " : " + df2.format(vitesseMoyenne*3.6) + " km/h");
		listePourListView.add(getString(R.string.label_max_speed) + " : " + df2.format(vitesseMax*3.6) + " km/h");
		listePourListView.add(getString(R.string.label_denivele) + " + : " + df2.format(denivellePositif) + " m");
		listePourListView.add(getString(R.string.label_denivele) + " - : " + df2.format(denivelleNegatif) + " m");
		ArrayAdapter<String> adapterResult = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,listePourListView);
		ListView resultList = (ListView)getActivity().findViewById(R.id.listViewTrack);
		resultList.setAdapter(adapterResult); 
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		// Deletion is offered only when tracks exist; OK runs deleteTrack and Cancel simply
		// dismisses.
		if (v.getId()==R.id.buttonEffacer && trackList.size()>0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    		builder.setMessage(R.string.dialog_message).setTitle(R.string.dialog_title);
    		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int id) {
    				deleteTrack();
				}
			});
    		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int id) {
    			}
    		});
    		AlertDialog dialog = builder.create();
    		dialog.show();
		}
		if (v.getId()==R.id.buttonExport) {
			// Export is attempted only when the receiving map package is installed; otherwise a
			// toast explains why.
			if(isPackageInstalled("org.syviro.maposm",getActivity())) {
				if (trackList.size()>0) {
					Spinner spinner = (Spinner)getActivity().findViewById(R.id.spinnerTracks);
					// The spinner's selected position indexes trackList, as in deleteTrack.
					Track track=trackList.get(spinner.getSelectedItemPosition());
					List<TrackItem> trackItemList = TrackItemLoader.getInstance(getActivity()).getTrackItemsByTrackNo(track.getId());
					// Latitudes and longitudes go into two parallel arrays of the same length and
					// order.
					double [] latitudes = new double [trackItemList.size()];
					double [] longitudes = new double [trackItemList.size()];
					for (int i=0;i<trackItemList.size();i++) {
						latitudes[i]=trackItemList.get(i).getLatitude();
						longitudes[i]=trackItemList.get(i).getLongitude();
					}
					Intent intent = new Intent("EXPORT_POINTS");
					intent.putExtra("listLatitudes",latitudes);
					intent.putExtra("listLongitudes",longitudes);
					// setAction replaces the action given to the constructor, so the broadcast
					// uses this one.
					intent.setAction("org.syviro.jogginggps.EXPORT");
					getActivity().sendBroadcast(intent);
					// The toast appears once the broadcast is sent, whether or not anything
					// received it.
					Toast.makeText(getActivity(), getString(R.string.message_export), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getActivity(), getString(R.string.message_no_map_appli), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * suppression d'un enregistrement
	 */
	private void deleteTrack() {
		Spinner spinner = (Spinner)getActivity().findViewById(R.id.spinnerTracks);
		// Deletes by the id at the selected position, then rebuilds so the spinner and trackList
		// match the store again.
		TrackLoader.getInstance(getActivity()).deleteTrack(trackList.get(spinner.getSelectedItemPosition()).getId());
		dessineSpinner();
	}

	/**
	 * appli tierce installee ?
	 */
	private boolean isPackageInstalled(String packagename, Context context) {
        // Uses the fragment's activity rather than the context argument.
        PackageManager pm = getActivity().getPackageManager();
        try {
                pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
                // A NameNotFoundException is the only signal that the package is absent.
                return false;
        }
        return true;
	}

}
