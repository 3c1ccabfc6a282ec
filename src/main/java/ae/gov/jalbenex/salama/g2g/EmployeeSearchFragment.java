/*
 * Runs an employee search screen. It builds a form for name, Emirates ID, passport number, emirate
 * and nationality inside a container that slides away, then sends a GET_SEARCH_EMPLOYEES request
 * and shows the results in a list. The emirate options are built locally, while the nationality
 * options come from a GET_NATIONALITIES request and are chosen in DropdownListActivity, whose pick
 * returns through onActivityResult. Both requests report back through the BusinessClient
 * callbacks, which share the progress views, the result list and the isNewPage flag. onCreateView
 * must bind the views before onViewCreated builds the form, and tapping a result opens the
 * employee page.
 */
package ae.gov.jalbenex.salama.g2g;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.DropDownListBe;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployeeListBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employee;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.EmployeePageActivity;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.adapters.EmployeesListAdapter;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;
import ae.gov.jalbenex.salama.widgets.FormView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the BusinessClient for both of its requests, as the click listener of the show-form
 * button and as the item listener of the result list.
 */
public class EmployeeSearchFragment extends FormFragment implements BusinessClient, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Built from mForm in createFormFields; it receives the emirate options through onDataLoaded
     * and the picked nationality through updateData.
     */
    private FormView mFormView;

    LinearLayout mFormContainer;
    CircularProgressView mProgressBar;
    CircularProgressView mProgressBarInfiniteScroll;
    ListView mEmployeeListView;
    Button mShowForm;
    LinearLayout mListContainer;
    List<FormItem> formItems;
    EmployeesListAdapter mEmployeeAdapter;
    List<Employee> mEmployeeList;
    Form mForm;
    /**
     * Created in onCreateView but attached to the list only when the first adapter is made; a
     * fresh search resets its previousTotal to 0.
     */
    FormFragment.EndlessScrollListener endlessScrollListener;
    /**
     * False marks a fresh search, whose results replace the list and whose failure hides it; when
     * true, results are appended and a failure leaves the shown list in place.
     */
    boolean isNewPage = false;
    /**
     * Set only when the nationalities response arrives; until then the search button refuses to
     * search.
     */
    boolean isNationalitiesLoaded = false;
    /**
     * Null until a nationality is picked in DropdownListActivity, and reset to null if the picker
     * returns OK without one; a null value blocks the search.
     */
    KeyValuePair mSelectedNationality;
    /**
     * Changed only in the animation end actions, so it stays stale while the form is sliding.
     */
    private boolean isFormDisplayed;
    /**
     * Nationality options with the extra option from addAllOption; null until the response
     * arrives, so the picker cannot open before then.
     */
    private ArrayList<KeyValuePair> mNationalitiesData;
    /**
     * Kept only for the employee search; the nationalities request uses its own local provider.
     */
    private BusinessProvider provider;

    /**
     * Built once in initImageLoaderOptions.
     */
    private DisplayImageOptions mOptions;

    public EmployeeSearchFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is discarded; this fragment inflates and returns its own layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_search_g2g, container, false);
        mFormContainer = (LinearLayout) view.findViewById(R.id.form_container);
        mProgressBarInfiniteScroll = (CircularProgressView) view.findViewById(R.id.progress_view_infinite_scroll);
        mShowForm = (Button) view.findViewById(R.id.show_form);
        mListContainer = (LinearLayout) view.findViewById(R.id.list_container);
        // Hidden until a search returns at least one employee.
        mListContainer.setVisibility(View.GONE);
        // Only Arabic swaps the button font and label; every other language keeps the layout
        // defaults.
        if (mCurrentLanguage.equals(Languages.Arabic)) {
            mShowForm.setTypeface(TypeFaces.get(getActivity(), "FrutigerLTArabic-55Roman.ttf"));
            mShowForm.setText(getString(R.string.show_form_ar));
        }
        mProgressBar = (CircularProgressView) view.findViewById(R.id.progress_view);
        mShowForm.setOnClickListener(this);
        mEmployeeListView = (ListView) view.findViewById(R.id.list);
        mEmployeeListView.setOnItemClickListener(this);
        // A single listener instance is reused across searches so its paging counters can be reset
        // rather than replaced.
        endlessScrollListener = new FormFragment.EndlessScrollListener();
        initImageLoaderOptions();
        return view;
    }

    /**
     * Shows the user avatar while loading, for an empty URI and on failure, and caches images in
     * memory and on disk.
     */
    private void initImageLoaderOptions() {
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_avatar)
                .showImageForEmptyUri(R.drawable.user_avatar)
                .showImageOnFail(R.drawable.user_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The form definition must exist before createFormFields builds the FormView from mForm,
        // and loadEmirates must run after it because it writes into mFormView.
        createFormDefinition();
        createFormFields();
        // Asynchronous; the options are stored later in onDataReceived.
        loadNationalities();
        loadEmirates();

    }

    /**
     * The display order differs from the keys: "4" is listed after "7", so the spinner order is
     * set by list position while the key carries the code. English names are literals and Arabic
     * names come from resources; the list is delivered to the field tagged "emirate".
     */
    private void loadEmirates() {
        List<KeyValuePair> emirateList = new ArrayList<>();
        if (mCurrentLanguage.equals(Languages.Arabic)) {
            emirateList.add(new KeyValuePair("1", getString(R.string.abu_dhabi_ar)));
            emirateList.add(new KeyValuePair("2", getString(R.string.dubai_ar)));
            emirateList.add(new KeyValuePair("3", getString(R.string.sharjah_ar)));
            emirateList.add(new KeyValuePair("5", getString(R.string.ajman_ar)));
            emirateList.add(new KeyValuePair("7", getString(R.string.umm_al_quwain_ar)));
            emirateList.add(new KeyValuePair("4", getString(R.string.ras_al_khaimah_ar)));
            emirateList.add(new KeyValuePair("6", getString(R.string.fujairah_ar)));
        } else {
            emirateList.add(new KeyValuePair("1", "Abu Dhabi"));
            emirateList.add(new KeyValuePair("2", "Dubai"));
            emirateList.add(new KeyValuePair("3", "Sharjah"));
            emirateList.add(new KeyValuePair("5", "Ajman"));
            emirateList.add(new KeyValuePair("7", "Umm Al Quwain"));
            emirateList.add(new KeyValuePair("4", "Ras Al Khaima"));
            emirateList.add(new KeyValuePair("6", "Fujeriah"));
        }
        addAllOption(emirateList);
        mFormView.onDataLoaded("emirate", emirateList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the nationality request with an intent is handled; any other
        // result leaves the current selection unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_NATIONALITIES && data != null) {
                mSelectedNationality = data.getParcelableExtra("SELECTED_DATA");
                if (mSelectedNationality != null) {
                    mFormView.updateData("nationality", mSelectedNationality);
                } else {
                    Toast.makeText(getActivity(), "No Country Selected", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Opens the picker only once a non-empty nationality list exists, so taps before the response
     * do nothing; the pick comes back in onActivityResult under REQUEST_CODE_NATIONALITIES.
     */
    private void loadListActivity() {
        if (mNationalitiesData != null && mNationalitiesData.size() > 0) {
            Intent intent = new Intent(getActivity(), DropdownListActivity.class);
            intent.putParcelableArrayListExtra("DATA_MAP", mNationalitiesData);
            startActivityForResult(intent, REQUEST_CODE_NATIONALITIES);
        }
    }


    /**
     * Asks for the CountryMOL list with empty TEXT and OTHER values; unlike the employee search it
     * sets no access token or request info.
     */
    private void loadNationalities() {
        BusinessRequestParams params = new BusinessRequestParams();
        params.add(Values.ParametersKeys.TYPE, "CountryMOL", false);
        params.add(Values.ParametersKeys.TEXT, "", false);
        params.add(Values.ParametersKeys.OTHER, "", false);
        BusinessRequest request = new BusinessRequest(BusinessServices.GET_NATIONALITIES, params);
        BusinessProvider provider = new BusinessProvider(request, this, mCurrentLanguage);
        provider.execute();
    }

    /**
     * Each tag identifies a field within the form; the nationality field is a read-only text view
     * whose tap opens the picker instead of taking typed input.
     */
    private void createFormDefinition() {
        FormItem empName = new FormItem.Builder()
                .setLabel(mEmployeeNameLbl)
                .setHint("")
                .setTag("employeename")
                .setRowType(Form.RowType.PAIR)
                .setViewType(Form.ViewType.EDITTEXT)
                .build();

        FormItem nationality = new FormItem.Builder()
                .setLabel(mNationalityLbl)
                .setHint(mSelectNationalityLbl)
                .setTag("nationality")
                .setRowType(Form.RowType.PAIR)
                .setViewType(Form.ViewType.TEXTVIEW)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadListActivity();
                    }
                })
                .build();

        FormItem emiratesId = new FormItem.Builder()
                .setLabel(mEmiratesIdLbl)
                .setHint("")
                .setTag("emiratesid")
                .setRowType(Form.RowType.PAIR)
                .setViewType(Form.ViewType.EDITTEXT)
                .build();

        FormItem passportNumber = new FormItem.Builder()
                .setLabel(mPassportNumberLbl)
                .setHint("")
                .setTag("passportno")
                .setRowType(Form.RowType.PAIR)
                .setViewType(Form.ViewType.EDITTEXT)
                .build();

        FormItem emirate = new FormItem.Builder()
                .setLabel(mEmirateLbl)
                .setHint("abc")
                .setTag("emirate")
                .setRowType(Form.RowType.PAIR)
                .setViewType(Form.ViewType.SPINNER)
                .build();

        FormItem search = new FormItem.Builder()
                .setLabel(mSearchLbl)
                .setHint("abc")
                .setTag("search")
                .setRowType(Form.RowType.BUTTON)
                .setFormDataCallback(new Form.GetFormDataCallback() {
                    @Override
                    public void onDataGathered(HashMap<String, String> formData) {
                        // Every text field may be empty, but a nationality must be loaded and
                        // picked; isNewPage is cleared so the response replaces any earlier
                        // results.
                        if (isNationalitiesLoaded && mSelectedNationality != null) {
                            isNewPage = false;
                            collapseFormContainer();
                            loadEmployeeList(formData);
                        } else {
                            Toast.makeText(getActivity(), "Select a nationality", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .build();

        // This list sets the display order, so nationality appears after emirate, just above the
        // search button.
        formItems = Arrays.asList(empName, emiratesId, passportNumber, emirate, nationality, search);
        mForm = new Form(formItems, "Employees Form", mCurrentLanguage);
    }

    /**
     * Slides the form up 1000 pixels over 300 ms, then hides it and reveals the show-form button
     * only when the animation ends.
     */
    private void collapseFormContainer() {
        mFormContainer.animate().translationY(-1000).setDuration(300).setInterpolator(new AccelerateInterpolator(2))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mFormContainer.setVisibility(View.GONE);
                        mShowForm.setVisibility(View.VISIBLE);
                        isFormDisplayed = false;
                    }
                });
    }

    /**
     * Made visible before animating so the slide back to translation 0 can be seen.
     */
    private void expandFormContainer() {
        mFormContainer.setVisibility(View.VISIBLE);
        mShowForm.setVisibility(View.GONE);
        mFormContainer.animate().translationY(0).setDuration(300).setInterpolator(new AccelerateInterpolator(2))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        isFormDisplayed = true;
                    }
                });
    }


    /**
     * Each value is read from formData under the string form of its ParametersKeys key, and
     * HashMap.get yields null for a key the form did not supply. The request carries the access
     * token and request info built by Helper, and the response arrives in onDataReceived or
     * onErrorOccurred.
     */
    private void loadEmployeeList(HashMap<String, String> formData) {
        BusinessRequestParams params = new BusinessRequestParams();
        params.add(Values.ParametersKeys.EMPLOYEENAME, formData.get(Values.ParametersKeys.EMPLOYEENAME.toString()), false);
        params.add(Values.ParametersKeys.NATIONALITY, formData.get(Values.ParametersKeys.NATIONALITY.toString()), false);
        params.add(Values.ParametersKeys.EMIRATESID, formData.get(Values.ParametersKeys.EMIRATESID.toString()), false);
        params.add(Values.ParametersKeys.PASSPORTNO, formData.get(Values.ParametersKeys.PASSPORTNO.toString()), false);
        params.add(Values.ParametersKeys.EMIRATE, formData.get(Values.ParametersKeys.EMIRATE.toString()), false);
        BusinessRequest request = new BusinessRequest(BusinessServices.GET_SEARCH_EMPLOYEES, params);
        request.setxRequestParamInfo(Helper.constructRequestParamInfo(getActivity()));
        request.setAccessToken(Helper.getAccessToken(getActivity()));
        provider = new BusinessProvider(request, this, mCurrentLanguage);
        provider.execute();
    }

    /**
     * Needs mForm from createFormDefinition and mFormContainer from onCreateView.
     */
    private void createFormFields() {
        mFormView = new FormView(getActivity(), mForm);
        mFormContainer.addView(mFormView);
    }


    public static EmployeeSearchFragment newInstance() {
        return new EmployeeSearchFragment();
    }

    /**
     * The labour card number is passed as the EMPLOYEE_ID extra, and overridePendingTransition(0,
     * 0) drops the activity transition animation.
     */
    private void invokeEmployeeProfile(Employee selectedEmployee) {
        Intent intentEmployee = new Intent(getActivity(), EmployeePageActivity.class);
        intentEmployee.putExtra("EMPLOYEE_ID", selectedEmployee.getEmployeeLabourCardNumber());
        startActivity(intentEmployee);
        getActivity().overridePendingTransition(0, 0);
    }


    /**
     * BusinessClient method. Called by the BusinessLayer when the request starts.
     *
     * @param request the business request provided by the BusinessLayer
     */
    @Override
    public void onStart(BusinessRequest request) {
        // Shown for both the nationalities and the search requests; the callbacks that follow hide
        // it again.
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.startAnimation();
    }

    /**
     * BusinessClient method.  called by the BusinessLayer when an error is occurred
     *
     * @param request        the business request provided by the BusinessLayer
     * @param messageResKey the message key that might be passed by the BusinessLayer
     */
    @Override
    public void onErrorOccurred(BusinessRequest request, String messageResKey) {
        // Hides both progress views whatever request failed; a nationalities failure leaves
        // isNationalitiesLoaded false, so searching stays blocked.
        mProgressBar.setVisibility(View.GONE);
        if (mProgressBarInfiniteScroll.getVisibility() == View.VISIBLE) {
            mProgressBarInfiniteScroll.setVisibility(View.GONE);
            mProgressBarInfiniteScroll.clearAnimation();
        }
        // A failed search says the service failed; a failed fresh search also clears and hides the
        // previous results.
        if (request.getMolData().equals(BusinessServices.GET_SEARCH_EMPLOYEES) && getActivity() != null) {
            if (!isNewPage) {
                if (mEmployeeList != null && mEmployeeList.size() > 0) {
                    mEmployeeList.clear();
                }
                mListContainer.setVisibility(View.GONE);
            }
            Toast.makeText(getActivity(), getStringForSelectedLanguage(R.string.web_service_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * BusinessClient method.  called by the BusinessLayer when the request makes progress update
     *
     * @param request    the business request provided by the BusinessLayer
     * @param percentage the progress of the request
     */
    @Override
    public void onProgressUpdate(BusinessRequest request, int percentage) {
    }

    /**
     * This method invoked by the BusinessLayer when the request is executed successfully, and passes the data
     * object specific to the request
     *
     * @param request the business request provided by the BusinessLayer
     * @param result  the data received from the API request
     */
    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity result) {
        // Dispatches on the service of the finished request, after hiding the progress views for
        // either one.
        mProgressBar.setVisibility(View.GONE);
        if (mProgressBarInfiniteScroll.getVisibility() == View.VISIBLE) {
            mProgressBarInfiniteScroll.setVisibility(View.GONE);
            mProgressBarInfiniteScroll.clearAnimation();
        }
        if (request.getMolData().equals(BusinessServices.GET_NATIONALITIES)) {
            isNationalitiesLoaded = true;
            // The converted list gets the extra option, and it must be an ArrayList because it
            // travels later through putParcelableArrayListExtra.
            DropDownListBe be = (DropDownListBe) result;
            List<KeyValuePair> data = convertToKvp(be.getNationalities());
            addAllOption(data);
            mNationalitiesData = (ArrayList<KeyValuePair>) data;
        } else if (request.getMolData().equals(BusinessServices.GET_SEARCH_EMPLOYEES)) {
            EmployeeListBE employeeBe = (EmployeeListBE) result;
            populateEmployeeList(employeeBe);
        }
    }

    /**
     * The first non-empty result creates the adapter from mEmployeeList and attaches the scroll
     * listener; later results change mEmployeeList and notify the adapter. For example, a search
     * returning 20 rows and then a page of 20 shows 40, and a new search returning 5 shows 5, with
     * previousTotal reset to 0.
     */
    private void populateEmployeeList(BusinessEntity businessEntity) {
        EmployeeListBE employeeBe = (EmployeeListBE) businessEntity;
        List<Employee> employeeList = employeeBe.getEmployeesList();
        if (employeeList != null && employeeList.size() > 0) {
            if (mListContainer.getVisibility() == View.GONE) {
                mListContainer.setVisibility(View.VISIBLE);
            }
            if (mEmployeeAdapter == null) {
                mEmployeeList = employeeList;
                mEmployeeAdapter = new EmployeesListAdapter(getActivity(), mEmployeeList, EmployeesListAdapter.NEW_REQUEST);
                mEmployeeListView.setAdapter(mEmployeeAdapter);
                mEmployeeListView.setOnScrollListener(endlessScrollListener);
            } else {
                // A fresh search replaces the list; a new page is appended
                if (!isNewPage) {
                    endlessScrollListener.previousTotal = 0;
                    mEmployeeList.clear();
                }
                mEmployeeList.addAll(employeeList);
                mEmployeeAdapter.notifyDataSetChanged();
            }

        } else {
            // An empty fresh search clears and hides the old results, while an empty page leaves
            // the current list as it is.
            if (!isNewPage) {
                if (mEmployeeList != null && mEmployeeList.size() > 0) {
                    mEmployeeList.clear();
                }
                mListContainer.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Adds nothing of its own; it defers to FormFragment.
     */
    @Override
    protected void onListEndReached() {
        super.onListEndReached();
    }

    @Override
    public void onClick(View v) {
        // Only the show-form button registers this listener in this class.
        switch (v.getId()) {
            case R.id.show_form:
                showForm();
                break;
        }
    }

    private void showForm() {
        expandFormContainer();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mEmployeeList directly, the same list the adapter was built from.
        Employee selectedEmployee = mEmployeeList.get(position);
        invokeEmployeeProfile(selectedEmployee);
    }
}
