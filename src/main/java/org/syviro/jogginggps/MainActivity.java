/*
 * Runs the jogging recorder. It owns a five-tab pager, listens to GPS fixes and satellite status,
 * and, while a session is started, turns fixes into distance, climb, speed and timing figures.
 * These figures are shown on whichever pages are present and stored as TrackItem rows under a
 * Track. startStopChrono resets the session totals, creates the Track and runs a ThreadChrono.
 * updateCoords stores an item only once the session time, set through setTime, has advanced by the
 * preferred interval. affectTrack loads a stored track's items for the graph views and keeps the
 * list so graph pages created later read the same one.
 */
package org.syviro.jogginggps;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import org.syviro.jogginggps.bean.Track;
import org.syviro.jogginggps.bean.TrackItem;
import org.syviro.jogginggps.beanloader.TrackItemLoader;
import org.syviro.jogginggps.beanloader.TrackLoader;
import org.syviro.jogginggps.views.SurfaceViewGraph;

/**
 * Acts as its own tab listener, keeping the action bar and pager in step, and as GPS status
 * listener for the satellite count.
 */
public class MainActivity extends ActionBarActivity implements ActionBar.TabListener,
	GpsStatus.Listener{
	/** Tab', see SectionPagerAdapter */
    private static final int PAGE_CONTROLS = 0;
    /**
     * Values are tab indices and the tabs follow these numbers, so the result page is second and
     * the single graph third, whatever the declaration order.
     */
    private static final int PAGE_GRAPH = 2;
    private static final int PAGE_RESULT = 1;
    private static final int PAGE_GRAPHS = 3;
    private static final int PAGE_SETTINGS = 4;
    /**
     * Must match the positions getItem and getPageTitle handle; getCount returns it and onCreate
     * adds one tab per page.
     */
    private static final int TOTAL_PAGES = 5;

    /** Stystem status */
    private static final int STATE_STOPPED = 0;
    /**
     * state changes only in startStopChrono; updateCoords stores items only while it is
     * STATE_STARTED.
     */
    private static final int STATE_STARTED = 1;

    /** Flag for GPS status. */
    private boolean gpsAvailable = false;

    /** Data for a track */
    private double distance = 0;
	/**
	 * Climb totals in metres of averaged altitude: denivelePositif adds rises, while
	 * deniveleNegatif adds falls and so stays zero or below.
	 */
	private double denivelePositif = 0;
	private double deniveleNegatif = 0;
    /**
     * lastLocation is the previous fix of any kind, used for bearing and instant speed;
     * lastPlotLocation is the fix at the last stored item, used for distance.
     */
    private Location lastLocation = null;
	private Location lastPlotLocation = null;
	private DecimalFormat df4 = new DecimalFormat("#0.0000");
	private DecimalFormat df2 = new DecimalFormat("#0.00");
	private ThreadChrono threadChrono=null;
	/**
	 * Session time, treated as seconds by afficheTime and by the average speed; lastTime is its
	 * value at the last stored item.
	 */
	private long time=0; // Time reference
    /**
     * gpsTime and lastGpsTime are fix timestamps in milliseconds, the base of the instant speed.
     */
    private long gpsTime=0;
    private long lastTime=0;
    private long lastGpsTime=0;
    /**
     * -1 marks that no item has been stored yet this session; the first stored fix then replaces
     * it with its raw altitude.
     */
    private double lastAltitude = -1;

    /** Application status */
    private int state = STATE_STOPPED;

    /** Current TRack */
    private Track track = null;

	/** Plots for altitude average */
    private double[] altitudePlots = new double[]{-1,-1,-1,-1,-1};

    /** Location manager variables */
	private LocationManager locationManager = null;

    // Current List for graph page
    List<TrackItem> trackItemListForGraph = null;

    /**
     * Read by the graph fragments when their views are created; it stays null until affectTrack
     * runs.
     */
    public List<TrackItem> getTrackItemListForGraph() {
        return trackItemListForGraph;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Permission GPS control
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                ||ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
            // Updates below wait for the location: onRequestPermissionsResult recreates the
            // activity once it is granted.
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.WAKE_LOCK},123);

        }

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);

        // Pager init
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Pager and tabs are kept in step both ways: a swipe selects the tab here, and a tab tap
        // moves the pager in onTabSelected.
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }
        });


        // Create tabs
        for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
            // One tab per adapter page, added in page order, so a tab's index equals its pager
            // position.
            actionBar.addTab(
                    actionBar.newTab()
                            .setText(mSectionsPagerAdapter.getPageTitle(i))
                            .setTabListener(this));
        }

        // Create  navigation list
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Keep Awake
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Gps Service initialization
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        // Check if GPS is enabled
        boolean gpsEnabled = locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
        // Only the settings screen is opened; nothing waits for its result, and the steps below
        // run straight away.
        if(!gpsEnabled){
            // Ask to enable it
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
        // Request position every 0.5 seconds and 0 meter
        Criteria criteria = new Criteria();
        // These criteria only choose the provider; passing false to getBestProvider lets it name a
        // provider that is currently disabled.
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);
        // Updates arrive every 500 ms with no minimum distance, once the location is granted. The
        // listener is registered even when GPS was just found disabled.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates( locationManager.getBestProvider(criteria, false), 500, 0, locationListener);
            // The status listener feeds onGpsStatusChanged, which shows the satellite count.
            locationManager.addGpsStatusListener(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any request code is accepted; only the fine location grant is checked before recreating.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            recreate();
    }

    @Override
    protected void onDestroy() {
        // A recreated or finished activity is no longer told of fixes, and its chrono ends.
        locationManager.removeUpdates(locationListener);
        locationManager.removeGpsStatusListener(this);
        if (threadChrono != null) threadChrono.setFlagStart(false);
        super.onDestroy();
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

        // Tab positions equal pager positions because the tabs were added in page order.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    /** Pager adapter */
	SectionsPagerAdapter mSectionsPagerAdapter;

	/** ViewPager pager */
	ViewPager mViewPager;

	/** LocationList listener */
	LocationListener locationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// A status other than the three listed leaves the flag false.
			boolean lGpsAvailable = false;
			switch (status) {
				case (LocationProvider.OUT_OF_SERVICE):
					lGpsAvailable = false;
					break;
				case (LocationProvider.TEMPORARILY_UNAVAILABLE):
					lGpsAvailable = false;
					break;
				case (LocationProvider.AVAILABLE):
      			 	lGpsAvailable = true;
                    break;
			}
			updateGPSStatus(lGpsAvailable);
		}

    	// Enabling or disabling the provider changes nothing here; availability follows status
    	// changes and fixes only.
    	@Override
    	public void onProviderEnabled(String provider) {
    	}

    	@Override
    	public void onProviderDisabled(String provider) {
    	}

    	@Override
    	public void onLocationChanged(Location location) {
    		// Every fix goes through updateCoords, whether or not a session is running.
    		updateCoords(location);
    	}
	};

	/**
	 * Updates GPS/UI
	 */
	public void  updateCoords(Location location)
	{
        // Receiving a fix counts as GPS being available, which allows startStopChrono to start.
        updateGPSStatus(true);
		gpsTime=location.getTime();
		if(findViewById(R.id.textViewLatitude)!=null)
			((TextView)findViewById(R.id.textViewLatitude)).setText(df4.format(location.getLatitude()));
		if(findViewById(R.id.textViewLongitude)!=null)
			((TextView)findViewById(R.id.textViewLongitude)).setText(df4.format(location.getLongitude()));
		// The altitude shown is the average before this fix's altitude is added just below.
		if(findViewById(R.id.textViewAltitude)!=null)
			((TextView)findViewById(R.id.textViewAltitude)).setText(df4.format(getMoyenneAltitude()));
        // addAltitude drops negative altitudes, so they never reach the average.
        addAltitude(location.getAltitude());
		if(findViewById(R.id.textViewAccuracy)!=null)
            ((TextView)findViewById(R.id.textViewAccuracy)).setText(df2.format(location.getAccuracy()));
		// For the first fix after launch only the raw readings are shown, since there is no
		// earlier fix to compare with.
		if(lastLocation != null){
            // Right after a start lastPlotLocation is null, so it takes this fix, and the first
            // stored item then covers a distance of 0.
            if(lastPlotLocation==null){
                lastPlotLocation=location;
            }
			if(findViewById(R.id.textViewBearing)!=null)
				((TextView)findViewById(R.id.textViewBearing)).setText(df2.format(lastLocation.bearingTo(location)));
			// Instant speed in km/h is metres per millisecond times 3600: for example, 10 m over
			// 5000 ms gives 3600*10/5000 = 7.2. Equal timestamps are skipped, which avoids
			// dividing by zero.
			if(gpsTime-lastGpsTime!=0) {    // Speed
				if(findViewById(R.id.textViewSpeed)!=null)
					((TextView)findViewById(R.id.textViewSpeed)).setText(df2.format((3600 * lastLocation.distanceTo(location)) / (gpsTime-lastGpsTime)));
				lastGpsTime=gpsTime;
			}
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            // The preference's first character is dropped and the rest is read as milliseconds,
            // then cut to whole seconds: the default "a1000" gives 1. A value under 1000 gives 0,
            // so the interval no longer holds fixes back.
            int tempo = Integer.parseInt(sharedPref.getString("listUpdateFreq","a1000").substring(1))/1000;
			// A point is stored only while started and only once at least tempo seconds of session
			// time have passed since the last stored point.
			if (state == STATE_STARTED && lastTime + tempo <= time && lastPlotLocation != null) {
                // The first stored point of a session measures its climb from its own raw
                // altitude.
                if(lastAltitude<0) lastAltitude=location.getAltitude();

                // Distance is measured from the last stored fix, so fixes held back by the
                // interval are bridged by one straight segment.
                final double distanceInstantanee = lastPlotLocation.distanceTo(location);
                distance += distanceInstantanee;
				if(findViewById(R.id.textViewDistance)!=null)
					((TextView)findViewById(R.id.textViewDistance)).setText(df2.format(distance));

                // Climb compares the smoothed altitude with the value kept at the last stored
                // item: an average of 101 after 100 adds 1 to denivelePositif.
                double denivele = getMoyenneAltitude() - lastAltitude;
				if (denivele > 0)
					denivelePositif += denivele;
				if(findViewById(R.id.textViewDenivellePositif)!=null)
					((TextView)findViewById(R.id.textViewDenivellePositif)).setText(df2.format(denivelePositif));
				if (denivele < 0)
					deniveleNegatif += denivele;
				if(findViewById(R.id.textViewDenivelleNegatif)!=null)
					((TextView)findViewById(R.id.textViewDenivelleNegatif)).setText(df2.format(deniveleNegatif));
				// Average speed in km/h from metres and seconds: 1000 m in 300 s gives
				// 3.6*1000/300 = 12.
				if (time != 0){
					// Net average Speed
					if(findViewById(R.id.textViewAverageSpeed)!=null)
						((TextView)findViewById(R.id.textViewAverageSpeed)).setText(df2.format(3.6*distance/time));
				}
				// Stores session time, position, smoothed altitude, fix time, this step's distance
				// and climb, seconds since the last item, and the bearing from the last stored
				// fix, all under the Track created at start.
				TrackItem trackItem = new TrackItem(track.getId(), time, location.getLongitude(), location.getLatitude(), getMoyenneAltitude(), location.getTime(), distanceInstantanee, denivele,time-lastTime,lastPlotLocation.bearingTo(location));
				TrackItemLoader.getInstance(this).insertTrackItem(trackItem);

				// These three values become the reference for the next stored item.
				lastTime=time;
				lastPlotLocation=location;
                lastAltitude=getMoyenneAltitude();
			}
		}
		// Updated on every fix, so the next instant speed spans a single fix interval.
		lastGpsTime=gpsTime;
		lastLocation=location;
	}

	/** Updates GPS UI.
	 */
	private void updateGPSStatus(boolean gpsStatus){
		// gpsAvailable is set even when the status view is absent, so the start check works from
		// any page.
		if(gpsStatus){
			if(findViewById(R.id.textViewGPSStatus)!=null)
				((TextView)findViewById(R.id.textViewGPSStatus)).setText(getString(R.string.message_gps_available_ok));
		}else{
			if(findViewById(R.id.textViewGPSStatus)!=null)
				((TextView)findViewById(R.id.textViewGPSStatus)).setText(getString(R.string.message_gps_available_nook));
		}
        // Set status global var
        gpsAvailable = gpsStatus;
	}



	/**
	 * GPS status listener
	 */
	@Override
	public void onGpsStatusChanged(int event) {
    	// Passing null makes getGpsStatus return a new status object on each call.
    	GpsStatus status = locationManager.getGpsStatus(null);
    	
		if(status!=null){
    		Iterable<GpsSatellite> sats = status.getSatellites();
    		Iterator<GpsSatellite> satI = sats.iterator();
    		int count = 0;
    		while (satI.hasNext()) {
    			GpsSatellite satellite = satI.next();
    			// Only satellites with a signal-to-noise ratio above 0 are counted.
    			if(satellite.getSnr() > 0)
    				count++;
    		}
		  	if(findViewById(R.id.textViewGPSNbSat)!=null)
		  		((TextView)findViewById(R.id.textViewGPSNbSat)).setText(count+"");

    	}else {
    		// When no status is returned, the shown count keeps its old text.
    		Log.d("Satellite","null");
    	}
	}

    /* Start or stop
     */
	public void startStopChrono(){
        switch (state) {
            case (STATE_STOPPED):
                // Start flow
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

                // Check if start is possible
                if(!gpsAvailable && !sharedPref.getBoolean("autoStart",false)){
                    // Cannot start, GPS not ready
                    Toast.makeText(this, getString(R.string.message_gps_available_nook), Toast.LENGTH_SHORT).show();
                } else {
                    //  Change state
                    state = STATE_STARTED;
                    //  Update label
                    if (findViewById(R.id.buttonStartStop) != null)
                        ((Button) findViewById(R.id.buttonStartStop)).setText(getString(R.string.label_stop));

                    //  Launch chrono thread
                    if (threadChrono != null) threadChrono.setFlagStart(false);
                    // Any earlier chrono is flagged to stop before it is replaced, so only the new
                    // one is left flagged to run.
                    threadChrono = new ThreadChrono(this);
                    threadChrono.start();

                    // Initialize record
                    lastTime = 0;
                    // Totals are reset on start, not on stop, so the last session's figures stay
                    // on screen after stopping.
                    distance = 0;
                    deniveleNegatif = 0;
                    denivelePositif = 0;
                    lastPlotLocation = null;
                    lastAltitude = -1;

                    // Time
                    if (gpsTime == 0)
                        gpsTime = System.currentTimeMillis();
                    // The Track is stamped with the latest fix time, or the phone clock when no
                    // fix has come yet; its id tags every item that updateCoords stores.
                    track = TrackLoader.getInstance(this).insertTrack(gpsTime);
                }
                break;
            // Stopping only clears the chrono flag and refreshes results; track and totals are
            // left as they are.
            case (STATE_STARTED):
                // End flow
                // Change state
                state = STATE_STOPPED;

                // Update label
                if(findViewById(R.id.buttonStartStop)!=null)
                    ((Button) findViewById(R.id.buttonStartStop)).setText(getString(R.string.label_start));

                //  flag
                if(threadChrono!=null) threadChrono.setFlagStart(false);
                // Refresh the result tab
                FragmentManager fragmentManager = getSupportFragmentManager();

                List<Fragment> fragmentList = fragmentManager.getFragments();
                for(int fi=0;fi<fragmentList.size();fi++){ // Only select result
                    // The loop ends at the first ResultFragment found; if none has been created
                    // yet, nothing is refreshed.
                    if(fragmentList.get(fi).getClass()==ResultFragment.class){
                        ((ResultFragment)fragmentList.get(fi)).dessineSpinner();
                        break;
                    }
                }
                break;
        }

	}

	/**
	 * Update time.
	 */
	protected void setTime(long time) {
		// The new time is shown at once, and updateCoords reads it on the next fix.
		this.time=time;
		afficheTime();
	}
	
	/**
	 * Display time on UI.
	 */
	private void afficheTime() {
		// Splits seconds into hours, minutes and seconds: 3725 gives 1, then 62-60=2, then
		// 3725-120-3600=5, shown as 01:02:05.
		long heures = time / 3600;
		long minutes = time / 60 - 60 * heures;
		long secondes = time - 60 * minutes - 3600 * heures;
		// Pads to two digits; hours past 99 show more digits.
		DecimalFormat df = new DecimalFormat("00");
		if(findViewById(R.id.textViewTime)!=null)
			((TextView)findViewById(R.id.textViewTime)).setText(df.format(heures)+":"+df.format(minutes)+":"+df.format(secondes));
	}

    /* Altitude addition
     */
    private void addAltitude(double newAltitude){
        // Negative values are ignored because -1 marks an empty slot in altitudePlots.
        if(newAltitude <0 ) return;
          // Bufferise
        for(int i=0;i<altitudePlots.length-1;i++){
            altitudePlots[i]=altitudePlots[i+1];
        }
        altitudePlots[altitudePlots.length-1]=newAltitude;
    }
	
	/**
	 * Calculates the average of altitudes.
	 */
    private double getMoyenneAltitude(){
        double res = 0;
        int nb = 0;
        double somme = 0;

        for(int i=0;i<altitudePlots.length;i++){
            // Empty slots, still -1, are skipped, so the average covers only real readings:
            // {-1,-1,-1,100,102} gives 101.
            if(altitudePlots[i]>=0) {
                nb=nb+1;
                somme+=altitudePlots[i];
            }
        }
        // With no reading yet the result is 0.
        if(nb>0) res=somme/nb;
        return res;
    }

    /**
     * Loads the stored items of the given track by its id and pushes them to each graph view
     * currently in the layout, resetting the point index to 0 and calling invalidate to redraw.
     * Views of pages not yet created are skipped; those pages pick up the kept list on creation
     * through getTrackItemListForGraph.
     */
    public void affectTrack(Track trackEntry) {
        trackItemListForGraph = TrackItemLoader.getInstance(this).getTrackItemsByTrackNo(trackEntry.getId());
        if(findViewById(R.id.surfaceViewTrackGraph)!=null){
            ((SurfaceViewGraph) findViewById(R.id.surfaceViewTrackGraph)).setTrackItemList(trackItemListForGraph);
            // Only the single-track graph applies the scale preference; the three other graphs do
            // not.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            ((SurfaceViewGraph) findViewById(R.id.surfaceViewTrackGraph)).setScaled(sharedPref.getBoolean("scale", false));
            ((SurfaceViewGraph) findViewById(R.id.surfaceViewTrackGraph)).setNoPointClick(0);
            findViewById(R.id.surfaceViewTrackGraph).invalidate();
        }
        trackItemListForGraph = TrackItemLoader.getInstance(this).getTrackItemsByTrackNo(trackEntry.getId());
        if(findViewById(R.id.surfaceViewTrackGraph)!=null){
            ((SurfaceViewGraph) findViewById(R.id.surfaceViewTrackGraph)).setTrackItemList(trackItemListForGraph);
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            ((SurfaceViewGraph) findViewById(R.id.surfaceViewTrackGraph)).setScaled(sharedPref.getBoolean("scale", false));
            ((SurfaceViewGraph) findViewById(R.id.surfaceViewTrackGraph)).setNoPointClick(0);
            findViewById(R.id.surfaceViewTrackGraph).invalidate();
        }
        // Other Grpahs
        if(findViewById(R.id.surfaceViewGraphDenivelle)!=null){
            ((SurfaceViewGraph) findViewById(R.id.surfaceViewGraphDenivelle)).setTrackItemList(trackItemListForGraph);
            ((SurfaceViewGraph) findViewById(R.id.surfaceViewGraphDenivelle)).setNoPointClick(0);
            findViewById(R.id.surfaceViewGraphDenivelle).invalidate();
        }
        if(findViewById(R.id.surfaceViewGraphVerticalSpeed)!=null){
            ((SurfaceViewGraph) findViewById(R.id.surfaceViewGraphVerticalSpeed)).setTrackItemList(trackItemListForGraph);
            ((SurfaceViewGraph) findViewById(R.id.surfaceViewGraphVerticalSpeed)).setNoPointClick(0);
            findViewById(R.id.surfaceViewGraphVerticalSpeed).invalidate();
        }
        if(findViewById(R.id.surfaceViewGraphHorizontalSpeed)!=null){
            ((SurfaceViewGraph) findViewById(R.id.surfaceViewGraphHorizontalSpeed)).setTrackItemList(trackItemListForGraph);
            ((SurfaceViewGraph) findViewById(R.id.surfaceViewGraphHorizontalSpeed)).setNoPointClick(0);
            findViewById(R.id.surfaceViewGraphHorizontalSpeed).invalidate();
        }
    }


	/**
	 * Fragment manager
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside 0 to TOTAL_PAGES-1 matches no case and yields null.
            Fragment fragment=null;
            switch (position) {
                case MainActivity.PAGE_CONTROLS:
                    fragment = ControlsFragment.newInstance();
                    break;
                case MainActivity.PAGE_RESULT:
                    fragment = ResultFragment.newInstance();
                    break;
                case MainActivity.PAGE_GRAPH:
                    fragment = GraphFragment.newInstance();
                    break;
                case MainActivity.PAGE_GRAPHS:
                    fragment = OtherGraphFragment.newInstance();
                    break;
                case MainActivity.PAGE_SETTINGS:
                    fragment = PreferencesFragment.newInstance();
                    break;
            }
            return fragment;

        }

        @Override
        public int getCount() {
            return MainActivity.TOTAL_PAGES;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case MainActivity.PAGE_CONTROLS:
                    return getString(R.string.tab_controls);
                case MainActivity.PAGE_RESULT:
                    return getString(R.string.tab_result);
                case MainActivity.PAGE_GRAPH:
                    return getString(R.string.tab_graph);
                case MainActivity.PAGE_GRAPHS:
                    return getString(R.string.tab_othergraph);
                case MainActivity.PAGE_SETTINGS:
                    return getString(R.string.action_settings);
            }
            // Reached only for a position with no page.
            return "Error...";
        }

    }

}
