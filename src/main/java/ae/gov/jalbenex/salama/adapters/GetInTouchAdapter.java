/*
 * Lists contact channels as rows, each with an icon chosen from the entry's contact type id, a
 * name and a value. getView inflates an Arabic or English row layout from the CURRENT_LANGUAGE
 * preference when there is no recycled row, and it tags the new row with a ViewHolder. Each call
 * shades the row by parity, picks the icon and, when grayscale is on, replaces the icon with a
 * grayscale copy. The name and value are filled last.
 */
package ae.gov.jalbenex.salama.adapters;

import ae.gov.jalbenex.molservices.Entities.DataEntities.ContactUs;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class GetInTouchAdapter extends ArrayAdapter<ContactUs> {
    private Context context;
    /**
     * Same list passed to the superclass; getView reads items through getItem.
     */
    List<ContactUs> contactList;
    private LayoutInflater inflater;

    public GetInTouchAdapter(Context context, List<ContactUs> contactList) {
        super(context, 0, contactList);
        this.context = context;
        this.contactList = contactList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ContactUs rowData = getItem(position);

        if (view == null) {
            if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", context).equals(Languages.Arabic.name())) {
                view = inflater.inflate(R.layout.row_get_in_touch_ar, null);
            } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", context).equals(Languages.English.name())) {
                view = inflater.inflate(R.layout.row_get_in_touch, null);
            }
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // Odd positions are white and even positions use the home screen background, so rows 0, 2
        // and 4 share one colour and rows 1, 3 and 5 the other.
        if (position % 2 != 0) {
            view.setBackgroundColor(context.getResources().getColor(R.color.color_white));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.color_home_screen_bg));
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        ImageView contactImage = holder.getContactImage();
        TextView contactTitle = holder.getContactTitle();
        TextView contactValue = holder.getContactValue();



        // icon by contact type id
        switch (rowData.getContactTypeId()) {
            // Ids 1 to 7 each map to their own icon; any other id, for example 0 or 9, falls
            // through to the default and gets the same call icon as id 1.
            case 1:
                contactImage.setImageResource(R.drawable.contact_call);
                break;
            case 2:
                contactImage.setImageResource(R.drawable.contact_web);
                break;
            case 3:
                contactImage.setImageResource(R.drawable.contact_email);
                break;
            case 4:
                contactImage.setImageResource(R.drawable.contact_fb);
                break;
            case 5:
                contactImage.setImageResource(R.drawable.contact_tw);
                break;
            case 6:
                contactImage.setImageResource(R.drawable.contact_youtube);
                break;
            case 7:
                contactImage.setImageResource(R.drawable.contact_instagram);
                break;
            default:
                contactImage.setImageResource(R.drawable.contact_call);
                break;

        }
        // This has to run after the switch, because it reads back the drawable the switch just set
        // and casts it to BitmapDrawable before converting it.
        if (Helper.isGrayscale(context)){
            contactImage.setImageBitmap(
                    Helper.toGrayscale(
                            ((BitmapDrawable)contactImage.getDrawable()).getBitmap()));
        }

        contactTitle.setText(rowData.getName());
        contactValue.setText(rowData.getValue());

        return view;
    }

    /**
     * Caches the icon, title and value views of one row, each found by findViewById on first use
     * only.
     */
    private class ViewHolder {
        private View mRow;
        private ImageView contactImage = null;
        private TextView contactTitle = null;
        private TextView contactValue = null;

        public ViewHolder(View row) {
            mRow = row;
        }

        public ImageView getContactImage() {
            if (contactImage == null){
                contactImage = (ImageView) mRow.findViewById(R.id.contact_type_image);
            }
            return contactImage;
        }

        public TextView getContactTitle() {
            if (contactTitle == null){
                contactTitle = (TextView) mRow.findViewById(R.id.contact_title);
            }
            return contactTitle;
        }

        public TextView getContactValue() {
            if (contactValue == null){
                contactValue = (TextView) mRow.findViewById(R.id.contact_value);
            }
            return contactValue;
        }
    }
}
