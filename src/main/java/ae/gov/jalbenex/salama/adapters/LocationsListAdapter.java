/*
 * Binds a list of service centers into rows that show the name, address, phone, distance from an
 * origin point, a pin icon, and a photo or office logo. When a map is supplied, it also keeps one
 * marker per center on that map. Every getView call reads shared adapter state: the origin
 * coordinates, the screen mode that picks icons and the logo source, the marker cache, and
 * togglePosition, which is the single row whose navigation prompt is open. Row taps and marker
 * taps both set togglePosition and call notifyDataSetChanged, so visible rows rebind and only the
 * selected one shows its prompt. The prompt's Yes button starts a view intent with a map query
 * built from the center's coordinates and name.
 */
package ae.gov.jalbenex.salama.adapters;

import ae.gov.jalbenex.molservices.Entities.DataEntities.LocationCenters;
import ae.gov.jalbenex.molservices.Entities.OfficeStatuses;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.fragments.HomeFragment;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for office and center rows. When a map is given, the first bind of a center drops one
 * marker for it. Only one row at a time can show the navigation prompt.
 */
public class LocationsListAdapter extends ArrayAdapter<LocationCenters> {

    /**
     * Origin point for every row's distance and for the warning-pin check; the short constructor
     * leaves both at 0.0.
     */
    double latitude = 0.0, longitude = 0.0;
    /**
     * Index of the row whose navigation prompt is open, or -1 when none is; row taps and marker
     * taps set it, and the prompt's Yes and No buttons reset it to -1.
     */
    int togglePosition;
    /**
     * Used for inflating rows, reading the language and grayscale preferences, resources, and
     * starting the map intent.
     */
    private final Activity context;
    private final List<LocationCenters> mLocationCenterses;
    GoogleMap mGoogleMap;
    /**
     * Markers already placed, keyed by center, so rebinding a row while scrolling reuses its
     * marker instead of adding a second one to the map.
     */
    private final Map<LocationCenters, Marker> mMarkers = new HashMap<LocationCenters, Marker>();
    /**
     * Compared with "LOCATION_FRAGMENT" to choose the blue pin and to take the logo from getType
     * instead of the contact's office id; null from the short constructor, which always selects
     * the other branches.
     */
    String screenMode;
    private boolean alertBoxToggle = false;

    /**
     * Shared loader singleton, used both for row photos and for marker icons; the options show a
     * fixed hospital drawable in the view when a load fails.
     */
    ImageLoader imageLoader;
    DisplayImageOptions options;

