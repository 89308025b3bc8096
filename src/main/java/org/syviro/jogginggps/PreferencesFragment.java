/*
 * Shows the same preference screen as a support-library fragment, but the summaries show a display
 * title looked up in resource arrays instead of a computed time unit. onCreate stores each entry's
 * base summary and appends the title for the stored value; onPreferenceChange rebuilds from that
 * base with the new value. getFreqTitle and getFontSizeTitle both map a stored value to its title
 * by finding its index in a values array and reading the same index in a titles array. Either
 * falls back to the raw value when nothing matches.
 */
package org.syviro.jogginggps;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.preference.PreferenceFragment;
import android.util.Log;

/**
 * gestion des preferences - version fragment
 */
@SuppressWarnings("deprecation")
public class PreferencesFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

		/**
		 * Base summaries read in onCreate; onPreferenceChange appends to these, so the suffix
		 * never accumulates.
		 */
		private 	String 	listUpdateFreqSummary="";
		private		String  listFontSizeSummary="";
		
		@Override
		public boolean onPreferenceChange(Preference preference,
				Object newValue) {
			if  (preference.getKey().equals("listUpdateFreq")) {
				// newValue is the full stored string, prefix included, which is what the resource
				// value arrays are compared against.
				String freq = getFreqTitle(newValue.toString());
				preference.setSummary(listUpdateFreqSummary+ " ("+freq+")");
			}
			if  (preference.getKey().equals("listFontSize")) {
				preference.setSummary(listFontSizeSummary +" ("+getFontSizeTitle(newValue.toString())+")");
			}
			return true;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.preferences);
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			Preference listUpdateFrequencePreference = findPreference("listUpdateFreq");
			listUpdateFrequencePreference.setOnPreferenceChangeListener(this);
			listUpdateFreqSummary=listUpdateFrequencePreference.getSummary().toString();
			// When nothing is stored yet, the default "a1000" is looked up like any other value.
			String freq = getFreqTitle(preferences.getString("listUpdateFreq","a1000"));
			listUpdateFrequencePreference.setSummary(listUpdateFreqSummary+ " ("+freq+")");
			Preference listFontSizePreference = findPreference("listFontSize");
			listFontSizePreference.setOnPreferenceChangeListener(this);
			listFontSizeSummary=listFontSizePreference.getSummary().toString();
			String fontSize= getFontSizeTitle(preferences.getString("listFontSize","a30"));
			listFontSizePreference.setSummary(listFontSizeSummary+" ("+fontSize+")");
			Preference aboutPreference =findPreference("about");
			aboutPreference.setOnPreferenceChangeListener(this);
			String versionName="no version";
			try{
				// A null versionName becomes the text "null" through the concatenation with "".
				versionName=getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName + "";
			}catch(PackageManager.NameNotFoundException e){
				Log.e("NameNotFoundException",e.getLocalizedMessage());
			}
			// The title keeps "no version" when the package lookup fails.
			aboutPreference.setTitle("Version : "+versionName);		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
		}
		
		/**
		 * The factory takes no arguments, so every instance starts from the stored preferences
		 * alone.
		 */
		public static PreferencesFragment newInstance() {
	        return new PreferencesFragment();
	    }

		/**
		 * renvoie le texte de la taille de police selectionnee
		 */
		private String getFontSizeTitle(String size) {
			// The two arrays are read as parallel: a value at index i is shown with the title at
			// index i.
			String 	listeTitle[] = getResources().getStringArray(R.array.liste_font_size_title);
			String 	listeValue[] = getResources().getStringArray(R.array.liste_font_size_nb);
			// The fallback is the raw stored string, so an unknown value still shows something.
			String result= size;
			for(int i=0;i<listeValue.length;i++) {
				if (listeValue[i].equals(size)) {
					result=listeTitle[i];
					// With duplicate values, the first match wins.
					break;
				}
			}
			return(result);
		}
		
		/**
		 * renvoie le texte lie a la valeur de frequence de mise a jour de la position
		 */
		private String getFreqTitle(String freq) {
			// Same index pairing as getFontSizeTitle, over the frequency arrays.
			String 	listeTitle[] = getResources().getStringArray(R.array.liste_freq_titles);
			String 	listeValue[] = getResources().getStringArray(R.array.liste_freq_nb);
			String result= freq;
			for(int i=0;i<listeValue.length;i++) {
				if (listeValue[i].equals(freq)) {
					result=listeTitle[i];
					break;
				}
			}
			return(result);
		}
}
