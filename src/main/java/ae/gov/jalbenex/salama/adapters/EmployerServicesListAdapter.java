/*
 * Renders service entries as card rows in a list, with one row per item taken from the adapter's
 * list. A row is built only when the list has none to recycle: the layout is picked from the
 * stored CURRENT_LANGUAGE preference (Arabic or English card), and a ViewHolder is attached as the
 * row's tag. Every call then recolours the row by position parity and fills the icon, title and
 * description from the item. A recycled row keeps the language layout it was first inflated with.
 * When the grayscale setting is on, the icon is swapped for a grayscale copy of its bitmap.
 */
package ae.gov.jalbenex.salama.adapters;

import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.entities.ServicesEntity;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class EmployerServicesListAdapter extends ArrayAdapter<ServicesEntity> {
    private Context context;
    /**
     * Same list object handed to the superclass; rows read their item through getItem, not through
     * this field.
     */
    ArrayList<ServicesEntity> servicesList;
    private LayoutInflater inflater;

    public EmployerServicesListAdapter(Context context, ArrayList<ServicesEntity> servicesList) {
        super(context, 0, servicesList);
        this.context = context;
        this.servicesList = servicesList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The view argument is either a row the list is recycling or null, so everything below
        // must overwrite whatever the recycled row last showed.
        final ServicesEntity rowData = getItem(position);

        if (view == null) {
            if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", context).equals(Languages.Arabic.name())) {
                view = inflater.inflate(R.layout.row_employer_service_card_ar, null);
            } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", context).equals(Languages.English.name())) {
                view = inflater.inflate(R.layout.row_employer_service_card, null);
            }
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // Odd positions get the cell colour and even positions the alternate colour, so position 0
        // is alternate and 1 is cell; this is set on every call because a recycled row still
        // carries its previous colour.
        if (position % 2 == 1) {
            view.setBackgroundColor(context.getResources().getColor(R.color.color_bg_list_cell));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.color_bg_list_cell_alternate));
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        ImageView serviceImage = holder.getServiceImage();
        TextView serviceTitle = holder.getServiceTitle();
        TextView serviceDesc = holder.getServiceDetail();
        ImageView moreDetailsImage = holder.getMoreDetailsImage();


        // The icon resource has to be set before the grayscale step, because that step reads back
        // the drawable just set and casts it to BitmapDrawable.
        serviceImage.setImageResource(rowData.getImageResource());
        serviceTitle.setText(rowData.getTitle());
        serviceDesc.setText(rowData.getDescription());

        if (Helper.isGrayscale(context)){
            serviceImage.setImageBitmap(
                    Helper.toGrayscale(
                            ((BitmapDrawable)serviceImage.getDrawable()).getBitmap()));
        }


        return view;
    }

    /**
     * Caches child views for one row: each getter searches the row with findViewById only the
     * first time and returns the stored view afterwards, so rebinding a recycled row skips the
     * tree search.
     */
    private class ViewHolder {
        private View mRow;
        private ImageView serviceImage = null;
        private TextView serviceTitle = null;
        private TextView serviceDetail = null;
        private ImageView moreDetailsImage = null;

        public ViewHolder(View row) {
            mRow = row;
        }

        public ImageView getServiceImage() {
            if (serviceImage == null){
                serviceImage = (ImageView) mRow.findViewById(R.id.service_image);
            }
            return serviceImage;
        }

        public TextView getServiceTitle() {
            if (serviceTitle == null){
                serviceTitle = (TextView) mRow.findViewById(R.id.service_title);
            }
            return serviceTitle;
        }

        public TextView getServiceDetail() {
            if(serviceDetail == null){
                serviceDetail = (TextView) mRow.findViewById(R.id.service_description);
            }
            return serviceDetail;
        }

        public ImageView getMoreDetailsImage() {
            if (moreDetailsImage==null){
                moreDetailsImage = (ImageView) mRow.findViewById(R.id.more_details_image);
            }
            return moreDetailsImage;
        }
    }
}
