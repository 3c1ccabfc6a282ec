/*
 * Lists injury reports with severity, date, cause and status, each coloured by a hex colour
 * carried on the data. When there is no recycled row, getView inflates an Arabic or English cell
 * from the CURRENT_LANGUAGE preference and tags it with a ViewHolder. It then shades the row by
 * parity, fills the four fields, hides the details arrow for G2G users and, in grayscale, converts
 * every text colour to grey. The grayscale step runs last because it works on the colours the
 * earlier steps set.
 */
package ae.gov.jalbenex.salama.adapters;

import ae.gov.jalbenex.molservices.Entities.DataEntities.Injury;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

public class InjuryReportListAdapter extends ArrayAdapter<Injury> {
    private Context context;
    List<Injury> injuryList;
    private LayoutInflater inflater;

    public InjuryReportListAdapter(Context context, List<Injury> injuryList) {
        super(context, 0, injuryList);
        this.context = context;
        this.injuryList = injuryList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The view argument is a recycled row or null, so every field bound below is set again on
        // each call.
        final Injury rowData = getItem(position);

        if (view == null) {
            if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", context).equals(Languages.Arabic.name())) {
                view = inflater.inflate(R.layout.injury_report_cell_ar, null);

            }
            // This is a separate if rather than an else-if, but only one of the two checks can
            // match because the two enum names differ.
            if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", context).equals(Languages.English.name())) {
                view = inflater.inflate(R.layout.injury_report_cell, null);
            }
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // Odd positions are white and even positions use the home screen background.
        if (position % 2 != 0) {
            view.setBackgroundColor(context.getResources().getColor(R.color.color_white));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.color_home_screen_bg));
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        TextView injuryLevelTV = holder.getInjuryLevelTV();
        TextView injuryDateTV = holder.getInjuryDateTV();
        TextView injuryCauseTV = holder.getInjuryCauseTV();
        TextView injuryStatusTV = holder.getInjuryStatusTV();
        ImageView showMoreImage = holder.getShowMoreImage();

        // Severity is read without a null check; its colour arrives as hex digits without '#', so
        // "FF0000" becomes "#FF0000" before Color.parseColor, which throws
        // IllegalArgumentException on a string it cannot parse.
        injuryLevelTV.setText(rowData.getInjurySeverity().getValue());
        injuryLevelTV.setTextColor(
                Color.parseColor("#"+rowData.getInjurySeverity().getColor()));


        // The injury date is in seconds and Date expects milliseconds; for example 1,600,000,000
        // becomes 1,600,000,000,000, computed as a long because of 1000L.
        Date injDate = new Date(rowData.getInjuryDate() * 1000L);
        injuryDateTV.setText(Helper.getParsedDate(injDate));

        // A missing reason leaves the cause blank; in that branch the text colour is not changed.
        if (rowData.getInjuryReason()!=null) {
            injuryCauseTV.setText(rowData.getInjuryReason().getValue());
            injuryCauseTV.setTextColor(
                    Color.parseColor("#"+rowData.getInjuryReason().getColor()));
        }
        else {
            injuryCauseTV.setText("");
        }

        // The status follows the same rule as the cause: its value and hex colour are used when
        // present, and the text is blanked otherwise.
        if (rowData.getInjuryRequest()!=null) {
            injuryStatusTV.setText(rowData.getInjuryRequest().getValue());
            injuryStatusTV.setTextColor(
                    Color.parseColor("#"+rowData.getInjuryRequest().getColor()));
        }
        else {
            injuryStatusTV.setText("");
        }


        if (Helper.getUserType(context).equals("G2G")) {
            // hide more details option for G2G users
            showMoreImage.setVisibility(View.GONE);
        }

        // Each field's current colour, which comes from the data or from the layout default, is
        // read back and replaced by its grey version, so this must stay after every setTextColor
        // above.
        if (Helper.isGrayscale(context)){
            injuryLevelTV.setTextColor(Helper.getGreyVersionForColor(injuryLevelTV.getCurrentTextColor()));
            injuryDateTV.setTextColor(Helper.getGreyVersionForColor(injuryDateTV.getCurrentTextColor()));
            injuryCauseTV.setTextColor(Helper.getGreyVersionForColor(injuryCauseTV.getCurrentTextColor()));
            injuryStatusTV.setTextColor(Helper.getGreyVersionForColor(injuryStatusTV.getCurrentTextColor()));
        }

        return view;
    }

    /**
     * Holds this row's child views and looks each one up with findViewById only on its first
     * request.
     */
    private class ViewHolder {
        private View mRow;
        private TextView injuryLevelTV = null;
        private TextView injuryDateTV = null;
        private TextView injuryCauseTV = null;
        private TextView injuryStatusTV = null;
        private ImageView showMoreImage= null;

        public ViewHolder(View row) {
            mRow = row;
        }

        public TextView getInjuryLevelTV() {
            if (injuryLevelTV == null){
                injuryLevelTV = (TextView) mRow.findViewById(R.id.injury_level_value);
            }
            return injuryLevelTV;
        }

        public TextView getInjuryDateTV() {
            if (injuryDateTV == null){
                injuryDateTV = (TextView) mRow.findViewById(R.id.dated_value);
            }
            return injuryDateTV;
        }

        public TextView getInjuryCauseTV() {
            if (injuryCauseTV == null){
                injuryCauseTV = (TextView) mRow.findViewById(R.id.cause_value);
            }
            return injuryCauseTV;
        }

        public TextView getInjuryStatusTV() {
            if (injuryStatusTV == null){
                injuryStatusTV = (TextView) mRow.findViewById(R.id.status_value);
            }
            return injuryStatusTV;
        }

        public ImageView getShowMoreImage() {
            if (showMoreImage==null){
                showMoreImage = (ImageView) mRow.findViewById(R.id.more_details_image);
            }
            return showMoreImage;
        }
    }
}
