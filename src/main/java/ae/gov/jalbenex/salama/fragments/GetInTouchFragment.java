/*
 * Loads contact entries from a backend service into a list and turns a tapped entry into a phone
 * call, web page or email intent. initializeControls wires the list, spinner and pull-to-refresh,
 * then starts LoadContactUsData. That method sends a GET_CONTACT_US request through a
 * BusinessProvider, with this fragment as the callback. onDataReceived keeps the result in
 * contactList and builds the list adapter. onItemClick and refreshLayout both read that same
 * contactList, and refreshLayout clears it before fetching again.
 */
package ae.gov.jalbenex.salama.fragments;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.ContactUsListBE;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.adapters.GetInTouchAdapter;
import ae.gov.jalbenex.salama.callbacks.RefreshableFragment;
import ae.gov.jalbenex.salama.entities.GetInTouchEntity;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingRightInAnimationAdapter;

import java.util.ArrayList;

public class GetInTouchFragment extends BaseFragment implements
        View.OnClickListener, RefreshableFragment,
        AdapterView.OnItemClickListener, BusinessClient
{

    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static final String POSITION = "position";

    private String mParam1;
    private String mParam2;
    private int mPosition;


    private ArrayList<GetInTouchEntity> mList;

    private ListView mListView;
    GetInTouchAdapter mListAdapter;
    ContactUsListBE contactList;
    private BusinessProvider dataManager;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    CircularProgressView mProgressView;
    RelativeLayout rootLayout;

    /**
     * These five arrays run in parallel: index i of each describes one entry, and populateData
     * walks title.length, so every other array must be at least that long. The contactType codes
     * follow the numbering onItemClick switches on: 1 call, 2 web page, 3 email, 4 and 5 browser.
     */
    int[] contactIds = {1, 2, 3,4,5,6,7};
    String[] title = {"Service Desk", "Service Desk","Service Desk", "Website", "Email", "Twitter",  "Facebook"};

    String values[] = {"+971 4 5550100", "+971 4 5550100","+971 4 5550100", "WWW.CONTACT.EXAMPLE", "INFO@CONTACT.EXAMPLE", "@CONTACTDESK", "FACEBOOK/CONTACTDESK"};

    int contactImage[] = {R.drawable.contact_call, R.drawable.contact_call, R.drawable.contact_call, R.drawable.contact_web, R.drawable.contact_email, R.drawable.contact_tw, R.drawable.contact_fb};
    int contactType[] = {1,1,1, 2,3,5,4};

    public static GetInTouchFragment newInstance(Bundle bundle)
    {
        GetInTouchFragment fragment = new GetInTouchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static GetInTouchFragment newInstance(Bundle bundle, String title)
    {
        GetInTouchFragment fragment = new GetInTouchFragment();
        fragment.setArguments(bundle);
        fragment.setFragmentTitle(title);
        return fragment;
    }

    public GetInTouchFragment()
    {
        // Required empty public constructor
    }

    /**
     * Bundle.getInt returns 0 when POSITION is absent, so mPosition defaults to 0.
     */
    @Override
    protected void initializationBundle(Bundle bundle) {
        mParam1 = bundle.getString(ARG_PARAM1);
        mParam2 = bundle.getString(ARG_PARAM2);
        mPosition = bundle.getInt(POSITION);
    }

    public void onButtonPressed(Uri uri) {
        // mListener is cleared in onDetach, so this does nothing once the fragment has left its
        // activity.
        if (mListener != null)
        {
            mListener.onFragmentInteraction(new Bundle());
        }
    }

    @Override
    protected void initializeControls(View view)
    {

        rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
        mListView = (ListView)view.findViewById(R.id.contact_us_list);
        mListView.setOnItemClickListener(this);

        mProgressView = (CircularProgressView)view.findViewById(R.id.progress_view);

        mSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
        // When isGrayscale is set, the refresh colours are converted with
        // Helper.getGreyVersionForColor instead of using the colour resources directly.
        if(isGrayscale) {
            mSwipeRefreshLayout.setColorSchemeColors(ae.gov.jalbenex.salama.helpers.Helper.getGreyVersionForColor(getResources().getColor(R.color.color_primary)), ae.gov.jalbenex.salama.helpers.Helper.getGreyVersionForColor(getResources().getColor(R.color.orange)));
        }
        else {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.color_primary, R.color.orange);
        }
        //set on refresh listener
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture reloads through refreshLayout rather than calling
                // LoadContactUsData directly, so any stale error view and old rows are removed
                // first.
                refreshLayout();
            }
        });
        if(isGrayscale){
            mProgressView.setColor(Helper.getGreyVersionForColor(mProgressView.getColor()));
        }
        // The spinner stays visible until onDataReceived or onErrorOccurred hides it.
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.startAnimation();

        // only allow pull-to-refresh when the list is scrolled to the top
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh stays enabled only while the first visible child's top edge is
                // at or below the list top. After scrolling, a top of -35 disables it. An empty
                // list yields 0 and keeps it enabled.
                int topRowVerticalPosition =
                        (mListView == null || mListView.getChildCount() == 0) ?
                                0 : mListView.getChildAt(0).getTop();
                mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

            }
        });

        // Loading starts here, once the views it depends on have been found and the listeners set.
        LoadContactUsData();
    }


    /**
     * Any error view from a previous failure is removed so it does not stay over the list. The
     * contact list is cleared in place and the adapter is notified, so the old rows disappear
     * while the new request runs.
     */
    private void refreshLayout() {
        RelativeLayout errorLayout = (RelativeLayout)rootLayout.findViewById(R.id.error_layout);
        if(errorLayout != null)
            rootLayout.removeView(errorLayout);
        if(contactList != null)
            contactList.getContactUsList().clear();
        if(mListAdapter != null)
            mListAdapter.notifyDataSetChanged();
        LoadContactUsData();
    }


    private void LoadContactUsData(){
        // The request carries the APPLICATION_ID parameter, the user's access token and a language
        // taken from the CURRENT_LANGUAGE preference. The language string is compared against the
        // Languages enum names.
        BusinessRequestParams pack = new BusinessRequestParams();
        pack.add(Values.ParametersKeys.APPLICATION_ID,"2", true);
        BusinessRequest request = new BusinessRequest(BusinessServices.GET_CONTACT_US, pack);

        request.setAccessToken(ae.gov.jalbenex.salama.helpers.Helper.getAccessToken(mActivity));

        if(ae.gov.jalbenex.salama.helpers.Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.Arabic.name()))
            dataManager = new BusinessProvider(request, this, Languages.Arabic);
        else if(ae.gov.jalbenex.salama.helpers.Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.English.name()))
            dataManager = new BusinessProvider(request, this, Languages.English);
        // Each call builds a new request and provider, so every refresh issues a fresh fetch whose
        // answer comes back through onDataReceived or onErrorOccurred.
        dataManager.execute();

    }

    @Override
    protected void populateControls()
    {

    }

    /**
     * Builds GetInTouchEntity objects from the parallel arrays, one per title, into a new mList.
     */
    private void populateData(){
        mList = new ArrayList<GetInTouchEntity>();
        for(int i=0; i<title.length; i++)
        {
            GetInTouchEntity contact = new GetInTouchEntity();
            contact.setId(contactIds[i]);
            contact.setTitle(title[i]);
            contact.setValue(values[i]);
            contact.setContactType(contactType[i]);
            contact.setImage(contactImage[i]);

            mList.add(contact);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_get_in_touch;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view)
    {

    }

    @Override
    public void reloadFragment(Bundle args)
    {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        try {
            // position indexes the list received from the service, and its contact type id picks
            // the action.
            switch (contactList.getContactUsList().get(position).getContactTypeId()) {
                case 1:
                    // ACTION_CALL places the call directly with the stored number, for example
                    // tel: followed by the entry's value, instead of only opening the dialer.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + contactList.getContactUsList().get(position).getValue()));
                    startActivity(callIntent);
                    break;
                case 2:
                    String url = contactList.getContactUsList().get(position).getValue();
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                    break;
                case 3:
                    // Uri.fromParts builds a mailto URI from the address, and the chooser lets the
                    // user pick which mail app handles ACTION_SENDTO.
                    startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts(
                                    "mailto",contactList.getContactUsList().get(position).getValue(), null)),
                            "Send email..."));
                    break;
                case 4:
                    openWebBrowser(contactList.getContactUsList().get(position).getValue());
                    break;
                case 5:
                    openWebBrowser(contactList.getContactUsList().get(position).getValue());
                    break;
            }
        }catch(Exception ex){}
    }

    private void openWebBrowser(String url){
         if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    @Override
    public void onStart(BusinessRequest request) {

    }

    @Override
    public void onErrorOccurred(BusinessRequest request, String messageKey) {
        // The spinner and the refresh indicator are stopped before the error view is shown,
        // whether the failure came from the first load or a pull-to-refresh.
        mProgressView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        super.showErrorView(messageKey, rootLayout);
    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int percentage) {

    }

    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity result) {
        // Both progress indicators are stopped first, even when the result is null or carries
        // errors.
        mProgressView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        if(result != null){
            contactList = (ContactUsListBE)result;
            // The adapter is only built when the entity reports no errors. The fragment must also
            // still be attached (getActivity non-null and isAdded), because the response can
            // arrive after the user has left the screen.
            if(contactList.getEntityErrors().size() == 0){
                if(getActivity() != null && isAdded()) {
                    // Arabic slides rows in from the right and English from the left.
                    // setAbsListView gives the animation adapter the list it animates against,
                    // before it is set as the list's adapter.
                    if(ae.gov.jalbenex.salama.helpers.Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.Arabic.name())){
                        mListAdapter = new GetInTouchAdapter(getActivity(), contactList.getContactUsList());
                        SwingRightInAnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(mListAdapter);
                        animationAdapter.setAbsListView(mListView);
                        mListView.setAdapter(animationAdapter);
                    }else if(ae.gov.jalbenex.salama.helpers.Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.English.name())){
                        mListAdapter = new GetInTouchAdapter(getActivity(), contactList.getContactUsList());
                        SwingLeftInAnimationAdapter animationAdapter = new SwingLeftInAnimationAdapter(mListAdapter);
                        animationAdapter.setAbsListView(mListView);
                        mListView.setAdapter(animationAdapter);
                    }
                }
            }
        }
    }
}
