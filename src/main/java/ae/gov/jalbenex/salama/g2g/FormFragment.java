/*
 * Base fragment for the search forms: on attach it reads the language and grayscale preferences
 * and fills label strings in that language, which subclasses use when building their forms. It
 * also offers helpers for spinner data (turning nationalities into key-value pairs and prepending
 * an "All" entry), a language-aware string lookup, and an inner scroll listener that calls the
 * overridable onListEndReached hook once each time the list grows and its end comes into view.
 */
package ae.gov.jalbenex.salama.g2g;

import ae.gov.jalbenex.molservices.Entities.DataEntities.Nationality;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.app.Activity;
import android.app.Fragment;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

public class FormFragment extends Fragment {

    protected Languages mCurrentLanguage;
    protected String mEstablishmentNameLbl;
    protected String mEstablishmentCodeLbl;
    protected String mEmployerNameLbl;
    protected String mLicenseNameLbl;
    protected String mEmployeeNameLbl;
    protected String mNationalityLbl;
    protected String mEmiratesIdLbl;
    protected String mPassportNumberLbl;
    protected String mEmirateLbl;
    protected String mSearchLbl;
    protected String mSelectNationalityLbl;

    protected final int REQUEST_CODE_NATIONALITIES =1001;

    /**
     * Parsed from the ARG_GRAYSCALE preference in onAttach; false when that preference is absent.
     */
    protected Boolean isGrayscale =false;


    /**
     * Ids become strings through concatenation, e.g. id 42 gives key "42"; an empty input gives an
     * empty list.
     */
    List<KeyValuePair> convertToKvp(List<Nationality> nationalities) {

        List<KeyValuePair> keyValues =new ArrayList<>();

        for (Nationality nationality:nationalities) {
            keyValues.add(new KeyValuePair(""+ nationality.getId(),nationality.getDescription()));
        }
        return keyValues;
    }

    /**
     * setCurrentLanguage must run first: setLabels calls equals on mCurrentLanguage and would fail
     * if it were still null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setCurrentLanguage();
        setGrayscale();
        setLabels();
    }

    private void setLabels() {

        if (mCurrentLanguage.equals(Languages.Arabic)) {
            mEstablishmentNameLbl = getString(R.string.establishments_name_ar);
            mEstablishmentCodeLbl=getString(R.string.code_ar);
            mEmployerNameLbl = getString(R.string.employer_name_ar);
            mLicenseNameLbl = getString(R.string.licence_ar);
            mEmployeeNameLbl = getString(R.string.employees_name_ar);
            mNationalityLbl = getString(R.string.nationality_ar);
            mEmiratesIdLbl = getString(R.string.emirates_id_ar);
            mPassportNumberLbl = getString(R.string.passport_no_ar);
            mEmirateLbl = getString(R.string.emirate_ar);
            mSearchLbl= getString(R.string.search_by_ar);
            mSelectNationalityLbl= getString(R.string.select_nationality_ar);

        }
        else {

            mEstablishmentNameLbl =getString(R.string.establishments_name);
            mEmployerNameLbl= getString(R.string.employer_name);
            mEmployeeNameLbl= getString(R.string.employees_name);
            mLicenseNameLbl= getString(R.string.license_no);
            mNationalityLbl= getString(R.string.nationality);
            mEmiratesIdLbl= getString(R.string.emirates_id);
            mPassportNumberLbl= getString(R.string.passport_no);
            mEmirateLbl= getString(R.string.emirate);
            mEstablishmentCodeLbl=getString(R.string.establishment_code);
            // In English these two labels are literals rather than string resources.
            mSearchLbl= "Search";
            mSelectNationalityLbl= "Select Nationality";

        }

    }

    /**
     * Inserts at index 0, so the list must allow adding: 7 entries become 8, with key "0" first. A
     * list from Arrays.asList would throw UnsupportedOperationException.
     */
    protected void addAllOption(List<KeyValuePair> data) {

        if (mCurrentLanguage.equals(Languages.Arabic)) {
            KeyValuePair all = new KeyValuePair("0", getString(R.string.all_ar));
            data.add(0, all);
        }
        else{
            KeyValuePair all = new KeyValuePair("0", "All");
            data.add(0, all);
        }
    }

    /**
     * Empty hook called by EndlessScrollListener when the end of the list comes into view;
     * subclasses override it to react.
     */
    protected void onListEndReached() {

    }

    /**
     * Inner (non-static) class, so it can call the enclosing fragment's onListEndReached.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        /**
         * Row count seen when the listener last re-armed; package-private so a subclass can reset
         * it for a new result set.
         */
        int previousTotal = 0;
        private boolean loading = true;
        private int oldTop;
        private int oldFirstVisibleItem;
        private boolean listTopLock = false;


        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Re-arms once the adapter holds more rows than previousTotal. Example: starting at 0
            // with 20 rows, loading turns false and previousTotal becomes 20.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;

                }
            }

            // Fires when the last row is visible, e.g. first row 12 plus 8 visible reaches 20;
            // loading then blocks further calls until the count exceeds 20.
            if (!loading && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                // End has been reached

                onListEndReached();

                loading = true;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }




    private void setGrayscale() {

        String grayscale = Helper.getPreferenceByKey("ARG_GRAYSCALE", getActivity());

        if (grayscale!=null){
            // Boolean.valueOf yields true only for "true" in any letter case; any other text gives
            // false.
            isGrayscale = Boolean.valueOf(grayscale);
        }
        else {
            isGrayscale=false;
        }
    }



    protected String getStringForSelectedLanguage(int resourceId){

        String result;

        // Returns an empty string when detached, since getString needs a live context.
        if (getActivity()!=null && isAdded()) {

            // Reads the preference on each call rather than using mCurrentLanguage;
            // Languages.valueOf throws IllegalArgumentException for a stored name that is not one
            // of its constants.
            String language = Helper.getPreferenceByKey("CURRENT_LANGUAGE", getActivity());

            if (language != null) {
                if (Languages.valueOf(language).equals(Languages.Arabic)) {

                    // Builds the full name of the Arabic variant, e.g.
                    // "pkg:string/web_service_error" becomes "pkg:string/web_service_error_ar"; a
                    // full name needs no type or package argument, and an id of 0 means no such
                    // resource, so the base string is used.
                    String englishResouceName = getResources().getResourceName(resourceId);
                    String arabicResourceName = englishResouceName + "_ar";

                    int arabicResourceId = getResources().getIdentifier(arabicResourceName, "", "");

                    if (arabicResourceId == 0) {
                        result = getString(resourceId);
                    } else {
                        result = getString(arabicResourceId);
                    }

                } else {
                    result = getString(resourceId);
                }

            } else {
                result = getString(resourceId);
            }
        }
        else{
            result="";
        }
        return result;
    }

    /**
     * Defaults to English when the preference is absent; an unknown stored name makes valueOf
     * throw.
     */
    protected void setCurrentLanguage() {

        String language = Helper.getPreferenceByKey("CURRENT_LANGUAGE", getActivity());

        if (language!=null){
            mCurrentLanguage = Languages.valueOf(language);
        }
        else {
            mCurrentLanguage = Languages.English;
        }

    }

}
