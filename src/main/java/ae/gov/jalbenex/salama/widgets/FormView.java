/*
 * Builds a vertical form at runtime from a Form description. Each PAIR item becomes a horizontal
 * label/value row followed by a separator, and each BUTTON item becomes a full-width button. Each
 * row carries its FormItem as its view tag, and its value view uses the fixed id form_spinner or
 * value; gatherFormData, onDataLoaded and updateData walk the direct children, match rows by that
 * tag and find the value view by id. For Arabic, the label/value order is swapped and an Arabic
 * typeface is applied.
 */
package ae.gov.jalbenex.salama.widgets;

import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.g2g.Form;
import ae.gov.jalbenex.salama.g2g.FormItem;
import ae.gov.jalbenex.salama.g2g.KeyValuePair;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class FormView extends LinearLayout {

    Form mForm;
    /**
     * The same map is reused on every button press. Entries are overwritten per tag but never
     * removed, so a value gathered earlier stays in the map if that item is skipped on a later
     * gather.
     */
    HashMap<String, String> formData = new HashMap<>();

    public FormView(Context context, Form form) {
        super(context);

        mForm = form;
        configureLinearLayout();
        createFormFields();
    }

    private void configureLinearLayout() {
        setOrientation(VERTICAL);
    }

    /**
     * Rows are added in the order returned by getFormItems, and an item of any other row type adds
     * nothing.
     */
    private void createFormFields() {

        for (final FormItem formItem : mForm.getFormItems()) {

            if (formItem.getRowType().equals(Form.RowType.PAIR)) {
                createLabelValueRow(formItem);
            } else if (formItem.getRowType().equals(Form.RowType.BUTTON)) {
                createButtonRow(formItem);
            }
        }

    }

    private void createButtonRow(final FormItem form) {

        Button button = new Button(getContext());
        button.setText(form.getLabel());
        button.setGravity(Gravity.CENTER);
        button.setTextColor(getResources().getColor(R.color.color_text_color_blue));
        button.setBackground(null);
        button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The check runs after the button is configured but before addView, so a button without a
        // callback throws and is never added to the layout.
        if (form.getFormDataCallback() == null) {
            throw new IllegalArgumentException("A callback should be assigned to a button");
        }

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gatherFormData(form.getFormDataCallback());
            }
        });

        if (mForm.getSelectedLanguage().equals(Languages.Arabic)) {
            button.setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-55Roman.ttf"));
        }

        addView(button);

    }

    /**
     * Only direct children tagged with a FormItem are read, so separators and buttons, which carry
     * no tag, are skipped.
     */
    private void gatherFormData(Form.GetFormDataCallback formDataCallback) {

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() != null && child.getTag() instanceof FormItem) {
                FormItem form = (FormItem) child.getTag();
                if (form.getRowType().equals(Form.RowType.PAIR)) {
                    if (form.getViewType().equals(Form.ViewType.SPINNER)) {

                        Spinner spinner = (Spinner) child.findViewById(R.id.form_spinner);
                        // The selected item is cast to KeyValuePair, and only its key is stored
                        // under the item's tag.
                        KeyValuePair selectedValue = (KeyValuePair) spinner.getSelectedItem();

                        formData.put(form.getTag(), selectedValue.getKey());

                    } else if (form.getViewType().equals(Form.ViewType.EDITTEXT)) {
                        EditText editText = (EditText) child.findViewById(R.id.value);
                        formData.put(form.getTag(), editText.getText().toString());
                    } else if (form.getViewType().equals(Form.ViewType.TEXTVIEW)) {
                        TextView textView = (TextView) child.findViewById(R.id.value);
                        // updateData stores the chosen KeyValuePair as this TextView's tag. Until
                        // that happens the tag is null and the field is left out of formData.
                        KeyValuePair data = (KeyValuePair) textView.getTag();
                        if (data != null) {
                            formData.put(form.getTag(), data.getKey());
                        }
                    }
                }
            }
        }
        // The callback receives the shared formData instance, not a copy.
        formDataCallback.onDataGathered(formData);
    }

    /**
     * The label and the value each take weight 5 of the row's weight sum of 10, so they split the
     * row width evenly.
     */
    private void createLabelValueRow(FormItem form) {

        LinearLayout row = new LinearLayout(getContext());
        row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        row.setWeightSum(10);
        row.setOrientation(HORIZONTAL);

        TextView fieldLabel = new TextView(getContext());
        // The 20 px padding goes on the right for Arabic and on the left otherwise. In both cases
        // this is the outer edge of the label once the order is swapped below.
        if(mForm.getSelectedLanguage().equals(Languages.Arabic)){
            fieldLabel.setPadding(0,0,20,0);
        }else{
            fieldLabel.setPadding(20,0,0,0);
        }
        fieldLabel.setText(form.getLabel());
        fieldLabel.setTextColor(getResources().getColor(R.color.value_grey));


        LinearLayout.LayoutParams fieldLabelParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        fieldLabelParams.weight = 5;
        fieldLabelParams.setMargins(10, 10, 10, 10);
        fieldLabel.setLayoutParams(fieldLabelParams);

        // Stays null when the view type is none of the three handled types.
        View fieldValue = null;

        if (form.getViewType().equals(Form.ViewType.EDITTEXT)) {
            fieldValue = createEditTextField(form);
        } else if (form.getViewType().equals(Form.ViewType.SPINNER)) {
           fieldValue = createSpinnerField(form);
        }else if(form.getViewType().equals(Form.ViewType.TEXTVIEW)){
            fieldValue = createTextViewField(form);
        }

        // Without this tag, none of the lookup loops below can find the row.
        row.setTag(form);
        // In Arabic the value view is added first, so it sits to the left of the label in the
        // horizontal row.
        if (mForm.getSelectedLanguage().equals(Languages.Arabic)) {
            changeTypeFace(fieldLabel);
            changeTypeFace(fieldValue);
            row.addView(fieldValue);
            row.addView(fieldLabel);
        } else {
            row.addView(fieldLabel);
            row.addView(fieldValue);
        }

        View seperator = new View(getContext());
        // Builds a full-width bar 6 px tall with 3 px side margins. It is added as its own
        // untagged child after the row.
        LinearLayout.LayoutParams seperatorParams = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, 6);
        seperatorParams.setMargins(3, 0, 3, 0);
        seperator.setLayoutParams(seperatorParams);
        seperator.setBackgroundColor(getResources().getColor(R.color.color_home_screen_bg));

        // When the FormItem carries a listener, it is set on the whole row and not only on the
        // value view.
        if(form.getOnClickListener() != null){
            row.setOnClickListener(form.getOnClickListener());
        }

        addView(row);
        addView(seperator);
    }

    /**
     * EditText is a subclass of TextView, so the first check already covers it. A Spinner or a
     * null view is left unchanged.
     */
    private void changeTypeFace(View view) {
        if (view instanceof TextView || view instanceof EditText) {
            ((TextView) view).setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-55Roman.ttf"));
        }
    }

    /**
     * The spinner is created empty and gets its entries later through onDataLoaded for the
     * matching tag. Its id lets the gather and fill loops find it inside the row.
     */
    private View createSpinnerField(FormItem form) {
        Spinner fieldValue = new Spinner(getContext());
        fieldValue.setId(R.id.form_spinner);
        LinearLayout.LayoutParams fieldValueParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        fieldValueParams.weight = 5;
        fieldValueParams.setMargins(10, 10, 10, 10);
        fieldValue.setLayoutParams(fieldValueParams);
        return fieldValue;
    }

    private View createEditTextField(FormItem form) {

        EditText fieldValue = new EditText(getContext());
        fieldValue.setId(R.id.value);
        fieldValue.setHint(form.getHint());
        fieldValue.setSingleLine();
        fieldValue.setTextColor(getResources().getColor(R.color.value_grey));
        fieldValue.setHintTextColor(getResources().getColor(R.color.value_grey));
        fieldValue.setBackground(getResources().getDrawable(android.R.color.transparent));
        LinearLayout.LayoutParams fieldValueParams = new LinearLayout.LayoutParams( 0, LayoutParams.WRAP_CONTENT);
        fieldValueParams.weight = 5;
        fieldValueParams.setMargins(10, 10, 10, 10);
        fieldValue.setLayoutParams(fieldValueParams);

        // Only NUMERIC changes the keyboard. A null or other input type keeps the EditText
        // default.
        if(form.getInputType() != null){
            if(form.getInputType().equals(Form.InputType.NUMERIC)){
                fieldValue.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }

        return fieldValue;
    }

    /**
     * A read-only field whose text and tag are set by updateData. Its hint shows until then.
     */
    private View createTextViewField(FormItem form) {
        TextView fieldValue = new TextView(getContext());
        fieldValue.setId(R.id.value);
        fieldValue.setHint(form.getHint());
        fieldValue.setSingleLine();
        fieldValue.setTextColor(getResources().getColor(R.color.value_grey));
        fieldValue.setHintTextColor(getResources().getColor(R.color.value_grey));
        fieldValue.setBackground(getResources().getDrawable(android.R.color.transparent));
        LinearLayout.LayoutParams fieldValueParams = new LinearLayout.LayoutParams( 0, LayoutParams.WRAP_CONTENT);
        fieldValueParams.weight = 5;
        fieldValueParams.setMargins(10, 10, 10, 10);
        fieldValue.setLayoutParams(fieldValueParams);
        fieldValue.setPadding(20,20,20,20);

        return fieldValue;
    }

    /**
     * Fills the spinner of every row whose FormItem tag equals the given tag. A matching row
     * without a spinner is skipped by the null check.
     */
    public void onDataLoaded(String tag, List<KeyValuePair> data){

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() != null && child.getTag() instanceof FormItem) {
                FormItem form = (FormItem) child.getTag();

                if(form.getTag().equals(tag)){

                    Spinner spinner = (Spinner)child.findViewById(R.id.form_spinner);

                    if (spinner != null) {
                        Helper.fillSpinner(getContext(), spinner, R.layout.spinner_item, data);
                    }
                }
            }
        }

    }

    /**
     * Shows the pair's value as the text and keeps the whole pair as the view tag. gatherFormData
     * later submits that pair's key. An EditText row with the same tag also matches, because it
     * uses the same value id.
     */
    public void updateData(String tag, KeyValuePair data) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() != null && child.getTag() instanceof FormItem) {
                FormItem form = (FormItem) child.getTag();

                if(form.getTag().equals(tag)){

                    TextView value = (TextView) child.findViewById(R.id.value);
                    if (value != null) {
                        value.setText(data.getValue());
                        value.setTag(data);
                    }
                }
            }
        }
    }
}
