/*
 * Shows a map and a paged list of service centres fetched from a backend service, and passes the
 * device position to the list adapter. initializeControls sets default coordinates, centres the
 * map, adds a progress footer to the list and requests page 1. A scroll listener requests the next
 * page once the end of the list comes into view. Each load first updates the shared static
 * latitude and longitude from location services, then sends GET_MOL_CENTERS with PAGE_NUMBER.
 * onDataReceived appends each page to mLocList, and the isListLoading and isAllLocationsLoaded
 * flags gate further scroll-triggered loads.
 */
package ae.gov.jalbenex.salama.fragments;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.LocationsBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.LocationCenters;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.adapters.LocationsListAdapter;
import ae.gov.jalbenex.salama.entities.MOLLocation;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingRightInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link android.app.Fragment} subclass.
 * Use the {@link LocationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LocationFragment extends BaseFragment implements
        View.OnClickListener, BusinessClient
{
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static final String POSITION = "position";
    public static final String SCREEN_MODE = "LOCATION_FRAGMENT";

    private String mParam1;
    private String mParam2;
    private int mPosition;

    /**
     * lm and locationListener are kept as fields so the listener can be unregistered on the next
     * load, after its first fix, or in onDetach.
     */
    LocationManager lm;
    LocationListener locationListener;

    private GoogleMap mGoogleMap;
    private MapFragment mMapFragment;


    ListView mLocListView;
    private BusinessProvider dataManager;

    /**
     * These coordinates are static, so all instances of this fragment share them, and the location
     * listener overwrites them asynchronously.
     */
    static private Double latitude;
    static private Double longitude;

    String mCurrentLanguage = Languages.English.name();

    CircularProgressView mProgressView, mListProgressView;
    RelativeLayout rootLayout, circularProgressForListView;
    LocationsListAdapter mLocationsListAdapter;

    List<LocationCenters> mLocList;


    /**
     * isListLoading starts true so the scroll listener cannot request page 2 before page 1 has
     * answered. isAllLocationsLoaded becomes true on an empty page or an error.
     */
    boolean isListLoading = true, isAllLocationsLoaded = false;
    /**
     * PAGE_NUMBER starts at 1 and is incremented just before each next-page request.
     */
    int PAGE_NUMBER = 1;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment LocationFragment.
     */
    public static LocationFragment newInstance(Bundle bundle)
    {
        LocationFragment fragment = new LocationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static LocationFragment newInstance(Bundle bundle, String title)
    {
        LocationFragment fragment = new LocationFragment();
        fragment.setArguments(bundle);
        fragment.setFragmentTitle(title);
        return fragment;
    }

    public LocationFragment()
    {
        // Required empty public constructor
    }

    @Override
    protected void initializationBundle(Bundle bundle) {
        mParam1 = bundle.getString(ARG_PARAM1);
        mParam2 = bundle.getString(ARG_PARAM2);
        mPosition = bundle.getInt(POSITION);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null)
        {
            mListener.onFragmentInteraction(new Bundle());
        }
    }

    @Override
    protected void initializeControls(View view)
    {
        // Fixed default coordinates are used until getDeviceCurrentLocation replaces them.
        // setUpMap below still centres on these defaults, because the device location is read
        // later, in LoadMOLCentersData.
        latitude = 25.28811;
        longitude = 55.369882;
        if(mMapFragment == null)
        {
            Fragment fragment = getMapFragment();

            // instanceof is false for a null fragment, so if the map fragment is not found
            // mGoogleMap stays null and setUpMap is skipped.
            if (fragment instanceof MapFragment)
                mGoogleMap = ((MapFragment) fragment).getMap();

            if(mGoogleMap != null)
                setUpMap();
        }

        mCurrentLanguage = Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity);

        rootLayout = (RelativeLayout)view.findViewById(R.id.root_layout);
        mLocListView = (ListView)view.findViewById(R.id.locations_list);
        mProgressView = (CircularProgressView)view.findViewById(R.id.progress_view);
        // The footer holds the spinner shown while a further page loads. It is added here, before
        // onDataReceived calls setAdapter, because older platform versions only accept footers
        // that are added before the adapter is set.
        circularProgressForListView = (RelativeLayout)View.inflate(mActivity, R.layout.circular_progress, null);
        mListProgressView = (CircularProgressView) circularProgressForListView.findViewById(R.id.list_progress_view);
        mLocListView.addFooterView(circularProgressForListView);

        // load the next page once the end of the list is reached
        mLocListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // A next page is requested only when no load is in progress, the last rows are on
                // screen, more pages may exist, and the rows do not all fit on screen. With 21
                // items (20 rows plus the footer), 8 visible and 13 as the first visible item, 21
                // - 8 = 13 <= 13, so a load starts.
                if ((!isListLoading) && ((totalItemCount - visibleItemCount) <= (firstVisibleItem)) && (!isAllLocationsLoaded) && (visibleItemCount < totalItemCount))
                {
                    mListProgressView.setVisibility(View.VISIBLE);
                    mListProgressView.startAnimation();

                    PAGE_NUMBER++;

                    LoadMOLCentersData();

                }
            }
        });
        // mLocList starts empty here; onErrorOccurred uses its size to decide whether to show the
        // full error view.
        mLocList = new ArrayList<LocationCenters>();

        if(isGrayscale){
            mProgressView.setColor(Helper.getGreyVersionForColor(mProgressView.getColor()));
            mListProgressView.setColor(Helper.getGreyVersionForColor(mListProgressView.getColor()));
        }


        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.startAnimation();
        LoadMOLCentersData();


    }

    private void LoadMOLCentersData(){

        // The device position is refreshed before every page request, so the coordinates the
        // adapter gets on page 1 reflect the latest known fix.
        getDeviceCurrentLocation();
        BusinessRequest request = null;
        BusinessRequestParams pack = new BusinessRequestParams();
        // The page number is sent as a decimal string, e.g. "2" for the first scroll-triggered
        // load.
        pack.add(Values.ParametersKeys.PAGE_NUMBER_KEY, PAGE_NUMBER + "", false);

        request = new BusinessRequest(BusinessServices.GET_MOL_CENTERS, pack);

        request.setAccessToken(Helper.getAccessToken(mActivity));

        if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.Arabic.name()))
            dataManager = new BusinessProvider(request, this, Languages.Arabic);
        else if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.English.name()))
            dataManager = new BusinessProvider(request, this, Languages.English);
        dataManager.execute();

    }

    private MapFragment getMapFragment()
    {
        FragmentManager fm;

        // Below Lollipop the map fragment is looked up in the fragment manager returned by
        // getFragmentManager. From Lollipop on it is looked up among this fragment's child
        // fragments.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            fm = getFragmentManager();
        else
            fm = getChildFragmentManager();

        return (MapFragment) fm.findFragmentById(R.id.location_map);
    }

    private void setUpMap()
    {
        // Turns on the map's my-location layer and animates the camera to the current latitude and
        // longitude at zoom level 12.
        mGoogleMap.setMyLocationEnabled(true);
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 12.0f));
    }

    private void populateLocations(){


        // Builds five fixed sample MOLLocation entries in a local list. The loop bound of 5
        // matches the length of each array.
        ArrayList<MOLLocation> locations= new ArrayList<MOLLocation>();
        String titles[] = {"HealthCare Hospital", "American Hospital Dubai", "Rashid Hospital", "Al Zahra Hospital", "Rashid Hospital"};
        String address[] = {"Dubai, Doha Street, Al Qusais 1", "Dubai, Doha Street, Oud Meetha", "Dubai, Zabeel Street, Al Qusais 1", "Dubai, Doha Street, Al Qusais 1", "Dubai, Maktoum Street, Oud Meetha"};
        String phones[] = {"800 665", "800 666", "800 667", "800 668", "800 669"};
        String distances[] = {"6 Km", "7.2 Km", "8 Km", "12 Km", "16 Km"};

        for (int i=0;i<5;i++)
        {
            MOLLocation location = new MOLLocation();
            location.setTitle(titles[i]);
            location.setAddress(address[i]);
            location.setPhone(phones[i]);
            location.setImageURL("");
            location.setDistance(distances[i]);
            location.setImageResource(R.drawable.location_logo);
            location.setLocationPinResource(R.drawable.update_icon);
            locations.add(location);
        }
    }

    @Override
    protected void populateControls() {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_location;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // The GPS listener is unregistered here so it does not keep receiving updates after the
        // fragment has left its activity.
        if (lm != null && locationListener != null) {
            lm.removeUpdates(locationListener);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onStart(BusinessRequest request) {
        // Marks a request as in progress so the scroll listener does not start another one
        // meanwhile.
        isListLoading = true;
    }

    @Override
    public void onErrorOccurred(BusinessRequest request, String messageKey) {
        mProgressView.setVisibility(View.GONE);
        mListProgressView.setVisibility(View.GONE);
        // Setting both flags stops scroll-triggered paging after a failure. The full error view
        // appears only if no rows were loaded, so a failing later page leaves the rows already
        // shown in place.
        isListLoading = true;
        isAllLocationsLoaded = true;
        if(mLocList.size() == 0)
            super.showErrorView(messageKey, rootLayout);
    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int percentage) {

    }

    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity result) {
        // Clearing isListLoading re-enables scroll-triggered paging, and both spinners are hidden
        // whichever page just arrived.
        isListLoading = false;
        mProgressView.setVisibility(View.GONE);
        mListProgressView.setVisibility(View.GONE);

        LocationsBE locBE = (LocationsBE)result;
        // An empty page marks the end of the data, so no further pages are requested.
        if(locBE.getLocationCentersList().size() > 0){
            for(int i=0; i<locBE.getLocationCentersList().size();i++){
                mLocList.add(locBE.getLocationCentersList().get(i));
            }

            // The adapter is created only for page 1, from mLocList and the current coordinates.
            // Later pages are appended to mLocList and shown by notifyDataSetChanged. Arabic uses
            // the right swing-in animation and English the left.
            if(PAGE_NUMBER == 1){
                if(mActivity != null && isAdded()){
                    mLocationsListAdapter = new LocationsListAdapter(mActivity, mLocList, latitude, longitude, mGoogleMap, SCREEN_MODE);
                    if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.Arabic.name())){
                        SwingRightInAnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(mLocationsListAdapter);
                        animationAdapter.setAbsListView(mLocListView);
                        mLocListView.setAdapter(animationAdapter);
                    }
                    else if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.English.name())){
                        SwingLeftInAnimationAdapter animationAdapter = new SwingLeftInAnimationAdapter(mLocationsListAdapter);
                        animationAdapter.setAbsListView(mLocListView);
                        mLocListView.setAdapter(animationAdapter);
                    }
                }
            }else{
                if(mLocationsListAdapter != null)
                    mLocationsListAdapter.notifyDataSetChanged();
            }


        }else
            isAllLocationsLoaded = true;
    }

    private void getDeviceCurrentLocation(){

        lm = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        // The passive provider's last fix is read without requesting a new one. If none exists,
        // the previous coordinates are kept.
        Location location = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

        if(location != null){

            longitude = location.getLongitude();
            latitude = location.getLatitude();
        }

        // The previous listener is unregistered before a new one replaces the field.
        if (lm != null && locationListener != null) {
            lm.removeUpdates(locationListener);
        }

            // Each load replaces the listener after unregistering the old one, so at most one
            // listener from this fragment stays registered.
            locationListener = new LocationListener() {

            public void onLocationChanged(Location locationparam) {
                // The listener unregisters itself after its first fix, so each load takes at most
                // one GPS update into the shared coordinates.
                longitude = locationparam.getLongitude();
                latitude = locationparam.getLatitude();

                if (lm != null && locationListener != null) {
                    lm.removeUpdates(locationListener);
                }
            }

            public void onProviderDisabled(String provider) {

            }

            public void onProviderEnabled(String provider) {

            }

            public void onStatusChanged(String provider, int status, Bundle extras) {

            }


        };
        // GPS updates are requested with a minimum interval of 2000 ms and a minimum movement of
        // 10 metres.
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10,
                locationListener);
    }

}
