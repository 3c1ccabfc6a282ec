/*
 * Lets the user pick one entry from a list of key/value pairs passed in the intent, and narrow the
 * list by typing in a search box. onCreate reads the DATA_MAP list and PAGE_TITLE, gives the list
 * to SimpleArrayAdapter and wires the search box so that each text change runs the adapter's
 * filter. The filter always searches the full master list and replaces the adapter's visible list
 * with the matches. A tap returns the tapped pair under SELECTED_DATA with RESULT_OK and closes
 * the activity.
 */
package ae.gov.jalbenex.salama.g2g;

import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to show list of items to selected using designed filter search
 * inside the list
 */
public class DropdownListActivity extends ListActivity {

    private EditText search;

    /**
     * Values of every pair, in the same order as masterDataList.
     */
    private List<String> dataMapValues;
    private TextView pageTitleTv;
    /**
     * Full unfiltered list from the intent; the filter always reads from it, so deleting
     * characters from the search brings earlier matches back.
     */
    private ArrayList<KeyValuePair> masterDataList;

    /**
     * Chooses the row font in getView.
     */
    private Languages currentLangauge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android needs window features requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dropdown_list);
        setCurrentLanguage();
        //get data from intent
        masterDataList = getIntent().getParcelableArrayListExtra("DATA_MAP");
        String pageTitle = getIntent().getStringExtra("PAGE_TITLE");
        dataMapValues = new ArrayList<>();
        for (KeyValuePair row : masterDataList) {
            dataMapValues.add(row.getValue());
        }
        // The adapter's visible list starts as this same master list instance, and each filter
        // result replaces it rather than changing it.
        SimpleArrayAdapter adapter = new SimpleArrayAdapter(this, masterDataList);
        setListAdapter(adapter);
        search = (EditText) findViewById(R.id.search);
        pageTitleTv = (TextView) findViewById(R.id.page_title);


        //set filter
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //custom filter implementation inside the adapter
                adapter.getFilter().filter(search.getText().toString());
            }
        });

        pageTitleTv.setText(pageTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false means no options menu is shown.
        return false;
    }

    /**
     * Check for the current language
     */
    protected void setCurrentLanguage() {
        String currentLanguage = Helper.getPreferenceByKey("CURRENT_LANGUAGE", this);
        if (currentLanguage != null) {
            // The stored string must be the exact name of a Languages constant; any other text
            // makes valueOf throw IllegalArgumentException.
            currentLangauge = Languages.valueOf(currentLanguage);
        } else {
            currentLangauge = Languages.English;
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // get selected items
        KeyValuePair kvp = (KeyValuePair) getListAdapter().getItem(position);
        Intent passedIntent = new Intent();
        passedIntent.putExtra("SELECTED_DATA", kvp);
        setResult(RESULT_OK, passedIntent);
        finish();
    }

    /**
     * List adapter to show a list of items inside the dropdown
     * and filter them by their value
     */
    public class SimpleArrayAdapter extends ArrayAdapter<KeyValuePair> implements Filterable {
        private final Context context;
        /**
         * The list currently shown: the master list at first, then each filter result.
         */
        private List<KeyValuePair> values;
        private Filter filter;

        public SimpleArrayAdapter(Context context, List<KeyValuePair> values) {
            super(context, R.layout.dropdown_list_row_layout, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public int getCount() {
            // Counted from the filtered list rather than from ArrayAdapter's own storage, so the
            // rows shrink to the matches; a null list shows no rows.
            return values != null ? values.size() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // The font is applied only when a row is inflated; a recycled row keeps the font it
            // was given then.
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                // Inflate the view from a predefined XML layout
                v = inflater.inflate(R.layout.dropdown_list_row_layout, null);
                TextView tv = (TextView) v.findViewById(android.R.id.text1);

                // Use the font of the current language
                if (currentLangauge.equals(Languages.Arabic)) {
                    tv.setTypeface(TypeFaces.get(DropdownListActivity.this, "FrutigerLTArabic-55Roman.ttf"));
                } else {
                    tv.setTypeface(TypeFaces.get(DropdownListActivity.this, "Avenir-Medium.ttf"));
                }
            }

            String value = values.get(position).getValue();

            // A null value is shown as empty text so that a recycled row does not keep the
            // previous item's text.
            if (value != null) {
                TextView fieldValue = (TextView) v.findViewById(android.R.id.text1);
                fieldValue.setText(value);
            } else {
                ((TextView) v.findViewById(android.R.id.text1)).setText("");
            }

            return v;
        }

        @Override
        public KeyValuePair getItem(int position) {
            return values.get(position);
        }

        @Override
        public Filter getFilter() {
            // A single Filter is created on the first call and reused on later calls.
            if (filter != null) {
                return filter;
            }
            filter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Called on the UI thread after performFiltering finishes, so the list swap
                    // and the refresh happen there.
                    values = (List<KeyValuePair>) results.values; // has the filtered values
                    notifyDataSetChanged();  // notifies the data with new filtered values
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                    ArrayList<KeyValuePair> filteredArrList = new ArrayList<KeyValuePair>();

                    // Matching ignores letter case and finds the text anywhere in the value:
                    // typing Al becomes al and matches both Alpha and Metal, and an empty search
                    // matches every pair.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < masterDataList.size(); i++) {
                        KeyValuePair kvp = masterDataList.get(i);

                        // Pairs with a null value are left out of every result, even for an empty
                        // search.
                        if (kvp.getValue() != null && kvp.getValue().toLowerCase().contains(constraint.toString())) {
                            filteredArrList.add(kvp);
                        }
                    }

                    results.count = filteredArrList.size();
                    results.values = filteredArrList;

                    return results;
                }
            };

            return filter;
        }
    }
}