    // Loaded photos arrive after the bind, so grayscale is applied to them once they are shown.
    private final SimpleImageLoadingListener grayscaleListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (Helper.isGrayscale(context) && view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(Helper.toGrayscale(loadedImage));
            }
        }
    };

    /**
     * Constructor without a map or origin: distances are measured from 0.0, 0.0, the map block in
     * getView is skipped, and screenMode stays null.
     */
    public LocationsListAdapter(Activity context,
                                List<LocationCenters> locationCenterses) {
        // The list is not handed to ArrayAdapter, so the superclass list stays empty and getItem
        // and getCount are overridden to read mLocationCenterses instead.
        super(context, R.layout.home_location_row);
        this.context = context;
        this.mLocationCenterses = locationCenterses;
        this.togglePosition = -1;

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.hospital_list_itme)
                .build();
    }

    /**
     * Full constructor taking the origin for distances, the map that receives markers (null skips
     * all marker work) and the screen mode string.
     */
    public LocationsListAdapter(Activity context,
                                List<LocationCenters> locationCenterses, double latitude,
                                double longitutde, GoogleMap mGoogleMap, String SCREEN_MODE) {
        super(context, R.layout.home_location_row);
        this.context = context;
        this.mLocationCenterses = locationCenterses;
        this.latitude = latitude;
        this.longitude = longitutde;
        this.mGoogleMap = mGoogleMap;
        this.screenMode = SCREEN_MODE;

        this.togglePosition = -1;

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.hospital_list_itme)
                .build();
    }

    @Override
    public LocationCenters getItem(int position) {
        // Position must lie in 0 to getCount() - 1, or List.get throws.
        return mLocationCenterses.get(position);
    }

    @Override
    public int getCount() {
        // Row count follows the held list directly, so changes to that list appear after
        // notifyDataSetChanged.
        return mLocationCenterses.size();
    }

    /**
     * View references for one row, stored as the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {

        public TextView title;
        public TextView address;
        public TextView phone;
        public TextView distance;
        public ImageView photo;
        public ImageView locationPin;
        public LinearLayout locationImagell;

        public LinearLayout locationMainContent;
        /**
         * Holds the navigation prompt with the Yes and No buttons; every bind hides it, and it is
         * shown again only for togglePosition.
         */
        public RelativeLayout locationSecContent;

        public Button navigateYes;
        public Button navigateNo;

    }

    /**
     * Binds one row. The order of steps matters: hide the prompt, fill the text and icons, gray
     * what is already showing, look up or create the marker from the row's current photo, set the
     * listeners, re-show the prompt if this row is selected, and finally color the buttons for the
     * current grayscale setting.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();

            // Chooses the Arabic or English row layout from the stored language; both layouts need
            // the same view ids because the holder below looks them up by one set of ids.
            if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", context).equals(Languages.Arabic.name())) {
                convertView = inflater.inflate(R.layout.home_location_row_ar, null);
            } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", context).equals(Languages.English.name())) {
                convertView = inflater.inflate(R.layout.home_location_row, null);
            }

            ViewHolder viewHolder = new ViewHolder();

            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.home_location_title);
            holder.address = (TextView) convertView.findViewById(R.id.home_location_address);
            holder.phone = (TextView) convertView.findViewById(R.id.home_location_phone);
            holder.distance = (TextView) convertView.findViewById(R.id.home_location_distance);

            holder.photo = (ImageView) convertView.findViewById(R.id.home_location_image);
            holder.locationPin = (ImageView) convertView.findViewById(R.id.location_pin_icon);
            holder.locationImagell = (LinearLayout) convertView.findViewById(R.id.location_ll);

            holder.locationMainContent = (LinearLayout) convertView.findViewById(R.id.location_main_content);
            holder.locationSecContent = (RelativeLayout) convertView.findViewById(R.id.location_secondry_content);

            holder.navigateYes = (Button) convertView.findViewById(R.id.navigate_map_yes);
            holder.navigateNo = (Button) convertView.findViewById(R.id.navigate_map_no);
            // The holder is saved on the row so that a recycled convertView takes the else branch
            // and reuses it.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final copy for the tap listener, which animates the prompt inside this same row view.
        final View finalConvertView = convertView;
        LocationCenters locationCenters = mLocationCenterses.get(position);
        // A recycled row may still show the prompt from another position, so it is hidden first
        // and re-shown further down only when this position is selected.
        holder.locationSecContent.setVisibility(View.GONE);

        holder.title.setText(locationCenters.getName());
        holder.address.setText(locationCenters.getContact().getAddress());

        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", context).equals(Languages.Arabic.name())) {
            // The phone label follows the same language preference: a localized string for Arabic
            // and a fixed "Tel" prefix for English.
            holder.phone.setText(context.getString(R.string.tel_ar) + " " + locationCenters.getContact().getTelephone());
        } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", context).equals(Languages.English.name())) {
            holder.phone.setText("Tel " + locationCenters.getContact().getTelephone());
        }

        // Distance from the origin in kilometres; for example, 1234 metres gives 1.234, which the
        // two-decimal format shows as "1.23".
        double distance = calculateDistance(latitude, longitude, locationCenters.getLocation().getLatitude(), locationCenters.getLocation().getLongitude());
        holder.distance.setText(String.format("%.2f", distance));

        // When the origin equals HomeFragment's default coordinates the pin shows the warning
        // icon; otherwise the screen mode picks the blue marker or the hospital pin.
        if (latitude == HomeFragment.DEFAULT_LATITUDE && longitude == HomeFragment.DEFAULT_LONGITUDE) {
            holder.locationPin.setImageResource(R.drawable.map_current_location_warning);
        } else if ("LOCATION_FRAGMENT".equals(screenMode)) {
            holder.locationPin.setImageResource(R.drawable.map_marker_blue);
        } else {
            holder.locationPin.setImageResource(R.drawable.hospital_pin_map);
        }

        // A photo URL loads asynchronously, with the fallback drawable on failure; without a URL,
        // a MOL or TASHEEL logo is chosen, read from getType on the location screen and from the
        // contact's office id elsewhere.
        if ("LOCATION_FRAGMENT".equals(screenMode)) {
            if (locationCenters.getPhoto() != null)
                imageLoader.displayImage(locationCenters.getPhoto().getContent(), holder.photo, options, grayscaleListener);
            else {
                if (locationCenters.getType() != null) {
                    if (locationCenters.getType() == OfficeStatuses.MOL) {
                        holder.photo.setImageResource(R.drawable.contact_mol_logo);
                    } else if (locationCenters.getType() == OfficeStatuses.TASHEEL) {
                        holder.photo.setImageResource(R.drawable.contact_tashel_logo);
                    }
                }
            }
        } else {
            if (locationCenters.getPhoto() != null)
                imageLoader.displayImage(locationCenters.getPhoto().getContent(), holder.photo, options, grayscaleListener);
            else {
                if (locationCenters.getContact().getOfficeId() != null) {

                    if (locationCenters.getContact().getOfficeId() == OfficeStatuses.MOL) {
                        holder.photo.setImageResource(R.drawable.contact_mol_logo);
                    } else if (locationCenters.getContact().getOfficeId() == OfficeStatuses.TASHEEL) {
                        holder.photo.setImageResource(R.drawable.contact_tashel_logo);
                    }
                }
            }
        }

        // The pin cast needs a BitmapDrawable at this point; a photo still loading is grayed by its listener.
        if (Helper.isGrayscale(context)) {
            holder.locationPin.setImageBitmap(Helper.toGrayscale(((BitmapDrawable) holder.locationPin.getDrawable()).getBitmap()));
            if (holder.photo.getDrawable() instanceof BitmapDrawable) {
                holder.photo.setImageBitmap(Helper.toGrayscale(((BitmapDrawable) holder.photo.getDrawable()).getBitmap()));
            }
        }

        Marker mMarker = null;

        // A marker is added once per center and reused on later binds. The click listener is
        // replaced each time, and each one searches the same list.
        if (mGoogleMap != null) {

            if (locationCenters.getContact().getOfficeId() == OfficeStatuses.MOL) {
            } else if (locationCenters.getContact().getOfficeId() == OfficeStatuses.TASHEEL) {
            }

            mMarker = mMarkers.get(locationCenters);
            if (mMarker == null) {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(
                                new LatLng(locationCenters.getLocation().getLatitude(), locationCenters.getLocation().getLongitude()))
                        .title(locationCenters.getName()).snippet(locationCenters.getContact().getAddress());
                if (locationCenters.getPhoto() == null) {
                    // Without a photo URL the marker icon is taken from the logo the row holds
                    // right now, so it needs a BitmapDrawable.
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) holder.photo.getDrawable()).getBitmap());
                    if (Helper.isGrayscale(context)) {
                        icon = BitmapDescriptorFactory.fromBitmap(Helper.toGrayscale(((BitmapDrawable) holder.photo.getDrawable()).getBitmap()));
                    }
                    markerOptions.icon(icon);
                }
                // The new marker is cached right away, so a later bind of the same center finds it
                // even before any photo has arrived.
                mMarker = mGoogleMap.addMarker(markerOptions);
                mMarkers.put(locationCenters, mMarker);
                if (locationCenters.getPhoto() != null) {
                    // A photo URL loads on its own and becomes the marker icon once it arrives.
                    final Marker loadingMarker = mMarker;
                    imageLoader.loadImage(locationCenters.getPhoto().getContent(), options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            loadingMarker.setIcon(BitmapDescriptorFactory.fromBitmap(Helper.isGrayscale(context) ? Helper.toGrayscale(loadedImage) : loadedImage));
                        }
                    });
                }
            }

            mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    LatLng latlng = marker.getPosition();

                    // Finds the tapped marker's center by exact coordinate equality, which works
                    // because markers are placed from the same getLatitude and getLongitude
                    // values. The first match becomes the selected row, and the list is redrawn
                    // and scrolled to it. This requires parent to be a ListView, or the cast
                    // throws.
                    for (int i = 0; i < mLocationCenterses.size(); i++) {

                        if (mLocationCenterses.get(i).getLocation().getLatitude() == latlng.latitude && mLocationCenterses.get(i).getLocation().getLongitude() == latlng.longitude) {
                            togglePosition = i;
                            notifyDataSetChanged();
                            ((ListView) parent).smoothScrollToPosition(i);
                            // Returning true tells the map the click is handled, so its default
                            // marker behavior does not run.
                            return true;
                        }
                    }

                    // No center at that position: false lets the map run its default marker
                    // handling.
                    return false;
                }
            });
        }

        // Final copies let the listeners reach this bind's marker and holder.
        final Marker finalMMarker = mMarker;

        final ViewHolder finalHolder = holder;
        // Row tap: with a map, it moves the camera to the center and opens its info window; then,
        // if a different row was selected, it selects this one and slides the prompt in. Tapping
        // the already selected row only moves the camera.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mGoogleMap != null) {
                    // When a map is set, a marker was added or reused in this same bind, so
                    // finalMMarker is not null here. Zoom level 12.
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(locationCenters.getLocation().getLatitude(), locationCenters.getLocation().getLongitude()), 12));
                    finalMMarker.showInfoWindow();
                }

                /** Remembering the tapped position and
                 * showing its navigation prompt
                 */

                if (togglePosition != position) {
                    togglePosition = position;
                    alertBoxToggle = true;
                    finalHolder.locationSecContent.setVisibility(View.VISIBLE);
                    animateAlertBoxIn(finalConvertView.findViewById(R.id.location_secondry_content));
                    // togglePosition is already updated at this point, so the redraw hides the
                    // previously selected row's prompt and keeps this one visible.
                    notifyDataSetChanged();
                }

            }
        });

        /** Showing the navigation prompt for the selected position
         */

        if (togglePosition == position) {
            alertBoxToggle = true;
            // Undoes the hide done at the start of the bind, so the selection survives recycling
            // and redraws.
            holder.locationSecContent.setVisibility(View.VISIBLE);

        }

        // Yes clears the selection, hides the prompt and opens a view intent. Its query is loc:
        // followed by latitude, comma, longitude and the name in parentheses; for example, 25.1
        // and 55.2 give loc:25.1,55.2 (name).
        holder.navigateYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                alertBoxToggle = false;
                togglePosition = -1;
                finalHolder.locationSecContent.setVisibility(View.GONE);

                String uri = "http://maps.google.com/maps?q=loc:" + locationCenters.getLocation().getLatitude() + "," + locationCenters.getLocation().getLongitude() + " (" + locationCenters.getName() + ")";
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));

                context.startActivity(intent);
            }
        });

        // No clears the selection and hides only this row's prompt, without redrawing the list.
        holder.navigateNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                togglePosition = -1;
                alertBoxToggle = false;
                finalHolder.locationSecContent.setVisibility(View.GONE);
            }
        });

        // Button colors are applied on every bind because recycled rows keep whatever the previous
        // bind set. Grayscale uses grey versions of the green fill and of the 1-pixel No stroke,
        // plus white No text. The instanceof checks skip backgrounds that are not GradientDrawable
        // shapes.
        if (Helper.isGrayscale(context)) {
            Drawable yesBackgroundDrawable = holder.navigateYes.getBackground();
            if (yesBackgroundDrawable instanceof GradientDrawable) {
                ((GradientDrawable) yesBackgroundDrawable).setColor(Helper.getGreyVersionForColor(context.getResources().getColor(R.color.login_green)));
            }

            Drawable noBackgroundDrawable = holder.navigateNo.getBackground();
            if (noBackgroundDrawable instanceof GradientDrawable) {
                ((GradientDrawable) noBackgroundDrawable).setStroke(1, Helper.getGreyVersionForColor(context.getResources().getColor(R.color.color_button_green_tertiary)));
            }
            holder.navigateNo.setTextColor(context.getResources().getColor(R.color.color_white));
        } else {
            Drawable yesBackgroundDrawable = holder.navigateYes.getBackground();
            if (yesBackgroundDrawable instanceof GradientDrawable) {
                ((GradientDrawable) yesBackgroundDrawable).setColor(context.getResources().getColor(R.color.login_green));
            }

            Drawable noBackgroundDrawable = holder.navigateNo.getBackground();
            if (noBackgroundDrawable instanceof GradientDrawable) {
                ((GradientDrawable) noBackgroundDrawable).setStroke(1, context.getResources().getColor(R.color.color_button_green_tertiary));
            }
        }

        return convertView;
    }

    private void animateAlertBoxIn(View alertBox) {
        // Moves the prompt from one full parent width to the right back to its own place, with no
        // vertical movement, over 100 ms at constant speed.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
        translateAnimation.setDuration(100);
        translateAnimation.setInterpolator(new LinearInterpolator());

        alertBox.startAnimation(translateAnimation);
    }

    private void animateAlertBoxOut(final View alertBox) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
        translateAnimation.setDuration(100);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                alertBox.setVisibility(View.GONE);
            }
        });

        alertBox.startAnimation(translateAnimation);
    }

    //calculate distance
    private double calculateDistance(double curLat, double curLong, double desLat, double desLong) {
        // Two Location objects exist only to call distanceTo, which returns metres as a float;
        // dividing by 1000 gives kilometres, so 2500 metres returns 2.5. The provider names are
        // only labels.
        Location locationA = new Location("point A");

        locationA.setLatitude(curLat);
        locationA.setLongitude(curLong);

        Location locationB = new Location("point B");

        locationB.setLatitude(desLat);
        locationB.setLongitude(desLong);

        double distance = locationA.distanceTo(locationB) / 1000;
        return distance;
    }
}
