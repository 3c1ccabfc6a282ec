/*
 * Shows an employer search form, sends its values to a business service and lists the matching
 * owners, each row opening that owner's profile page. On view creation the form is built and
 * placed in its container, then a nationalities request starts; the nationality field opens a
 * picker activity with that list, and the picked value fills the field. Every request runs through
 * a BusinessProvider that calls back onStart, onDataReceived or onErrorOccurred, and these branch
 * on the request's service to tell nationality replies from search replies. The search button runs
 * only after nationalities have loaded and one is picked; it then slides the form away and fires
 * the search. The isNewPage flag decides whether results replace the shown list or are added to
 * it, and the inner adapter reads the same list object the fragment edits.
 */
package ae.gov.jalbenex.salama.g2g;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.DropDownListBe;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.OwnerBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Owner;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.EmployerPageActivity;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;
import ae.gov.jalbenex.salama.widgets.CircleImageView;
import ae.gov.jalbenex.salama.widgets.FormView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own service client, button click listener and list item click listener, so every
 * callback for this screen lands on this one object.
 */
public class EmployerSearchFragment extends FormFragment implements BusinessClient, View.OnClickListener, AdapterView.OnItemClickListener
{

    LinearLayout mFormContainer, mListContainer;
    List<FormItem> formItems;
    Form mForm;
    /**
     * Holds only the search request's provider; the nationalities request uses a local provider of
     * its own.
     */
    private BusinessProvider provider;
    private FormView mFormView;
    Button mShowForm;
    /**
     * True only once the expand animation has finished, and false once the collapse animation has
     * finished.
     */
    private boolean isFormDisplayed;
    /**
     * isNewPage is false for a search started from the form, so its results replace the list
     * rather than extend it; isNationalitiesLoaded turns true when the nationalities reply arrives
     * and gates the search button.
     */
    boolean isNewPage = false, isNationalitiesLoaded = false;
    /**
     * Kept as an ArrayList because it is passed to the picker as a parcelable array list extra.
     */
    private ArrayList<KeyValuePair> mNationalitiesData;
    FormFragment.EndlessScrollListener endlessScrollListener;
    ListView mEmployerListView;
    /**
     * The adapter holds this same list object, so clearing or extending it here changes what the
     * adapter shows after notifyDataSetChanged.
     */
    List<Owner> mEmployerList;
    EmployerAdapter mEmployerAdapter;
    private DisplayImageOptions mOptions;
    /**
     * Last nationality returned by the picker; it stays null until one is picked, and the search
     * refuses to run while it is null.
     */
    private KeyValuePair mSelectedNationality;

    CircularProgressView mProgressBar, mProgressBarInfiniteScroll;

    public EmployerSearchFragment()
    {
        super();
// Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search_g2g,
                container, false);

        mFormContainer = (LinearLayout) view.findViewById(R.id.form_container);
        mShowForm = (Button) view.findViewById(R.id.show_form);
        // Arabic swaps in the Arabic font and label for the show-form button; other languages keep
        // the layout's own text.
        if (mCurrentLanguage.equals(Languages.Arabic))
        {
            mShowForm.setTypeface(TypeFaces.get(getActivity(), "FrutigerLTArabic-55Roman.ttf"));
            mShowForm.setText(getString(R.string.show_form_ar));
        }
        mListContainer = (LinearLayout) view.findViewById(R.id.list_container);
        // The results area stays hidden until a search returns at least one owner.
        mListContainer.setVisibility(View.GONE);

        mProgressBar = (CircularProgressView) view.findViewById(R.id.progress_view);
        mProgressBarInfiniteScroll = (CircularProgressView) view.findViewById(R.id.progress_view_infinite_scroll);

