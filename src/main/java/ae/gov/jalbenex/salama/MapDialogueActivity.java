/*
 * Shows one location on a map in a dialog-styled activity. Latitude, longitude and title come from
 * intent extras, with fixed fallback coordinates, and the map gets a titled marker there and a
 * camera zoom. The header text is localized and given a font chosen by its current style, and the
 * close icon simply finishes the activity.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapDialogueActivity extends Activity {
    private GoogleMap mGoogleMap;
    private MapFragment mMapFragment;
    private String mapTitle = "";
    private double latitude, longitude;

    public final static String MAP_LATITUDE = "MAP_LATITUDE";
    public final static String MAP_LONGITUDE = "MAP_LONGITUDE";
    public final static String MAP_TITLE = "MAP_TITLE";

    TextView heading;
    ImageView closeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView, so this line has to stay ahead
        // of the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_dialog);


        heading = (TextView) findViewById(R.id.dialog_title_tv);
        heading.setText(Helper.getStringForSelectedLanguage(R.string.location_cap, MapDialogueActivity.this));
        this.setTypeFace(heading);

        closeBtn = (ImageView) findViewById(R.id.dialog_close_iv);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        latitude = 25.28811;
        longitude = 55.369882;

        // When an extra is absent the same fallback values are used, and the title becomes null if
        // MAP_TITLE is not passed.
        latitude = getIntent().getDoubleExtra(MAP_LATITUDE, 25.28811);
        longitude = getIntent().getDoubleExtra(MAP_LONGITUDE, 55.369882);
        mapTitle = getIntent().getStringExtra(MAP_TITLE);

        if(mMapFragment == null){
            Fragment fragment = getMapFragment();
            // getMap can return null while the map is unavailable, so setup runs only when a map
            // was obtained.
            if(fragment instanceof MapFragment){
                mGoogleMap = ((MapFragment) fragment).getMap();

            }

            if(mGoogleMap != null){
                setUpMap();
            }
        }
    }

    private MapFragment getMapFragment(){
        return (MapFragment) getFragmentManager().findFragmentById(R.id.location_map);
    }
    private void setUpMap(){
        // Showing the user's own location needs location permission to be granted at runtime.
        mGoogleMap.setMyLocationEnabled(true);


        mGoogleMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude,longitude))
                .title(mapTitle));
        // Centers on the marker at zoom level 12 with an animated move.
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,longitude),12));
    }


    protected void setTypeFace (TextView tv){
        try {
            // Bold maps to Heavy, normal to Medium, italic to Book, and any other style, such as
            // bold-italic, falls back to Medium.
            int getStyle = tv.getTypeface().getStyle();
            if (getStyle == Typeface.BOLD) {

                tv.setTypeface(TypeFaces.get(this, "Avenir-Heavy.ttf"));
            } else if (getStyle == Typeface.NORMAL) {

                tv.setTypeface(TypeFaces.get(this, "Avenir-Medium.ttf"));
            } else if (getStyle == Typeface.ITALIC) {

                tv.setTypeface(TypeFaces.get(this, "Avenir-Book.ttf"));
            } else {
                tv.setTypeface(TypeFaces.get(this, "Avenir-Medium.ttf"));
            }
        } catch (NullPointerException ne) {
            // view has no typeface; leave it unchanged
        }
    }
}
