/*
 * Shows, in a title-less dialog-style activity, the employers registered under the establishment
 * code passed in the launching intent. onCreate sets up the title, close button and image options,
 * then sends a remote request with this activity as the client. When the data arrives,
 * onDataReceived stores the owners and loadList fills the list through EmployerAdapter, wrapped in
 * a swing-in animation. Rows and taps both index into the same mOwnerList. Only G2G users see a
 * next arrow on each row, and only they can tap through to the employer page.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.OwnerBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Owner;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;
import ae.gov.jalbenex.salama.widgets.CircleImageView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingRightInAnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EmployerListDialog extends Activity implements AdapterView.OnItemClickListener, BusinessClient {
    /**
     * Intent extra key for the establishment code. onCreate reads it back with getStringExtra, and
     * loadEmployersData sends it as the request parameter.
     */
    public static final String ESTABLISHENT_CODE = "ESTABLISHENT_CODE";

    ListView mEmployerList;

    ImageView closeBtn;
    TextView heading;

    /**
     * Owners from the last received response. Both the adapter rows and onItemClick index into
     * this list, so a tapped position maps straight to an owner.
     */
    List<Owner> mOwnerList;
    EmployerAdapter mEmployerAdapter;
    OwnerBE mOwnerBe;
    /**
     * Built once in onCreate and shared by every row's photo load.
     */
    private DisplayImageOptions mOptions;

    /**
     * Created anew on each load, with the language that matches the CURRENT_LANGUAGE preference.
     */
    BusinessProvider dataManager;
    private String establishmentCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android does not accept window features once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employer_list_dialog);
        this.mEmployerList = (ListView) findViewById(R.id.employer_list);

        heading = (TextView) findViewById(R.id.dialog_title_tv);
        heading.setText(Helper.getStringForSelectedLanguage(R.string.employer_cap, this));
        setTypeFace(heading);

        closeBtn = (ImageView) findViewById(R.id.dialog_close_iv);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEmployerList.setScrollingCacheEnabled(false);

        establishmentCode = getIntent().getStringExtra(ESTABLISHENT_CODE);
        // Done before the request starts, so mOptions is ready when the first row is drawn after
        // the data comes back.
        initImageLoaderOptions();
        loadEmployersData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed by returning true, with no other action. All other items
        // fall through to the default handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the establishment-employers request from the establishment code and the stored access
     * token, then executes it. This activity is handed to the provider as its BusinessClient, so
     * the outcome comes back through onDataReceived or onErrorOccurred below.
     */
    private void loadEmployersData() {
        BusinessRequestParams pack = new BusinessRequestParams();
        pack.add(Values.ParametersKeys.ESTABLISHMENT_CODE, establishmentCode, true);

        BusinessRequest request = new BusinessRequest(BusinessServices.GET_ESTABLISHMENT_EMPLOYERS, pack);
        request.setAccessToken(Helper.getAccessToken(this));

        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.Arabic.name())) {

            dataManager = new BusinessProvider(request, this, Languages.Arabic);
        } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.English.name())) {

            dataManager = new BusinessProvider(request, this, Languages.English);
        }
        dataManager.execute();
    }

    private void initImageLoaderOptions() {
        // The bundled avatar shows while a photo loads and again if loading fails. Loaded images
        // are cached in memory and on disk, and their EXIF orientation is applied.
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_avatar)
                .showImageOnFail(R.drawable.user_avatar).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();
    }

    /**
     * Owner row adapter. getCount reads the list passed to the constructor rather than
     * ArrayAdapter's own storage, and each row shows the owner's name, nationality and photo.
     */
    private class EmployerAdapter extends ArrayAdapter<Owner> {
        Context context;
        List<Owner> employerList;
        LayoutInflater inflater;
        boolean[] animationStates;

        public EmployerAdapter(Context context, int resource, List<Owner> employerList) {
            super(context, resource);
            this.context = context;
            this.employerList = employerList;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            animationStates = new boolean[employerList.size()];
        }

        @Override
        public int getCount() {
            return employerList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            EmployerViewHolder viewHolder;

            // A new row is inflated from the layout for the current language, and its child views
            // are cached in a holder stored as the row tag. A recycled row reuses that holder and
            // skips the view lookups.
            if (rowView == null) {
                viewHolder = new EmployerViewHolder();

                if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", context).equals(Languages.Arabic.name())) {
                    rowView = inflater.inflate(R.layout.row_employer_list_ar, parent, false);

                } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", context).equals(Languages.English.name())) {
                    rowView = inflater.inflate(R.layout.row_employer_list, parent, false);
                }

                viewHolder.setEmployerName((TextView) rowView.findViewById(R.id.employer_value));
                viewHolder.setEmployerImage((CircleImageView) rowView.findViewById(R.id.employer_image));
                viewHolder.setEmployerNationality((TextView) rowView.findViewById(R.id.employer_nationality_value));
                viewHolder.setEmployerNationalityText((TextView) rowView.findViewById(R.id.employer_nationality_text));
                viewHolder.setNextButton((ImageButton) rowView.findViewById(R.id.next_btn));

                rowView.setTag(viewHolder);
            } else {
                viewHolder = (EmployerViewHolder) convertView.getTag();
            }

            // Reset to GONE first, because a recycled row may still be VISIBLE from an earlier
            // bind. Only G2G users get the arrow, which matches onItemClick, where only they
            // navigate.
            viewHolder.getNextButton().setVisibility(View.GONE);
            if (Helper.getUserType(context).equals("G2G")) {
                viewHolder.getNextButton().setVisibility(View.VISIBLE);
            }

            viewHolder.getEmployerName().setText(employerList.get(position).getName());
            viewHolder.getEmployerNationality().setText(employerList.get(position).getNationality());

            setTypeFace(viewHolder.getEmployerName());
            setTypeFace(viewHolder.getEmployerNationality());
            setTypeFace(viewHolder.getEmployerNationalityText());

            // The photo's content string is the image source. While it loads, or if it fails, the
            // avatar from mOptions is shown.
            ImageLoader.getInstance().displayImage(employerList.get(position).getPhoto().getContent(), viewHolder.getEmployerImage(),
                    mOptions);

            // Alternating stripes: odd positions such as 1 and 3 get the home-screen colour, and
            // even ones such as 0 and 2 get white. Both branches set a colour, so a recycled row
            // never keeps its old stripe.
            if (position % 2 != 0) {
                rowView.setBackgroundColor(getResources().getColor(R.color.color_home_screen_bg));
            } else {
                rowView.setBackgroundColor(getResources().getColor(R.color.color_white));
            }
            return rowView;
        }


        /**
         * Holds the row's child views so that getView looks them up only once, when the row is
         * inflated.
         */
        class EmployerViewHolder {
            CircleImageView employerImage;
            TextView employerName;
            TextView employerNationality;
            ImageButton nextButton;
            TextView employerNationalityText;

            public TextView getEmployerNationalityText() {
                return employerNationalityText;
            }

            public void setEmployerNationalityText(TextView employerNationalityText) {
                this.employerNationalityText = employerNationalityText;
            }

            public TextView getEmployerName() {
                return employerName;
            }

            public void setEmployerName(TextView employerName) {
                this.employerName = employerName;
            }

            public CircleImageView getEmployerImage() {
                return employerImage;
            }

            public void setEmployerImage(CircleImageView employerImage) {
                this.employerImage = employerImage;
            }

            public TextView getEmployerNationality() {
                return employerNationality;
            }

            public void setEmployerNationality(TextView employerNationality) {
                this.employerNationality = employerNationality;
            }

            public ImageButton getNextButton() {
                return nextButton;
            }

            public void setNextButton(ImageButton nextButton) {
                this.nextButton = nextButton;
            }
        }
    }

    /**
     * Builds the adapter from mOwnerList, so mOwnerList must be set first. The adapter is wrapped
     * in a swing-in animation whose direction follows the language: from the right for Arabic,
     * from the left for English. The animation adapter gets the list view through setAbsListView
     * before it is installed.
     */
    private void loadList() {
        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.Arabic.name())) {

            mEmployerAdapter = new EmployerAdapter(this, R.layout.row_employer_list_ar, mOwnerList);
            SwingRightInAnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(mEmployerAdapter);
            animationAdapter.setAbsListView(mEmployerList);
            mEmployerList.setAdapter(animationAdapter);
            mEmployerList.setOnItemClickListener(this);

        } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.English.name())) {

            mEmployerAdapter = new EmployerAdapter(this, R.layout.row_employer_list, mOwnerList);
            SwingLeftInAnimationAdapter animationAdapter = new SwingLeftInAnimationAdapter(mEmployerAdapter);
            animationAdapter.setAbsListView(mEmployerList);
            mEmployerList.setAdapter(animationAdapter);

            mEmployerList.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap does nothing unless the user type is G2G. The person code of the owner at the
        // tapped position is passed on, and overridePendingTransition(0, 0) turns off the
        // transition animation.
        if (Helper.getUserType(this).equals("G2G")) {
            Intent intent = new Intent(EmployerListDialog.this, EmployerPageActivity.class);
            intent.putExtra(EmployerPageActivity.PERSON_CODE, mOwnerList.get(position).getPersonCode());

            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onStart(BusinessRequest request) {
    }

    @Override
    public void onErrorOccurred(BusinessRequest request, String messageKey) {
        // The same generic message is shown whatever messageKey holds.
        Toast.makeText(this, getString(R.string.web_service_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int percentage) {
    }

    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity result) {
        // The result is cast to OwnerBE. A null result leaves the list as it was; otherwise the
        // owners are stored before loadList reads them.
        mOwnerBe = (OwnerBE) result;

        if (mOwnerBe != null) {
            mOwnerList = mOwnerBe.getOwners();
            loadList();
        }

    }

    /**
     * Replaces the view's font with an Avenir face chosen by its current style: bold becomes
     * Heavy, normal becomes Medium, italic becomes Book, and any other style, such as bold-italic
     * (3), becomes Medium. A NullPointerException, for example when the view has no typeface, is
     * caught and the font is left as it was.
     */
    protected void setTypeFace(TextView tv) {

        try {

            int style = tv.getTypeface().getStyle();

            if (style == Typeface.BOLD) {

                tv.setTypeface(TypeFaces.get(this, "Avenir-Heavy.ttf"));
            } else if (style == Typeface.NORMAL) {

                tv.setTypeface(TypeFaces.get(this, "Avenir-Medium.ttf"));
            } else if (style == Typeface.ITALIC) {

                tv.setTypeface(TypeFaces.get(this, "Avenir-Book.ttf"));
            } else {

                tv.setTypeface(TypeFaces.get(this, "Avenir-Medium.ttf"));
            }

        } catch (NullPointerException e) {
        }

    }

}
