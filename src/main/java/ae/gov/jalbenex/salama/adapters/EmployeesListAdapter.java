/*
 * Fills the rows of a list of employees. A new row is inflated in the Arabic or English layout
 * chosen by the language preference and gets a lazily filled ViewHolder. Each bind sets an
 * alternating background, name, nationality, profession and injury count, and loads the photo
 * through the shared image loader. The mode given at construction styles the count badge: a filled
 * circle, a transparent circle, or hidden. When the helper reports grayscale mode, the badge, the
 * photo and the border colour are all turned grey. The border colour itself comes from the
 * employee's gender.
 */
package ae.gov.jalbenex.salama.adapters;

import ae.gov.jalbenex.molservices.Entities.DataEntities.Employee;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.widgets.CircleImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class EmployeesListAdapter extends ArrayAdapter<Employee> {
    /**
     * Values for the mode argument: 1 and 2 show the injury count badge in different styles, 3
     * hides it, and any other value skips all mode-specific setup.
     */
    public static final  int NEW_REQUEST =3;
    public static final  int Employer_Establishment_Employee=1;
    public static final  int Employer_Dashboard_Employee=2;
    Context context;
    LayoutInflater inflater;
    List<Employee> employeeList;
    ImageLoader imageLoader;
    int listMode=0;
    /**
     * Badge fill colour, used only when grayscale mode greys the dashboard badge; it stays 0 with
     * the three-argument constructor.
     */
    int injuryColor;


    DisplayImageOptions options;

    /**
     * The list is handed to ArrayAdapter as well, so getItem and getCount read the same entries.
     * ImageLoader is a process-wide singleton, and a later init on an already configured instance
     * keeps its first configuration. The options show the avatar drawable on failure and cache
     * images in memory and on disk.
     */
    public EmployeesListAdapter(Context context,List<Employee> empList,int mode){
        super(context, 0, empList);

        this.context=context;
        employeeList=empList;
        listMode=mode;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.user_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();


        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    /**
     * Same setup as the three-argument constructor, plus the badge colour the dashboard mode greys
     * in grayscale mode.
     */
    public EmployeesListAdapter(Context context,List<Employee> empList,int mode,int injuryColor){
        super(context, 0, empList);

        this.context=context;
        employeeList=empList;
        listMode=mode;
        this.injuryColor= injuryColor;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.user_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();


        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }


    @Override
    public int getCount() {
        return employeeList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Employee rowData = getItem(position);
        // Only new rows pick a layout from the language preference; a recycled row keeps its
        // layout and its ViewHolder tag. A language change therefore shows only in rows inflated
        // after it.
        if (convertView == null) {



            if(Helper.getPreferenceByKey("CURRENT_LANGUAGE",context).equals(Languages.Arabic.name())){
                convertView = inflater.inflate(R.layout.view_employee_list_cell_ar, null);
            }else if(Helper.getPreferenceByKey("CURRENT_LANGUAGE",context).equals(Languages.English.name())){
                convertView = inflater.inflate(R.layout.view_employee_list_cell, null);
            }

            // we'll set up the ViewHolder
            ViewHolder viewHolder = new ViewHolder(convertView);

            // store the holder with the view.
            convertView.setTag(viewHolder);

        }

        // Set on every bind because recycled rows carry the colour of their last position:
        // position 0 gets the home background, position 1 white, position 2 the home background
        // again.
        if(position%2 != 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_white));
        }else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_home_screen_bg));
        }

        // Get row view & UI elements
        ViewHolder holder = (ViewHolder) convertView.getTag();

        CircleImageView userImage =holder.getUserImage();
        TextView userName = holder.getUsername();
        TextView userNationality =holder.getUserNationality();
        TextView userInjuryLevel =holder.getUserInjuryLevel();
        TextView injuryCounts = holder.getInjuryCount();
        holder.getMoreDetailsImage();
        holder.getUserNationalityText();
        TextView injuryLevelText=holder.getUserInjuryLevelText();

        // Dashboard rows show the profession in grey under the profession label and a filled
        // circle badge. In grayscale mode the badge fill becomes the grey version of injuryColor.
        if(listMode == Employer_Dashboard_Employee) {
            injuryLevelText.setText(Helper.getStringForSelectedLanguage(R.string.profession,context));
            injuryCounts.setVisibility(View.VISIBLE);
                injuryCounts.setBackgroundResource(R.drawable.circle);


            userInjuryLevel.setText(rowData.getProfession());
            userInjuryLevel.setTextColor(context.getResources().getColor(R.color.value_grey));
            if(Helper.isGrayscale(context)){
                Drawable backgroundDrawable = injuryCounts.getBackground();
                if(backgroundDrawable !=null) {

                    // Only a GradientDrawable background can take a new fill colour; any other
                    // drawable keeps its colour.
                    if (backgroundDrawable instanceof GradientDrawable) {
                        context.getResources().getDrawable(R.drawable.circle);
                        GradientDrawable sourceColoredDrawable = (GradientDrawable) backgroundDrawable;
                        sourceColoredDrawable.setColor(Helper.getGreyVersionForColor(injuryColor));
                    }
                }
            }






        }
        else if(listMode == Employer_Establishment_Employee){
            // Establishment rows use a transparent circle with grey count text instead of a filled
            // badge.
            injuryLevelText.setText(Helper.getStringForSelectedLanguage(R.string.profession,context));
            injuryCounts.setVisibility(View.VISIBLE);
            injuryCounts.setBackgroundResource(R.drawable.transparent_circle);
            injuryCounts.setTextColor(context.getResources().getColor(R.color.value_grey));

            userInjuryLevel.setText(rowData.getProfession());
            userInjuryLevel.setTextColor(context.getResources().getColor(R.color.value_grey));

        }
        else if(listMode == NEW_REQUEST){
            injuryLevelText.setText(Helper.getStringForSelectedLanguage(R.string.profession,context));
            // New request rows hide the badge; the count is still written into it further down.
            injuryCounts.setVisibility(View.GONE);
            userInjuryLevel.setText(rowData.getProfession());
            userInjuryLevel.setTextColor(context.getResources().getColor(R.color.value_grey));


        }





        // The photo's content string is used as the image URI. In grayscale mode every outcome
        // converts the drawable currently in the view to grey, including failure, where the
        // options put the avatar there. The cast requires that drawable to be a BitmapDrawable.
        imageLoader.displayImage(rowData.getPhoto().getContent(), userImage, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                if(Helper.isGrayscale(context)) {
                    CircleImageView image = (CircleImageView) view;
                    image.setImageBitmap(Helper.toGrayscale(((BitmapDrawable) image.getDrawable()).getBitmap()));
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if(Helper.isGrayscale(context)) {
                    CircleImageView image = (CircleImageView) view;
                    image.setImageBitmap(Helper.toGrayscale(((BitmapDrawable) image.getDrawable()).getBitmap()));
                }

            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                if(Helper.isGrayscale(context)) {
                    CircleImageView image = (CircleImageView) view;
                    image.setImageBitmap(Helper.toGrayscale(((BitmapDrawable) image.getDrawable()).getBitmap()));
                }
            }
        });

        // Only the exact string Male gets the male border; any other value, including a different
        // letter case, gets the female border, and a null gender throws NullPointerException.
        if(rowData.getGender().equals("Male")) {

            userImage.setBorderColor(context.getResources().getColor(R.color.color_male_image_border_color));

        }else {

            userImage.setBorderColor(context.getResources().getColor(R.color.color_female_image_border_color));
        }
        // Runs after the gender choice so that it greys whichever border colour was just set.
        if(Helper.isGrayscale(context))
        {
            userImage.setBorderColor(Helper.getGreyVersionForColor(userImage.getBorderColor()));
        }


        // The count is turned into a String first, because setText with a bare int treats it as a
        // string resource id.
        injuryCounts.setText(""+rowData.getTotalInjuriesCount());
        userName.setText(rowData.getName());
        userNationality.setText(rowData.getNationality());


        return convertView;
    }

    /**
     * Children are found on first request and cached, so findViewById runs at most once per child
     * for each row view.
     */
    private class ViewHolder {

        private View mRow;
        private CircleImageView userImage = null;
        private TextView userName = null;
        private TextView userNationality =null;
        private TextView userNationalityText =null;

        private TextView userInjuryLevel =null;
        private TextView userInjuryLevelText =null;
        private ImageView moreDetailsImage = null;
        private TextView injuryCount = null;
        public ViewHolder(View row){
            mRow = row;
        }
        public CircleImageView getUserImage(){
            if(userImage == null){
                userImage = (CircleImageView) mRow.findViewById(R.id.user_image);
            }
            return userImage;
        }
        public TextView getUsername(){
            if(userName == null){
                userName = (TextView) mRow.findViewById(R.id.user_name);
            }
            return userName;
        }
        public TextView getInjuryCount()
        {
            if(injuryCount == null){
                injuryCount = (TextView) mRow.findViewById(R.id.counts);
            }
            return injuryCount;
        }
        public TextView getUserNationality(){
            if(userNationality == null){
                userNationality= (TextView) mRow.findViewById(R.id.user_nationality_value);
            }
            return userNationality;
        }
        public TextView getUserNationalityText(){
            if(userNationalityText == null){
                userNationalityText= (TextView) mRow.findViewById(R.id.user_nationality_text);
            }
            return userNationalityText;
        }

        public TextView getUserInjuryLevel(){
            if(userInjuryLevel == null){
                userInjuryLevel= (TextView) mRow.findViewById(R.id.user_injury_value);
            }
            return userInjuryLevel;
        }
        public TextView getUserInjuryLevelText(){
            if(userInjuryLevelText == null){
                userInjuryLevelText= (TextView) mRow.findViewById(R.id.user_injury_text);
            }
            return userInjuryLevelText;
        }
        public ImageView getMoreDetailsImage(){
            if(moreDetailsImage == null){
                moreDetailsImage = (ImageView) mRow.findViewById(R.id.more_details_image);
            }
            return moreDetailsImage;
        }
    }


}