        // Built here but attached to the list only when the first non-empty results arrive, in
        // populateEmployerList.
        endlessScrollListener = this.new EndlessScrollListener();
        mShowForm.setOnClickListener(this);
        mEmployerListView = (ListView) view.findViewById(R.id.list);
        mEmployerListView.setOnItemClickListener(this);
        // mOptions must be set before any row is drawn, since getView passes it to every image
        // load.
        initImageLoaderOptions();
        return view;
    }

    private void initImageLoaderOptions()
    {
        // One avatar drawable covers loading, an empty URI and a failed load, so a row never shows
        // a blank image; cached images are kept in memory and on disk.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_avatar) // resource or drawable
                .showImageForEmptyUri(R.drawable.user_avatar) // resource or drawable
                .showImageOnFail(R.drawable.user_avatar) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);


        // The order matters: the form definition must exist before FormView is built from it, and
        // mFormContainer comes from onCreateView, which runs before this method.
        createFormDefinition();


        createFormFields();


        // Started last; until its reply arrives, the nationality field does nothing when tapped
        // and the search shows a toast.
        loadNationalities();
    }

    private void loadNationalities()
    {

        BusinessRequestParams params = new BusinessRequestParams();
        // The three parameters are fixed, and this request carries no access token or request
        // info, unlike the search request.
        params.add(Values.ParametersKeys.TYPE, "CountryMOL", false);
        params.add(Values.ParametersKeys.TEXT, "", false);
        params.add(Values.ParametersKeys.OTHER, "", false);

        BusinessRequest request = new BusinessRequest(BusinessServices.GET_NATIONALITIES, params);
        BusinessProvider provider = new BusinessProvider(request, this, mCurrentLanguage);
        provider.execute();
    }

    private void createFormDefinition()
    {
        FormItem empName = new FormItem.Builder().setLabel(mEmployerNameLbl).setHint("")
                .setTag("employername").setRowType(Form.RowType.PAIR)
                .setViewType(Form.ViewType.EDITTEXT).build();

        // The nationality field is a TEXTVIEW rather than an edit box; tapping it opens the
        // picker, and its value is set only through updateData in onActivityResult.
        FormItem nationality = new FormItem.Builder().setLabel(mNationalityLbl).setHint(mSelectNationalityLbl)
                .setTag("nationality").setRowType(Form.RowType.PAIR).setViewType(Form.ViewType.TEXTVIEW)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        loadListActivity();
                    }
                }).build();

        FormItem emiratesId = new FormItem.Builder().setLabel(mEmiratesIdLbl).setHint("")
                .setTag("emiratesid").setRowType(Form.RowType.PAIR)
                .setViewType(Form.ViewType.EDITTEXT).build();

        FormItem passportNumber = new FormItem.Builder().setLabel(mPassportNumberLbl).setHint("")
                .setTag("passportno").setRowType(Form.RowType.PAIR)
                .setViewType(Form.ViewType.EDITTEXT).build();

        FormItem search = new FormItem.Builder().setLabel(mSearchLbl).setHint("abc")
                .setTag("search").setRowType(Form.RowType.BUTTON)
                .setFormDataCallback(new Form.GetFormDataCallback()
                {
                    @Override
                    public void onDataGathered(HashMap<String, String> formData)
                    {


                        // Both checks are needed: the nationalities reply must have arrived and
                        // the user must have picked one, otherwise only a toast is shown and no
                        // request is sent.
                        if (EmployerSearchFragment.this.isNationalitiesLoaded && EmployerSearchFragment.this.mSelectedNationality != null)
                        {
                            // Marks this as a fresh search, so the reply clears earlier rows
                            // instead of appending to them.
                            EmployerSearchFragment.this.isNewPage = false;
                            EmployerSearchFragment.this.collapseFormContainer();

                            EmployerSearchFragment.this.loadEmployerList(formData);
                        } else
                        {
                            Toast.makeText(EmployerSearchFragment.this.getActivity(), "Select a nationality", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).build();

        // Form receives the items in this list order, not the order they were built in above.
        formItems = Arrays.asList(empName, emiratesId, passportNumber, nationality, search);

        mForm = new Form(formItems, "Employers Form", mCurrentLanguage);

    }

    private void collapseFormContainer()
    {
        // Slides the form up by 1000 pixels over 300 ms; only when that ends is it set GONE and
        // the show-form button revealed.
        mFormContainer.animate()
                .translationY(-1000)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator(2))
                .withEndAction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        EmployerSearchFragment.this.mFormContainer.setVisibility(View.GONE);
                        EmployerSearchFragment.this.mShowForm.setVisibility(View.VISIBLE);
                        EmployerSearchFragment.this.isFormDisplayed = false;
                    }
                });
    }


    private void expandFormContainer()
    {
        // The container is made visible before animating back to 0, otherwise the slide-in would
        // run on a GONE view and not be seen.
        mFormContainer.setVisibility(View.VISIBLE);
        mShowForm.setVisibility(View.GONE);
        mFormContainer.animate()
                .translationY(0)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator(2))
                .withEndAction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        EmployerSearchFragment.this.isFormDisplayed = true;
                    }
                });
    }

    private void loadEmployerList(HashMap<String, String> formData)

    {
        BusinessRequestParams params = new BusinessRequestParams();
        // Each value is read from formData under the key's string form; HashMap.get gives null for
        // a key the form did not supply.
        params.add(Values.ParametersKeys.EMPLOYERNAME, formData.get(Values.ParametersKeys.EMPLOYERNAME.toString()), false);

        params.add(Values.ParametersKeys.NATIONALITY, formData.get(Values.ParametersKeys.NATIONALITY.toString()), false);

        params.add(Values.ParametersKeys.EMIRATESID, formData.get(Values.ParametersKeys.EMIRATESID.toString()), false);

        params.add(Values.ParametersKeys.PASSPORTNO, formData.get(Values.ParametersKeys.PASSPORTNO.toString()), false);

        BusinessRequest request = new BusinessRequest(BusinessServices.GET_SEARCH_EMPLOYERS, params);
        // Unlike the nationalities request, the search carries request info and an access token
        // from Helper.
        request.setxRequestParamInfo(Helper.constructRequestParamInfo(getActivity()));
        request.setAccessToken(Helper.getAccessToken(getActivity()));
        provider = new BusinessProvider(request, this, mCurrentLanguage);
        provider.execute();
    }

    private void createFormFields()
    {
        mFormView = new FormView(getActivity(), mForm);
        mFormContainer.addView(mFormView);

    }

    public static EmployerSearchFragment newInstance()
    {
        return new EmployerSearchFragment();
    }

    @Override
    public void onStart(BusinessRequest request)
    {
        // Runs for both the nationalities and the search requests, so the main spinner shows
        // during either.
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.startAnimation();
    }

    @Override
    public void onErrorOccurred(BusinessRequest request, String messageKey)
    {
        // On error, both spinners are hidden and the form is left unchanged.
        mProgressBar.setVisibility(View.GONE);
        // The infinite-scroll spinner is hidden and its animation cleared only if it is showing.
        if (mProgressBarInfiniteScroll.getVisibility() == View.VISIBLE)
        {
            mProgressBarInfiniteScroll.setVisibility(View.GONE);
            mProgressBarInfiniteScroll.clearAnimation();
        }
        // A failed search says the service failed; a failed fresh search also clears and hides the
        // previous results.
        if (request.getMolData().equals(BusinessServices.GET_SEARCH_EMPLOYERS) && getActivity() != null)
        {
            // On a failed appended page the rows already shown are kept; only a failed fresh
            // search clears them.
            if (!isNewPage)
            {
                if (mEmployerList != null && mEmployerList.size() > 0)
                {
                    mEmployerList.clear();
                }
                this.mListContainer.setVisibility(View.GONE);
            }
            Toast.makeText(getActivity(), getStringForSelectedLanguage(R.string.web_service_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int percentage)
    {

    }

    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity result)

    {

        mProgressBar.setVisibility(View.GONE);

        if (mProgressBarInfiniteScroll.getVisibility() == View.VISIBLE)
        {
            mProgressBarInfiniteScroll.setVisibility(View.GONE);
            mProgressBarInfiniteScroll.clearAnimation();
        }

        // The reply is told apart by the service the request was made for, not by the type of the
        // result.
        if (request.getMolData().equals(BusinessServices.GET_NATIONALITIES))

        {
            this.isNationalitiesLoaded = true;
            DropDownListBe be = (DropDownListBe) result;
            List<KeyValuePair> data = this.convertToKvp(be.getNationalities());
            this.addAllOption(data);
            // This cast holds only if convertToKvp returns an ArrayList; any other List type would
            // throw ClassCastException here.
            this.mNationalitiesData = (ArrayList<KeyValuePair>) data;

        } else if (request.getMolData().equals(BusinessServices.GET_SEARCH_EMPLOYERS))
        {
            OwnerBE ownerBE = (OwnerBE) result;
            populateEmployerList(ownerBE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous selection and field value as they were.
        if (resultCode == Activity.RESULT_OK)
        {
            // The picked item comes back under "SELECTED_DATA".
            if (requestCode == REQUEST_CODE_NATIONALITIES && data != null)
            {
                this.mSelectedNationality = data.<KeyValuePair>getParcelableExtra("SELECTED_DATA");

                if (this.mSelectedNationality != null)
                {
                    // The "nationality" tag matches the tag given to the nationality item in
                    // createFormDefinition.
                    this.mFormView.updateData("nationality", this.mSelectedNationality);

                } else
                {
                    Toast.makeText(getActivity(), "No Country Selected", Toast.LENGTH_SHORT).show();
                }

            }

        }
    }

    private void loadListActivity()
    {
        // Before nationalities load, or if the list is empty, a tap on the field is silently
        // ignored.
        if (this.mNationalitiesData != null && this.mNationalitiesData.size() > 0)
        {
            Intent intent = new Intent(getActivity(), DropdownListActivity.class);
            intent.putParcelableArrayListExtra("DATA_MAP", mNationalitiesData);

            // The picker's choice comes back through onActivityResult under the same request code.
            this.startActivityForResult(intent, REQUEST_CODE_NATIONALITIES);
        }
    }

    @Override
    protected void onListEndReached()
    {
        // Adds nothing to the base class behaviour.
        super.onListEndReached();

    }

    private void populateEmployerList(OwnerBE ownerBe)
    {
        // An empty or null owners list counts as no results.
        List<Owner> owners = ownerBe.getOwners();
        if (owners != null && owners.size() > 0)
        {
            if (this.mListContainer.getVisibility() == View.GONE)
            {
                this.mListContainer.setVisibility(View.VISIBLE);
            }

            // The first non-empty reply creates the adapter around the owners list itself and
            // attaches the endless scroll listener; later replies reuse both.
            if (mEmployerAdapter == null)
            {
                mEmployerList = owners;
                mEmployerAdapter = this.new EmployerAdapter(getActivity(), R.layout.row_employee_list, mEmployerList);
                mEmployerListView.setAdapter(mEmployerAdapter);
                mEmployerListView.setOnScrollListener(endlessScrollListener);

            } else
            {
                if (!isNewPage)
                {
                    // A fresh search zeroes previousTotal along with clearing the list, so the
                    // listener's stored value does not carry over from the previous results.
                    endlessScrollListener.previousTotal = 0;
                    mEmployerList.clear();
                }

                mEmployerList.addAll(owners);
                mEmployerAdapter.notifyDataSetChanged();
            }
        } else
        {

            // An empty fresh search clears and hides old results; an empty appended page leaves
            // the shown rows untouched.
            if (!isNewPage)
            {
                if (mEmployerList != null && mEmployerList.size() > 0)
                {
                    mEmployerList.clear();
                }

                this.mListContainer.setVisibility(View.GONE);
            }

        }

    }

    @Override

    public void onClick(View view)
    {

        // Only the show-form button is handled; clicks from any other view are ignored.
        switch (view.getId())
        {
            case R.id.show_form:
                showForm();
                break;

        }

    }

    private void showForm()
    {
        expandFormContainer();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // Position i indexes the shared list, so it lines up with the row that was drawn for it.
        Owner selectedEmployer = mEmployerAdapter.employerList.get(i);
        invokeOwnerProfile(selectedEmployer);
    }

    private void invokeOwnerProfile(Owner selectedEmployer)
    {
        Intent intent = new Intent(getActivity(), EmployerPageActivity.class);
        intent.putExtra(EmployerPageActivity.PERSON_CODE, selectedEmployer.getPersonCode());
        startActivity(intent);
        // Passing 0 for both animations turns off the transition into the profile page.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Serves rows straight from employerList; it overrides getCount because the two-argument
     * ArrayAdapter constructor leaves the base class's own list empty.
     */
    private class EmployerAdapter extends ArrayAdapter<Owner>
    {

        List<Owner> employerList;
        Context context;
        LayoutInflater inflater;
        boolean[] animationStates;

        /**
         * Caches the row's child views on the row itself, so a recycled row skips the findViewById
         * lookups.
         */
        class EmployerViewHolder
        {
            TextView employerName, employerNationality;
            CircleImageView employerImage;

            public TextView getEmployerName()
            {
                return employerName;
            }

            public void setEmployerName(TextView employerName)
            {
                this.employerName = employerName;
            }

            public CircleImageView getEmployerImage()
            {
                return employerImage;
            }

            public void setEmployerImage(CircleImageView employerImage)
            {
                this.employerImage = employerImage;
            }

            public TextView getEmployerNationality()
            {
                return employerNationality;
            }

            public void setEmployerNationality(TextView employerNationality)
            {
                this.employerNationality = employerNationality;
            }
        }

        public EmployerAdapter(Context context, int resource, List<Owner> employerList)
        {
            // No list is handed to the base class; the rows come only from the employerList field.
            super(context, resource);
            this.context = context;
            this.employerList = employerList;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.animationStates = new boolean[employerList.size()];
        }

        @Override
        public int getCount()
        {
            // Tracks the shared list, so clearing or adding owners changes the count at the next
            // notifyDataSetChanged.
            return this.employerList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View rowView = convertView;
            EmployerViewHolder viewHolder;
            if (rowView == null)
            {
                viewHolder = new EmployerViewHolder();
                // Only a newly inflated row picks a layout by language; a recycled row keeps the
                // layout it was built with.
                if (mCurrentLanguage.equals(Languages.Arabic))
                {

                    rowView = inflater.inflate(R.layout.row_employer_list_ar, parent, false);
                } else
                {

                    rowView = inflater.inflate(R.layout.row_employer_list, parent, false);
                }
                viewHolder.setEmployerName((TextView) rowView.findViewById(R.id.employer_value));
                viewHolder.setEmployerImage((CircleImageView) rowView.findViewById(R.id.employer_image));
                viewHolder.setEmployerNationality((TextView) rowView.findViewById(R.id.employer_nationality_value));

                rowView.setTag(viewHolder);

            } else
            {
                viewHolder = (EmployerViewHolder) convertView.getTag();
            }


            viewHolder.getEmployerName().setText(employerList.get(position).getName());
            viewHolder.getEmployerNationality().setText(employerList.get(position).getNationality());
            // A final copy is needed because the anonymous listener below can only capture a final
            // local.
            final EmployerViewHolder finalViewHolder = viewHolder;
            ImageLoader.getInstance().displayImage(employerList.get(position).getPhoto().getContent(),

                    viewHolder.getEmployerImage(), EmployerSearchFragment.this.mOptions, new SimpleImageLoadingListener()

                    {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                        {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            // In grayscale mode the loaded bitmap is replaced by a grayscale
                            // version once loading finishes; otherwise the loader's own display
                            // stays.
                            if (EmployerSearchFragment.this.isGrayscale)
                            {
                                finalViewHolder.getEmployerImage().setImageBitmap(Helper.toGrayscale(loadedImage));
                            }
                        }
                    });


            // alternate row backgrounds
            if (position % 2 != 0)
            {
                // For example, position 0 gets white and position 1 gets the home screen
                // background colour, so rows alternate.
                rowView.setBackgroundColor(getResources().getColor(R.color.color_home_screen_bg));

            } else
            {
                rowView.setBackgroundColor(getResources().getColor(R.color.color_white));
            }

            return rowView;
        }

    }
}
