/*
 * Renders establishments as list rows whose look depends on a mode passed at construction. getView
 * inflates an Arabic or English cell when no recycled row is given and tags it with a ViewHolder.
 * It then shades the row by parity, styles or hides the count bubble for the mode, and fills name,
 * code, employee count, emirate and licence expiry. The expiry turns red once it is due, unless
 * grayscale is on. The number in the bubble also depends on the mode, and the dashboard bubble is
 * tinted from injuryColor in grayscale.
 */
package ae.gov.jalbenex.salama.adapters;

import ae.gov.jalbenex.molservices.Entities.DataEntities.Establishment;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

public class EstablishmentListAdapter extends ArrayAdapter<Establishment> {
    private Context context;
    List<Establishment> establishmentList;
    private LayoutInflater inflater;
    /**
     * Values for listMode; getView compares listMode with these to choose the bubble style, where
     * the emirate is read from and which count is shown. ACCIDENTS_REPORTS and
     * Employer_Employees_Reported share the value 4, so an adapter built with either one takes
     * both of their branches.
     */
    public static final int Employer_Establishment_Reported = 1;
    public static final int Employer_Dashboard = 2;
    public static final int NEW_INJURY = 3;
    public static final int ACCIDENTS_REPORTS = 4;
    public static final int Employer_Employees_Reported = 4;
    /**
     * Starts at 0, which matches none of the mode constants; the constructors overwrite it.
     */
    int listMode=0;
    /**
     * Only the four-argument constructor sets this, so with the other constructor it stays 0; it
     * is read only for the grayscale dashboard bubble.
     */
    public int injuryColor;


    public EstablishmentListAdapter(Context context, List<Establishment> establishmentList,int listMode) {
        super(context, 0, establishmentList);
        this.context = context;
        this.establishmentList = establishmentList;
        this.listMode=listMode;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public EstablishmentListAdapter(Context context, List<Establishment> establishmentList,int listMode,int injuryColor) {
        super(context, 0, establishmentList);
        this.context = context;
        this.establishmentList = establishmentList;
        this.listMode=listMode;
        this.injuryColor=injuryColor;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final Establishment rowData = getItem(position);

        if (view == null) {
            if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", context).equals(Languages.Arabic.name())) {
                view = inflater.inflate(R.layout.establishment_cell_ar, null);
            } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", context).equals(Languages.English.name())) {
                // The English cell is inflated against the parent without attaching it, so the
                // parent's layout parameters apply; the Arabic cell is inflated with no parent.
                view = inflater.inflate(R.layout.establishment_cell, parent, false);
            }
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // Odd positions are white and even positions use the home screen background, so row 0 is
        // home-background and row 1 white.
        if (position % 2 != 0) {
            view.setBackgroundColor(context.getResources().getColor(R.color.color_white));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.color_home_screen_bg));
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        TextView title = holder.getTitleTV();
        TextView emirate = holder.getEmirateTV();
        TextView expiryDate = holder.getExpiryDateTV();
        TextView empCount = holder.getEmpCountTV();
        LinearLayout codeEmployeesLL=holder.getCodeEmployeesLL();
        TextView code=holder.getCodeTV();
        TextView employees=holder.getEmployeesTV();

        // Dashboard mode shows a filled circle with white text; in grayscale the circle's
        // GradientDrawable is recoloured to the grey version of injuryColor instead of keeping its
        // own colour.
        if (listMode==Employer_Dashboard){
            empCount.setBackgroundResource(R.drawable.circle);
            empCount.setTextColor(context.getResources().getColor(R.color.color_white));
            if (Helper.isGrayscale(context)){
                Drawable circleBG = empCount.getBackground();
                if (circleBG != null && circleBG instanceof GradientDrawable) {
                    context.getResources().getDrawable(R.drawable.circle);

                    // get your drawable colors
                    int myCustomColor = injuryColor;
                    myCustomColor = Helper.getGreyVersionForColor(myCustomColor);

                    ((GradientDrawable)circleBG).setColor(myCustomColor);
                }
            }
        }else if (listMode==Employer_Employees_Reported){
            // Mode 4, meaning Employer_Employees_Reported and also ACCIDENTS_REPORTS, which share
            // the value, shows the count in a transparent circle with grey text.
            empCount.setBackgroundResource(R.drawable.transparent_circle);
            empCount.setTextColor(context.getResources().getColor(R.color.value_grey));
        }else if (listMode==NEW_INJURY||listMode==Employer_Establishment_Reported){
            // NEW_INJURY and Employer_Establishment_Reported hide the bubble entirely, and nothing
            // below makes it visible again.
            empCount.setVisibility(View.GONE);
        }


