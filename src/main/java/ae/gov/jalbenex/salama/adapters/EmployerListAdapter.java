/*
 * Fills the rows of a list of owners with a name, nationality and photo. The list is kept only in
 * this adapter, so the count and the row data come from employerList rather than from
 * ArrayAdapter's own store. A new row is inflated in the Arabic or English layout from the
 * language preference, and its views are stored once in an EmployerViewHolder tag. Every bind, new
 * or recycled, sets the texts and applies typefaces by style. It also loads the photo through the
 * shared image loader and alternates the background colour.
 */
package ae.gov.jalbenex.salama.adapters;

import ae.gov.jalbenex.molservices.Entities.DataEntities.Owner;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;
import ae.gov.jalbenex.salama.widgets.CircleImageView;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EmployerListAdapter extends ArrayAdapter<Owner> {

    Context context;
    List<Owner> employerList;
    LayoutInflater inflater;
    private DisplayImageOptions mOptions;
    boolean[] animationStates;
    /**
     * The list is not given to ArrayAdapter, so the superclass store stays empty and getItem would
     * not find these owners; getCount and getView read employerList directly.
     */
    public EmployerListAdapter(Context context, int resource,List<Owner> employerList) {
        super(context, resource);
        this.context = context;
        this.employerList = employerList;
        // The avatar shows while the photo loads and when it fails; EXIF orientation in the image
        // is honoured.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_avatar)
                .showImageOnFail(R.drawable.user_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        // A new row looks its views up once into the holder; a recycled row takes the holder from
        // its tag.
        if (rowView == null) {
            viewHolder = new EmployerViewHolder();



            if(Helper.getPreferenceByKey("CURRENT_LANGUAGE",context).equals(Languages.Arabic.name())){
                rowView= inflater.inflate(R.layout.row_employer_list_ar, parent, false);
            }else if(Helper.getPreferenceByKey("CURRENT_LANGUAGE",context).equals(Languages.English.name())){
                rowView= inflater.inflate(R.layout.row_employer_list, parent, false);
            }
            viewHolder.setEmployerName((TextView) rowView.findViewById(R.id.employer_value));
            viewHolder.setEmployerImage((CircleImageView) rowView.findViewById(R.id.employer_image));
            viewHolder.setEmployerNationality((TextView) rowView.findViewById(R.id.employer_nationality_value));
            viewHolder.setEmployerNationalityText((TextView) rowView.findViewById(R.id.employer_nationality_text));
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (EmployerViewHolder) convertView.getTag();

        }

        viewHolder.getEmployerName().setText(employerList.get(position).getName());
        viewHolder.getEmployerNationality().setText(employerList.get(position).getNationality());
        // Applied on every bind so recycled rows get the same faces as new ones.
        setTypeFace(viewHolder.getEmployerName());
        setTypeFace(viewHolder.getEmployerNationality());
        setTypeFace(viewHolder.getEmployerNationalityText());
        // The shared ImageLoader is not initialised here, so it must already be initialised before
        // rows are bound; the photo's content string is the image URI.
        ImageLoader.getInstance().displayImage(employerList.get(position).getPhoto().getContent(), viewHolder.getEmployerImage(), mOptions);

        // The reverse of EmployeesListAdapter: position 0 is white, position 1 gets the home
        // background, position 2 is white again.
        if(position%2 != 0) {
            rowView.setBackgroundColor(context.getResources().getColor(R.color.color_home_screen_bg));
        }else {
            rowView.setBackgroundColor(context.getResources().getColor(R.color.color_white));
        }







        return rowView;
    }

    /**
     * Picks a font from the view's current style: bold gives the heavy face, normal the medium
     * face, italic the book face, and bold italic falls to medium.
     */
    protected void setTypeFace(TextView tv) {

        try {

            int style = tv.getTypeface().getStyle();

            if(style == Typeface.BOLD){
                tv.setTypeface(TypeFaces.get(context,"Avenir-Heavy.ttf"));
            }
            else if(style == Typeface.NORMAL){
                tv.setTypeface(TypeFaces.get(context, "Avenir-Medium.ttf"));
            }
            else if(style == Typeface.ITALIC){
                tv.setTypeface(TypeFaces.get(context, "Avenir-Book.ttf"));
            }
            else {

                tv.setTypeface(TypeFaces.get(context, "Avenir-Medium.ttf"));
            }
        } catch (NullPointerException e) { /* Ignore - raised when the view has no typeface set */ }
    }

    /**
     * Plain holder filled once when the row is inflated; the getters return the stored views
     * without any lookup.
     */
    class EmployerViewHolder {


        TextView employerName;
        TextView employerNationality;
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

        CircleImageView employerImage;
        
    }
}
