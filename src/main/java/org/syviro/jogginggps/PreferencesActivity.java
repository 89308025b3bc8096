/*
 * Shows the preference screen loaded from R.xml.preferences and keeps the update-frequency and
 * font-size entries' summaries showing their current stored value. onCreate reads the values from
 * the default shared preferences, saves each entry's base summary in a field and appends the
 * value. onPreferenceChange later rebuilds the summary from that saved base, so the suffix is
 * replaced rather than stacked. onCreate also sets the "about" entry's title to the package
 * version name.
 */
package org.syviro.jogginggps;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * gestion des preferences
 */
@SuppressWarnings("deprecation")
public class PreferencesActivity extends PreferenceActivity  implements Preference.OnPreferenceChangeListener {

	/**
	 * Base summary text as it comes from the XML, captured in onCreate before any suffix is added;
	 * onPreferenceChange relies on it having been set.
	 */
	private 	String 	listUpdateFreqSummary="";
	private		String 	listfontSizeSummary="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// ecoute des changements 
		Preference listUpdateFrequencePreference = findPreference("listUpdateFreq");
		listUpdateFrequencePreference.setOnPreferenceChangeListener(this);
		listUpdateFreqSummary=listUpdateFrequencePreference.getSummary().toString();
		// Stored values carry a one-character prefix that substring(1) drops, and the remaining
		// digits are milliseconds. Example: "a90000" gives 90 s, then 1 min and 0 h, so the
		// summary ends in "(1 mn)". The largest non-zero unit wins, truncated: 5400 s shows "(1
		// h)". A value under 1000 ms shows "(0 s)".
		int nbSec = Integer.parseInt(preferences.getString("listUpdateFreq","a1000").substring(1))/1000;
		int nbMin = nbSec /60;
		int nbHour =nbMin/60;
		if (nbHour>0) {
			listUpdateFrequencePreference.setSummary(listUpdateFreqSummary+" ("+nbHour +" h)");
		}else {
			if (nbMin>0) {
				listUpdateFrequencePreference.setSummary(listUpdateFreqSummary+" ("+nbMin +" mn)");
			}else {
				listUpdateFrequencePreference.setSummary(listUpdateFreqSummary+" ("+nbSec +" s)");
			}
		}
		Preference listfontSizePreference = findPreference("listFontSize");
		listfontSizePreference.setOnPreferenceChangeListener(this);
		listfontSizeSummary=listfontSizePreference.getSummary().toString();
		// The font size is shown as the raw text after the prefix, with no parsing.
		String fontSize= preferences.getString("listFontSize","a30").substring(1);
		listfontSizePreference.setSummary(listfontSizeSummary+" ("+fontSize+")");
		Preference aboutPreference =findPreference("about");
		aboutPreference.setOnPreferenceChangeListener(this);
		String versionName="no version";
		try{
			// Appending "" turns a null versionName into the text "null".
			versionName=getPackageManager().getPackageInfo(getPackageName(), 0).versionName + "";
		}catch(PackageManager.NameNotFoundException e){
			// On lookup failure the title keeps "no version".
			Log.e("NameNotFoundException",e.getLocalizedMessage());
		}
		aboutPreference.setTitle("Version : "+versionName);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if  (preference.getKey().equals("listUpdateFreq")) {
			// Same unit choice as in onCreate, applied to the value about to be stored.
			int nbSec = Integer.parseInt(newValue.toString().substring(1))/1000;
			int nbMin = nbSec /60;
			int nbHour =nbMin/60;
			if (nbHour>0) {
				preference.setSummary(listUpdateFreqSummary+" ("+nbHour +" h)");
			}else {
				if (nbMin>0) {
					preference.setSummary(listUpdateFreqSummary+" ("+nbMin +" mn)");
				}else {
					preference.setSummary(listUpdateFreqSummary+" ("+nbSec +" s)");
				}
			}
		}
		if  (preference.getKey().equals("listFontSize")) {
			// Unlike onCreate, the font size goes through parseInt here, so non-numeric text after
			// the prefix throws NumberFormatException.
			preference.setSummary(listfontSizeSummary+" ("+Integer.parseInt(newValue.toString().substring(1))+")");
		}
		// Returning true lets the new value be saved.
		return true;
	}
}