            // Code and employee count are shown in every mode; concatenating with an empty string
            // turns the numbers into text.
            code.setText(""+rowData.getEstablishmentCode());
            employees.setText(""+rowData.getEmployeesCount());
            codeEmployeesLL.setVisibility(View.VISIBLE);


        title.setText(rowData.getName());
        // In NEW_INJURY mode the emirate comes from the establishment's contact record, and in
        // every other mode from the establishment itself.
        if (listMode==NEW_INJURY){
            emirate.setText(
                    Helper.getEmirates(
                            rowData.getContact().getEmirate(),context));
        }else{
            emirate.setText(Helper.getEmirates(rowData.getEmirate(), context));
        }


        // The expiry is held in seconds since the epoch and Date needs milliseconds, so
        // 1,700,000,000 s becomes 1,700,000,000,000 ms; the 1000L makes the product a long. The
        // value is read from establishmentList at the same position that getItem uses.
        Date expDate = new Date(establishmentList.get(position).getLicenseExpiryDate() * 1000L);
        Date currDate = new Date();
        // Reset to grey on every call so that a recycled row that last showed an expired licence
        // does not keep the red.
        expiryDate.setTextColor(context.getResources().getColor(R.color.value_grey));

        // An expiry equal to the current instant already counts as expired.
        if (expDate.compareTo(currDate) <= 0){
            // license expired
            if (!Helper.isGrayscale(context)){
                expiryDate.setTextColor(context.getResources().getColor(R.color.red));
            }
        }

        expiryDate.setText(Helper.getParsedDate(expDate));

        // Total injuries is the default count, which dashboard mode keeps; mode 1 replaces it with
        // the employee count and mode 4 with the total of injured employees.
        empCount.setText(""+rowData.getTotalInjuries());
        if (listMode==Employer_Establishment_Reported){
            empCount.setText(""+rowData.getEmployeesCount());
        }else if(listMode==ACCIDENTS_REPORTS){
            empCount.setText(""+rowData.getTotalInjuredEmployee());
        }


        return view;
    }


    /**
     * Caches this row's child views: each getter runs findViewById once and returns the stored
     * view on later calls.
     */
    private class ViewHolder {
        private View mRow;
        private TextView title = null;
        private TextView emirate = null;
        private TextView expiryDate = null;
        private TextView empCount = null;
        private LinearLayout codeEmployeesLL =  null;
        private TextView code = null;
        private TextView employees = null;

        public ViewHolder(View row) {
            mRow = row;
        }

        public TextView getTitleTV() {
            if (title == null){
                title = (TextView) mRow.findViewById(R.id.establishment_name);
            }
            return title;
        }

        public TextView getEmirateTV() {
            if (emirate == null){
                emirate = (TextView) mRow.findViewById(R.id.emirate_value);
            }
            return emirate;
        }

        public TextView getExpiryDateTV() {
            if (expiryDate == null){
                expiryDate = (TextView) mRow.findViewById(R.id.expiry_value);
            }
            return expiryDate;
        }

        public TextView getEmpCountTV() {
            if (empCount == null){
                empCount = (TextView) mRow.findViewById(R.id.wp_count);
            }
            return empCount;
        }

        public LinearLayout getCodeEmployeesLL() {
            if (codeEmployeesLL == null){
                codeEmployeesLL = (LinearLayout) mRow.findViewById(R.id.code_employees_ll);
            }
            return codeEmployeesLL;
        }

        public TextView getCodeTV() {
            if (code == null){
                code = (TextView) mRow.findViewById(R.id.code_value);
            }
            return code;
        }

        public TextView getEmployeesTV() {
            if (employees == null){
                employees = (TextView) mRow.findViewById(R.id.employees_value);
            }
            return employees;
        }

    }
}
