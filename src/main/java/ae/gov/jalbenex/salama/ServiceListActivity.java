/*
 * Lists the services an employer can request, grouped under expandable headers, and routes a
 * tapped service to the next screen. Creating the controls reads the screen mode and an optional
 * establishment from the launching intent, then fires the GET_EMPLOYER_SERVICE_LIST request. Its
 * result comes back through onDataReceived to populateScreen, which attaches group icons and
 * builds the inner ExpandableListAdapter. A child click then picks the next activity: the
 * establishment list when no establishment was passed in, otherwise a screen chosen by service
 * code. The adapter keeps a full copy of the groups next to the displayed list, so filterData can
 * narrow the list and restore it.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EstablishmentBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.ServiceListBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Establishment;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Service;
import ae.gov.jalbenex.molservices.Entities.DataEntities.ServicesGroup;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.constants.Lookups;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceListActivity extends ToolbarActivity implements BusinessClient {

    /**
     * Intent key for the screen mode, read in initializeControls; when it is absent the mode
     * defaults to -1.
     */
    public static final String ARG_SCREEN_MODE = "SCREEN_MODE";
    /**
     * Intent key for the optional Establishment. It is read in on create and forwarded unchanged
     * to the next screen.
     */
    public static final String ESTABLISHMENT_ARG = "ESTABLISHMENT_ARG";

    private EstablishmentBE mCurrentUserBE;
    /**
     * Last tapped service, set in the child click handler before navigation so invokeServicePage
     * can attach it.
     */
    Service mSelectedService;
    private Establishment mEstablishment;
    LinearLayout mRootLayout;


    ImageButton backButton;
    CircularProgressView mProgressView;
    ExpandableListView mServiceList;
    ExpandableListAdapter mServiceListAdapter;

    int mCurrentMode;
    Button applyBtn;
    WebView mWebView;

    List<ServicesGroup> mServiceGroups;

    /**
     * A tap on this service code opens the service page, and from the establishment list it uses
     * screen mode 4 instead of 3.
     */
    public static final int ACCEDINTS_REPORTS_SERVICE_CODE = 210;
    /**
     * When an establishment is already known, a tap on this service code opens the employees list
     * instead of the service page.
     */
    public static final int NEW_INJURY_SERVICE_CODE = 215;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before calling super.onCreate, so the flag already holds false while the inherited
        // creation logic runs.
        this.drawPager = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.empty;
    }

    @Override
    protected int getLayoutResourceId() {

        // Chooses the right-to-left layout only when the stored language equals the Arabic enum
        // name. Any other stored value falls through to the default layout.
        String currentLanguage = Helper.getPreferenceByKey("CURRENT_LANGUAGE", this);

        if (currentLanguage.equals(Languages.Arabic.name())) {
            return R.layout.services_list_activity_ar;
        } else {
            return R.layout.services_list_activity;
        }
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();
        mProgressView = (CircularProgressView) findViewById(R.id.progress_view);
        mServiceList = (ExpandableListView) findViewById(R.id.service_list);
        mRootLayout = (LinearLayout) findViewById(R.id.root_layout);
        backButton = (ImageButton) findViewById(R.id.back_btn);
        // Missing extras give -1 for the mode and null for the establishment. A null establishment
        // sends every child click to the establishment list.
        mCurrentMode = getIntent().getIntExtra(ARG_SCREEN_MODE, -1);

        mEstablishment = getIntent().getParcelableExtra(ESTABLISHMENT_ARG);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceListActivity.this.onBackPressed();
            }
        });

        // Runs last, after the progress view and list are found, because the response callbacks
        // touch both.
        callServiceListWs();
    }

    private void callServiceListWs() {

        BusinessRequestParams objParams = new BusinessRequestParams();
        BusinessRequest objBusiness = new BusinessRequest(BusinessServices.GET_EMPLOYER_SERVICE_LIST, objParams);
        // The request is marked with the extra value "1" for its parameter info;
        // loadEstablishmentList builds the same info without it.
        objBusiness.setxRequestParamInfo(Helper.constructRequestParamInfo(this, "1"));
        if ("LOGGED_IN_USER" != null)
            objBusiness.setAccessToken(Helper.getPreferenceByKey("ACCESS_TOKEN", this));

        // The response language follows the activity's current language, so the service and group
        // names come back already localised.
        BusinessProvider businessProvider = new BusinessProvider(objBusiness, this, Languages.valueOf(mCurrentLanguage));
        businessProvider.execute();
    }

    /**
     * Builds a GET_SEARCH_ESTABLISHMENTS request from four form fields, company name, code,
     * licence number and emirate. Each field is looked up by the enum key's string form. Its
     * result arrives through the same onDataReceived as the service list.
     */
    private void loadEstablishmentList(HashMap<String, String> formData) {

        BusinessRequestParams objParams = new BusinessRequestParams();
        objParams.add(Values.ParametersKeys.COMPANYNAME, formData.get(Values.ParametersKeys.COMPANYNAME.toString()), false);
        objParams.add(Values.ParametersKeys.COMPANYCODE, formData.get(Values.ParametersKeys.COMPANYCODE.toString()), false);
        objParams.add(Values.ParametersKeys.LICENSENUMBER, formData.get(Values.ParametersKeys.LICENSENUMBER.toString()), false);
        objParams.add(Values.ParametersKeys.EMIRATE, formData.get(Values.ParametersKeys.EMIRATE.toString()), false);

        BusinessRequest objBusiness = new BusinessRequest(BusinessServices.GET_SEARCH_ESTABLISHMENTS, objParams);
        objBusiness.setxRequestParamInfo(Helper.constructRequestParamInfo(this));
        objBusiness.setAccessToken(Helper.getPreferenceByKey("ACCESS_TOKEN", this));

        BusinessProvider businessProvider = new BusinessProvider(objBusiness, this, Languages.valueOf(mCurrentLanguage));
        businessProvider.execute();
    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected void populateScreen(BusinessEntity entity) {
        if (entity != null) {
            // Any non-null result is treated as a ServiceListBE. Groups are kept in mServiceGroups
            // and then copied by the adapter.
            ServiceListBE serviceListBE = (ServiceListBE) entity;
            mServiceGroups = serviceListBE.getServicesGroups();

            for (ServicesGroup serviceGroup : mServiceGroups) {
                // Icons are looked up by the group's entity id. Groups with no lookup entry get
                // the establishment card drawables, the selected variant for collapsed and the
                // plain one for expanded.
                Lookups.ServiceGroupIcon icons = Lookups.SERVICE_GROUP_ICON_LOOKUP.get(serviceGroup.getEntityId());
                if (icons != null) {
                    serviceGroup.setServiceImageResourceCollapse(icons.getResourceCollapsed());
                    serviceGroup.setServiceImageResourceExpand(icons.getRespourceExpanded());
                } else {
                    serviceGroup.setServiceImageResourceCollapse(R.drawable.establishment_card_selected);
                    serviceGroup.setServiceImageResourceExpand(R.drawable.establishment_card);
                }
            }
            // The adapter is built only after every group has its icons, because getGroupView
            // reads them on first draw.
            populateList();
        }
    }

    private void populateList() {

        // A new adapter and new listeners are installed on every call, so a repeated response
        // replaces the list rather than appending to it.
        mServiceListAdapter = new ExpandableListAdapter(this, mServiceGroups);
        mServiceList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                // Returning false lets the list handle expand and collapse itself.
                return false;
            }
        });

        mServiceList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Reads from the adapter's displayed list, not mServiceGroups, so the positions
                // still match what the user sees after filterData has narrowed it.
                Service service = mServiceListAdapter.getParentList().get(groupPosition).getServices().get(childPosition);

                if (service != null) {

                    mSelectedService = service;

                    // Without an establishment the user must pick one first, whatever the service.
                    // With one, code 215 opens the employees list, and 210 and all other codes
                    // open the service page.
                    if (mEstablishment == null) {
                        invokeEstablishmentList(service);
                    } else {

                        switch (service.getCode()) {
                            case ACCEDINTS_REPORTS_SERVICE_CODE:
                                invokeServicePage();
                                break;
                            case NEW_INJURY_SERVICE_CODE:
                                invokeEmployeesList();
                                break;
                            default:
                                invokeServicePage();
                                break;
                        }
                    }

                }

                // Returning true marks the click as handled, so the list does no default child
                // handling.
                return true;
            }
        });

        mServiceList.setAdapter(mServiceListAdapter);

    }

    private void invokeEmployeesList() {

        Intent intent = new Intent(this, EmployeesListActivity.class);
        // The literal key matches ARG_SCREEN_MODE, "SCREEN_MODE".
        intent.putExtra("SCREEN_MODE", EmployeesListActivity.NEW_REQUEST);
        intent.putExtra("ESTABLISHMENT_OBJECT", this.mEstablishment);
        startActivity(intent);
    }

    private void invokeServicePage() {

        Intent intent = new Intent(this, ServicePageActivity.class);
        intent.putExtra("SCREEN_MODE", 1);
        intent.putExtra("ESTABLISHMENT_ARG", mEstablishment);
        intent.putExtra("SERVICE_ARG", mSelectedService);
        startActivity(intent);
    }

    private void invokeEstablishmentList(Service service) {

        Intent intent = new Intent(this, EstablishmentListActivity.class);

        // Mode 3 is the default. A tap on code 210 gives mode 4, any other code keeps 3.
        int screenMode = 3;

        if (service.getCode() == ACCEDINTS_REPORTS_SERVICE_CODE) {
            screenMode = 4;
        }

        intent.putExtra("SCREEN_MODE", screenMode);
        intent.putExtra("DYNAMIC_REQUEST_ARG", true);
        intent.putExtra("SERVICE_ARG", service);
        // Only called when mEstablishment is null, so this extra carries null on this path.
        intent.putExtra(ESTABLISHMENT_ARG, mEstablishment);
        startActivity(intent);
    }

    @Override
    protected void loadData(BusinessRequestParams requestParams) {
    }

    @Override
    protected void populateObject() {

    }

    @Override
    public void onStart(BusinessRequest request) {

    }

    @Override
    public void onErrorOccurred(BusinessRequest request, String messageKey) {
        // Hides the spinner before showing the toast, so the screen does not keep spinning after a
        // failure.
        mProgressView.clearAnimation();
        mProgressView.setVisibility(View.GONE);
        Toast.makeText(this, getStringForSelectedLanguage(R.string.web_service_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int percentage) {

    }

    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity result) {
        mProgressView.clearAnimation();
        mProgressView.setVisibility(View.GONE);
        // A null result only stops the spinner and leaves any current list in place.
        if (result != null)
            populateScreen(result);
    }

    private void reloadScreen() {

    }

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        return null;
    }

    @Override
    protected View getLayoutContentView() {
        return findViewById(R.id.main_layout);
    }

    /**
     * Backs the expandable list, where groups are ServicesGroup entries and children are their
     * Service items. parentList is what is drawn and clicked, and originalList keeps the full set
     * that filterData rebuilds from.
     */
    public class ExpandableListAdapter extends BaseExpandableListAdapter {

        private Context context;
        private List<ServicesGroup> parentList;
        private List<ServicesGroup> originalList;
        /**
         * Sized to the initial group count in the constructor.
         */
        private boolean[] animationStates;

        public List<ServicesGroup> getParentList() {
            return parentList;
        }

        public void setParentList(List<ServicesGroup> parentList) {
            this.parentList = parentList;
        }

        public ExpandableListAdapter(Context context,
                                     List<ServicesGroup> parentList) {
            this.context = context;
            // Both lists are new ArrayLists, so clearing parentList in filterData leaves
            // originalList and the caller's list untouched. The ServicesGroup objects themselves
            // are shared among all three.
            this.parentList = new ArrayList();
            this.parentList.addAll(parentList);


            this.originalList = new ArrayList();
            this.originalList.addAll(parentList);
            animationStates = new boolean[this.parentList.size()];

        }

        /**
         * Matches case-insensitively on service names only, not on group names. For each original
         * group it keeps a new group holding just the matching services and drops groups with
         * none. For example, the query "Inj" keeps a group only if some service name contains
         * "inj". An empty query restores every original group.
         */
        public void filterData(String query) {

            query = query.toLowerCase();
            Log.d("MyListAdapter", String.valueOf(parentList.size()));
            parentList.clear();

            if (query.isEmpty()) {
                parentList.addAll(originalList);
            } else {


                for (ServicesGroup serviceGroup : originalList) {

                    List<Service> serviceList = serviceGroup.getServices();
                    ArrayList<Service> newList = new ArrayList<Service>();

                    for (Service service : serviceList) {
                        if (service.getName().toLowerCase().contains(query)) {
                            newList.add(service);
                        }
                    }
                    if (newList.size() > 0) {
                        ServicesGroup newServiceGroup = new ServicesGroup(newList, serviceGroup);
                        parentList.add(newServiceGroup);
                    }
                }


            }

            // Must come before the expand loop, so the list already knows the new group count when
            // groupPosition indexes are expanded.
            notifyDataSetChanged();
            if(parentList.size() > 0) {

                for (int i = 0; i < this.getGroupCount(); i++) {
                    mServiceList.expandGroup(i);
                }

                // For an empty query, every group is expanded and then collapsed, so restoring the
                // full list leaves all groups closed. A non-empty query leaves every matching
                // group open.
                if(query.isEmpty()){
                    for (int i = 0; i < this.getGroupCount(); i++) {
                        mServiceList.collapseGroup(i);
                    }
                }

            }

        }

        @Override
        public int getGroupCount() {
            // Follows the filtered list, so the count drops while a query hides groups.
            return parentList.size();
        }

        @Override
        public ServicesGroup getGroup(int groupPosition) {
            return parentList.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions, and positions shift when filterData rebuilds the list, hence
            // hasStableIds returns false.
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parentView) {

            final ServicesGroup group = getGroup(groupPosition);
            GroupViewHolder holder;

            // A recycled row reuses its holder from the tag, and a new row is inflated and gets
            // its views found once.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.service_list_group, null);
                holder = new GroupViewHolder();

                holder.expandBtn = (ImageView) convertView.findViewById(R.id.expand_btn);
                holder.collapseBtn = (ImageView) convertView.findViewById(R.id.collapse_btn);
                holder.groupTitle = (TextView) convertView.findViewById(R.id.service_name);
                holder.groupCaption = (TextView) convertView.findViewById(R.id.service_caption);
                holder.groupImage = (ImageView) convertView.findViewById(R.id.service_icon);
                convertView.setTag(holder);

            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            // Alternates the row background by position: even rows such as 0 and 2 use the home
            // screen colour, odd rows such as 1 and 3 use white.
            if (groupPosition % 2 != 0)
                convertView.setBackgroundColor(getResources().getColor(R.color.color_white));
            else
                convertView.setBackgroundColor(getResources().getColor(R.color.color_home_screen_bg));

            holder.groupTitle.setText(group.getName());
            holder.groupCaption.setText(group.getCaption());

            // A collapsed group shows collapseBtn and the collapse image, an expanded one shows
            // expandBtn and the expand image. When isGrayscale is set, the chosen drawable is
            // passed through Helper.toGrayscale instead of being set directly.
            if (!isExpanded) {
                holder.collapseBtn.setVisibility(View.VISIBLE);
                holder.expandBtn.setVisibility(View.GONE);

                if (isGrayscale) {
                    holder.groupImage.setImageDrawable(Helper.toGrayscale(ServiceListActivity.this,
                            getResources().getDrawable(group.getServiceImageResourceCollapse())));
                } else {
                    holder.groupImage.setImageResource(group.getServiceImageResourceCollapse());
                }

            } else {
                holder.collapseBtn.setVisibility(View.GONE);
                holder.expandBtn.setVisibility(View.VISIBLE);

                if (isGrayscale) {
                    holder.groupImage.setImageDrawable(Helper.toGrayscale(ServiceListActivity.this,
                            getResources().getDrawable(group.getServiceImageResourceExpand())));
                } else {
                    holder.groupImage.setImageResource(group.getServiceImageResourceExpand());
                }

            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // Reads the children of the displayed group, so after filtering only the matching
            // services are counted.
            List<Service> serviceChildren = parentList.get(groupPosition).getServices();
            return serviceChildren.size();

        }

        @Override
        public Service getChild(int groupPosition, int childPosition) {

            List<Service> serviceChildren = parentList.get(groupPosition).getServices();

            return serviceChildren.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {

            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {


            final Service child = getChild(groupPosition, childPosition);


            // Local holder type, so it is only visible inside getChildView; only label is filled
            // in.
            class HolderChild {
                TextView label = null;
                ImageView favourite = null;
            }

            HolderChild holder;

            if (convertView == null) {
                holder = new HolderChild();
                LayoutInflater infalInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.service_list_child, null);
                TextView txtListChild = (TextView) convertView.findViewById(R.id.service_name);
                holder.label = txtListChild;
                convertView.setTag(holder);
            }

            // The tag is read after the null branch, so new and recycled rows take the same path
            // to setting the label.
            HolderChild view = (HolderChild) convertView.getTag();

            view.label.setText(child.getName());

            return convertView;


        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Must return true, or the OnChildClickListener in populateList would never get child
            // taps.
            return true;
        }

        class Holder {
            TextView label = null;
            ImageView indicator = null;
        }

        /**
         * Caches the group row's views on the row's tag, so getGroupView skips findViewById for
         * recycled rows.
         */
        class GroupViewHolder {
            TextView groupTitle;
            ImageView collapseBtn;
            ImageView expandBtn;
            ImageView groupImage;
            TextView groupCaption;
        }

    }


}
