/*
 * Shows a search form for establishments, sends its values as a search request, and lists the
 * results, opening a profile screen when a row is tapped. Setup runs in two steps: onCreateView
 * looks up the views, and onViewCreated builds the form model, turns it into a FormView inside the
 * form container and fills the emirate spinner. Submitting the form collapses it, clears isNewPage
 * and starts a BusinessProvider with this fragment passed as its BusinessClient, whose onStart,
 * onDataReceived and onErrorOccurred methods then update the views. The adapter and the inherited
 * scroll listener are set up on the first non-empty result and reused after that, with isNewPage
 * deciding whether new rows replace or extend the old ones.
 */
package ae.gov.jalbenex.salama.g2g;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EstablishmentListBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Establishment;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.EstablishmentActivity;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.adapters.EstablishmentListAdapter;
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
 * Extends FormFragment, so the language, the labels and the addAllOption helper are ready from
 * onAttach before any view is built here.
 */
public class EstablishmentSearchFragment extends FormFragment implements  BusinessClient,
        View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Row definitions in the order they are passed to Form; built once in createFormDefinition.
     */
    List<FormItem> formItems;
    Form mForm;

    LinearLayout mFormContainer;
    LinearLayout mListContainer;
    Button mShowForm;
    CircularProgressView mProgressBar;
    ListView mEstablishmentListView;
    EstablishmentListAdapter mEstablishmentAdapter;
    /**
     * Backing rows for the adapter and the index source for onItemClick; stays null until the
     * first non-empty result arrives.
     */
    List<Establishment> mEstablishmentList;
    private FormView mFormView;
    /**
     * Built in onCreateView: the avatar drawable is shown while loading, for an empty URI and on
     * failure, and images are cached in memory and on disk.
     */
    private DisplayImageOptions mOptions;

    /**
     * Set false only after the collapse animation ends and true only after the expand animation
     * ends, so it trails the visible state during the 300 ms animations.
     */
    private boolean isFormDisplayed;

    /**
     * Created in onCreateView but attached to the list only when the first adapter is made; its
     * previousTotal is reset on each fresh search that reuses the adapter.
     */
    FormFragment.EndlessScrollListener endlessScrollListener;

    /**
     * Replaced by a new provider on every search.
     */
    private BusinessProvider provider;
    /**
     * False for a fresh search, whose results replace the rows and whose failure clears them; when
     * true, results are appended and failures keep existing rows.
     */
    boolean isNewPage=false;

    /**
     * Both result callbacks hide this spinner and clear its animation if it is visible.
     */
    CircularProgressView mProgressBarInfiniteScroll;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_g2g, container, false);

        mFormContainer = (LinearLayout) view.findViewById(R.id.form_container);

        mProgressBarInfiniteScroll=(CircularProgressView)view.findViewById(R.id.progress_view_infinite_scroll);

        mShowForm = (Button) view.findViewById(R.id.show_form);
        mListContainer = (LinearLayout) view.findViewById(R.id.list_container);
        // Results stay hidden until populateEstablishmentList receives at least one row.
        mListContainer.setVisibility(View.GONE);

        // mCurrentLanguage is already set because FormFragment.onAttach runs before onCreateView.
        if (mCurrentLanguage.equals(Languages.Arabic)) {
            mShowForm.setTypeface(TypeFaces.get(getActivity(),"FrutigerLTArabic-55Roman.ttf"));
            mShowForm.setText(getString(R.string.show_form_ar));
        }

        mProgressBar = (CircularProgressView) view.findViewById(R.id.progress_view);

        mShowForm.setOnClickListener(this);

        mEstablishmentListView = (ListView) view.findViewById(R.id.list);
        // Not attached yet; populateEstablishmentList sets it as the scroll listener together with
        // the first adapter.
        endlessScrollListener = new FormFragment.EndlessScrollListener();


        mEstablishmentListView.setOnItemClickListener(this);


        initImageLoaderOptions();

        return view;
    }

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

        // Order matters: createFormFields needs mForm from createFormDefinition, and loadEmirates
        // needs the FormView that createFormFields creates, so swapping any two calls would hit a
        // null field.
        createFormDefinition();
        createFormFields();
        loadEmirates();
    }

    private void loadEmirates() {

        // Each pair holds a key and a display name; the entries follow a fixed display order that
        // is not key order, with keys 1, 2, 3, 5, 7, 4, 6.
        List<KeyValuePair> emirateList = new ArrayList<>();

        if (mCurrentLanguage.equals(Languages.Arabic)) {

            emirateList.add(new KeyValuePair("1",(getString(R.string.abu_dhabi_ar))));
            emirateList.add(new KeyValuePair("2",getString(R.string.dubai_ar)));
            emirateList.add(new KeyValuePair("3",getString(R.string.sharjah_ar)));
            emirateList.add(new KeyValuePair("5",getString(R.string.ajman_ar)));
            emirateList.add(new KeyValuePair("7",getString(R.string.umm_al_quwain_ar)));
            emirateList.add(new KeyValuePair("4", getString(R.string.ras_al_khaimah_ar)));
            emirateList.add(new KeyValuePair("6", getString(R.string.fujairah_ar)));

        } else {

            emirateList.add(new KeyValuePair("1","Abu Dhabi"));
            emirateList.add(new KeyValuePair("2","Dubai"));
            emirateList.add(new KeyValuePair("3","Sharjah"));
            emirateList.add(new KeyValuePair("5","Ajman"));
            emirateList.add(new KeyValuePair("7","Umm Al Quwain"));
            emirateList.add(new KeyValuePair("4","Ras Al Khaima"));
            emirateList.add(new KeyValuePair("6","Fujeriah"));
        }
        // Prepends an "All" entry with key "0", so the spinner gets 8 entries: key "0" at index 0
        // and the seven above after it.
        addAllOption(emirateList);
        // The "emirate" name matches the tag given to the spinner item in createFormDefinition.
        mFormView.onDataLoaded("emirate",emirateList);

    }


    /**
     * Builds the four input rows and the button row; the labels come from FormFragment fields
     * filled in onAttach in the current language.
     */
    private void createFormDefinition() {

        FormItem estName = new FormItem.Builder()
                .setLabel(mEstablishmentNameLbl)
                .setHint("")
                .setTag("companyname")
                .setRowType(Form.RowType.PAIR)
                .setViewType(Form.ViewType.EDITTEXT)
                .build();

        // Only this field sets an input type; the other items leave it null.
        FormItem estCode = new FormItem.Builder()
                .setLabel(mEstablishmentCodeLbl)
                .setHint("")
                .setTag("companycode")
                .setRowType(Form.RowType.PAIR)
                .setViewType(Form.ViewType.EDITTEXT)
                .setInputType(Form.InputType.NUMERIC)
                .build();

        FormItem emirate = new FormItem.Builder()
                .setLabel(mEmirateLbl)
                .setHint("abc")
                .setTag("emirate")
                .setRowType(Form.RowType.PAIR)
                .setViewType(Form.ViewType.SPINNER)
                .build();

        FormItem lic = new FormItem.Builder()
                .setLabel(mLicenseNameLbl)
                .setHint("")
                .setTag("licencenumber")
                .setRowType(Form.RowType.PAIR)
                .setViewType(Form.ViewType.EDITTEXT)
                .build();

        // The button row carries the callback that receives the gathered field values and starts a
        // fresh search.
        FormItem search = new FormItem.Builder()
                .setLabel(mSearchLbl)
                .setHint("abc")
                .setTag("search")
                .setRowType(Form.RowType.BUTTON)
                .setFormDataCallback(new Form.GetFormDataCallback() {
                    @Override
                    public void onDataGathered(HashMap<String, String> formData) {
                        // Marks the request as a fresh search so a result replaces the list and a
                        // failure clears it.
                        isNewPage=false;
                        collapseFormContainer();
                        loadEstablishmentList(formData);
                    }
                })
                .build();


        // Arrays.asList gives a fixed-size list; the license row sits before the emirate spinner
        // here, unlike the order in which the items were built.
        formItems = Arrays.asList(estName, estCode, lic, emirate, search);

        mForm = new Form(formItems, "Establishment Form", mCurrentLanguage);

    }

    /**
     * Slides the form 1000 px upward over 300 ms, speeding up, and only then hides it and shows
     * the button that reopens it.
     */
    private void collapseFormContainer() {

        mFormContainer.animate().translationY(-1000).setDuration(300).setInterpolator(new AccelerateInterpolator(2.0f)).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Need to set view to gone after animation to make the animation smooth
                mFormContainer.setVisibility(View.GONE);
                mShowForm.setVisibility(View.VISIBLE);
                isFormDisplayed =false;
            }
        });
    }

    /**
     * Makes the form visible before animating it back to its resting place, since a GONE view is
     * not drawn during the slide; the reopen button is hidden at once.
     */
    private void expandFormContainer() {


        mFormContainer.setVisibility(View.VISIBLE);
        mShowForm.setVisibility(View.GONE);
        mFormContainer.animate().translationY(0).setDuration(300).setInterpolator(new AccelerateInterpolator(2.0f)).withEndAction(new Runnable() {
            @Override
            public void run() {
                isFormDisplayed =true;
            }
        });
    }


    /**
     * A key missing from formData gives null, which is passed to params.add unchanged; these four
     * values are the only search criteria.
     */
    private void loadEstablishmentList(HashMap<String, String> formData) {
        BusinessRequestParams params = new BusinessRequestParams();

        params.add(Values.ParametersKeys.COMPANYNAME, formData.get(Values.ParametersKeys.COMPANYNAME.toString()), false);
        params.add(Values.ParametersKeys.COMPANYCODE, formData.get(Values.ParametersKeys.COMPANYCODE.toString()), false);
        params.add(Values.ParametersKeys.LICENSENUMBER, formData.get(Values.ParametersKeys.LICENSENUMBER.toString()), false);
        params.add(Values.ParametersKeys.EMIRATE, formData.get(Values.ParametersKeys.EMIRATE.toString()), false);

        BusinessRequest request = new BusinessRequest(BusinessServices.GET_SEARCH_ESTABLISHMENTS, params);

        // Request info and the access token are both derived from the host activity on every
        // search rather than kept in fields.
        request.setxRequestParamInfo(Helper.constructRequestParamInfo(getActivity()));
        request.setAccessToken(Helper.getAccessToken(getActivity()));

        // This fragment is passed as the client, so progress and results come back to onStart,
        // onDataReceived and onErrorOccurred.
        provider = new BusinessProvider(request, this, mCurrentLanguage);
        provider.execute();
    }

    private void createFormFields() {

        // Needs mForm from createFormDefinition and mFormContainer from onCreateView.
        mFormView = new FormView(getActivity(), mForm);
        mFormContainer.addView(mFormView);

    }


    @Override
    public void onStart(BusinessRequest request) {

        // Only mProgressBar is shown here; mProgressBarInfiniteScroll is never made visible in
        // this callback.
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.startAnimation();
    }

    @Override
    public void onErrorOccurred(BusinessRequest request, String messageKey) {

        mProgressBar.setVisibility(View.GONE);

        // A failed fresh search clears and hides the previous results; a failed page request
        // leaves the rows already shown.
        if (!isNewPage) {
            if (mEstablishmentList != null && mEstablishmentList.size() > 0) {
                mEstablishmentList.clear();
                if (mEstablishmentAdapter != null) {
                    mEstablishmentAdapter.notifyDataSetChanged();
                }
            }
            mListContainer.setVisibility(View.GONE);
        }

        // The toast is skipped when the fragment is detached, since there is no context to show it
        // in.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getStringForSelectedLanguage(R.string.web_service_error), Toast.LENGTH_SHORT).show();
        }

        if(mProgressBarInfiniteScroll.getVisibility()==View.VISIBLE) {
            mProgressBarInfiniteScroll.setVisibility(View.GONE);
            mProgressBarInfiniteScroll.clearAnimation();
        }
    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int percentage) {

    }

    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity result) {

        // Both spinners are hidden before the service is checked, so they also disappear for
        // results of other services.
        mProgressBar.setVisibility(View.GONE);

        if(mProgressBarInfiniteScroll.getVisibility()==View.VISIBLE) {
            mProgressBarInfiniteScroll.setVisibility(View.GONE);
            mProgressBarInfiniteScroll.clearAnimation();
        }

        // Only search results are handled; the cast relies on this service returning an
        // EstablishmentListBE.
        if (request.getMolData().equals(BusinessServices.GET_SEARCH_ESTABLISHMENTS)) {

            EstablishmentListBE establishmentBE = (EstablishmentListBE) result;
            populateEstablishmentList(establishmentBE);
        }

    }

    /**
     * Worked case: a first search with 20 rows creates the adapter; a second fresh search with 15
     * rows clears the 20 and shows 15; with isNewPage true the 15 would be appended instead,
     * giving 35.
     */
    private void populateEstablishmentList(EstablishmentListBE businessEntity) {

        List<Establishment> establishments=businessEntity.getEstablishmentList();
        if (establishments!=null && establishments.size()>0) {

            if (mListContainer.getVisibility() == View.GONE) {
                mListContainer.setVisibility(View.VISIBLE);
            }
            // First non-empty result: the received list becomes the backing list, and the scroll
            // listener is attached only now, whatever isNewPage says.
            if (mEstablishmentAdapter == null) {
                mEstablishmentList = establishments;
                mEstablishmentAdapter = new EstablishmentListAdapter(getActivity(), mEstablishmentList,EstablishmentListAdapter.NEW_INJURY);
                mEstablishmentListView.setAdapter(mEstablishmentAdapter);
                mEstablishmentListView.setOnScrollListener(endlessScrollListener);

            } else {

                if(!isNewPage){
                    // Resetting previousTotal lets the scroll listener re-arm: after an old result
                    // of 20 rows, a new search of 20 rows would otherwise never exceed
                    // previousTotal, since 20 > 20 is false.
                    endlessScrollListener.previousTotal=0;
                    mEstablishmentList.clear();
                }
                // The list is changed in place and the adapter notified, rather than a new adapter
                // being set.
                mEstablishmentList.addAll(establishments);
                mEstablishmentAdapter.notifyDataSetChanged();
            }
        }
        else{

            // An empty page result changes nothing; an empty fresh search empties the list and
            // hides the result area.
            if (!isNewPage) {

                if(mEstablishmentList!=null && mEstablishmentList.size()>0) {
                    mEstablishmentList.clear();
                }
                mListContainer.setVisibility(View.GONE);
            }

        }

    }


    private void invokeEstablishmentProfile(Establishment selectedEstablishment) {

        Intent intent=new Intent(getActivity(),EstablishmentActivity.class);
        // The code goes under ESTABLISHMENT_ID and the whole object under ESTABLISHMENT_OBJECT;
        // putExtra accepts the object only because Establishment is Serializable or Parcelable.
        intent.putExtra("ESTABLISHMENT_ID", selectedEstablishment.getEstablishmentCode());
        intent.putExtra("ESTABLISHMENT_OBJECT", selectedEstablishment);

        startActivity(intent);
        // Zero resource ids turn off the activity transition animation.
        getActivity().overridePendingTransition(0,0);
    }


    /**
     * Only delegates to FormFragment, whose version is empty.
     */
    @Override
    protected void onListEndReached() {
        super.onListEndReached();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on a successful result for the nationality request code with an intent
        // present, and shows the selected code as a toast.
        if(resultCode==Activity.RESULT_OK && requestCode==REQUEST_CODE_NATIONALITIES && data!=null){


            String code=data.getStringExtra("SELECTED_CODE");

            Toast.makeText(getActivity(),code,Toast.LENGTH_SHORT).show();


        }
    }

    @Override
    public void onClick(View view) {

        // Only the show_form button is registered with this listener, in onCreateView.
        switch (view.getId()){
            case R.id.show_form:
                showForm();
                break;
        }

    }

    private void showForm() {

        expandFormContainer();

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // The row position indexes mEstablishmentList directly, the same list handed to the
        // adapter.
        Establishment selectedEstablishment=mEstablishmentList.get(position);
        invokeEstablishmentProfile(selectedEstablishment);
    }

    /**
     * No arguments bundle is set; all state is built in the lifecycle callbacks.
     */
    public static EstablishmentSearchFragment newInstance() {
        EstablishmentSearchFragment fragment = new EstablishmentSearchFragment();

        return fragment;

    }


}
