/*
 * Builds a scrollable-style profile details panel from a list of rows, each row a list of
 * ProfileDetailsEntity cells rendered as a separator, a button-like text, or a label with a value
 * and an optional image. The constructor reads the stored language, inflates the Arabic or default
 * layout, sets the heading and then builds every row into the content layout, so the context and
 * content fields exist before any row is made. Editable values sit in a ViewFlipper as child 0
 * (read-only TextView) and child 1 (hidden EditText). FlipViewToEditableView switches those
 * flippers to the EditText, and GetListOfEstablishmentProfileDetails copies the edits back, flips
 * them to the TextView again and returns the label and value pairs.
 */
package ae.gov.jalbenex.salama.widgets;

import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.entities.ProfileDetailsEntity;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.ArrayList;

public class ProfileDetailsView extends RelativeLayout {
	/**
	 * Tag passed to Helper.ShowExceptionsMessages when flipping or collecting fails.
	 */
	private static String viewTag = "Profile Detail View";

	private TextView mainHeading;
	private LinearLayout contentLayout;
	private ImageView saveNcloseBtn;
	LayoutInflater inflater;
	Context context;
	String mCurrentLanguage = Languages.English.name();

	public ProfileDetailsView(Context context, String headingText,
			ArrayList<ArrayList<ProfileDetailsEntity>> itemsList) {
		super(context);

		// Must be read before initViews, because initViews picks the heading typeface from this
		// field; the English default above is replaced by the stored preference.
		mCurrentLanguage = Helper.getPreferenceByKey(
				"CURRENT_LANGUAGE", context);
		initViews(context);
		setHeadingText(headingText);
		AddDetailItemsToLayout(itemsList);
	}

	private void initViews(Context context) {

		// The layout is chosen from the preference again rather than from mCurrentLanguage; both
		// come from the same key, so they agree unless the preference changes in between.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", context)
				.equals(Languages.Arabic.name()))
			inflater.inflate(R.layout.view_profile_details_ar, this);
		else
			inflater.inflate(R.layout.view_profile_details, this);
		// Stored for AddDetailItemsToLayout and the error handlers, which build views and show
		// messages with this field, so initViews has to run before them.
		this.context = context;
		mainHeading = (TextView) findViewById(R.id.heading_text);

		// font face depends on the current language
		if (mCurrentLanguage.equals(Languages.Arabic.name()))
			mainHeading.setTypeface(TypeFaces.get(getContext(),
					"FrutigerLTArabic-55Roman.ttf"));
		else if (mCurrentLanguage.equals(Languages.English.name()))
			mainHeading.setTypeface(TypeFaces.get(getContext(),
					"Avenir-Medium.ttf"));

		mainHeading.setTextColor(getResources().getColor(R.color.value_grey));

		saveNcloseBtn = (ImageView) findViewById(R.id.save_close_profile);

		contentLayout = (LinearLayout) findViewById(R.id.main_content_ll);
	}

	public void setHeadingText(String headingText) {
		mainHeading.setText(headingText);
	}

	public void setSaveAndCloseListner(View.OnClickListener listner) {
		saveNcloseBtn.setOnClickListener(listner);
	}

	// This method is used to add cell into the main view depending upon there
	// type
	public void AddDetailItemsToLayout(
			ArrayList<ArrayList<ProfileDetailsEntity>> itemsList) {
		// Plain setTextSize(float) takes scaled pixels, so cells scale with the user's font
		// setting.
		int textSize = 14;

		for (int i = 0; i < itemsList.size(); i++) {
			ArrayList<ProfileDetailsEntity> mItems = itemsList.get(i);

			// Create one row layout and add all type of cell which lie on to
			// one row.
			LinearLayout rowLayout = new LinearLayout(context);
			// Every row and every cell type reuses the same ids, so lookups by id only work when
			// scoped to one row, as the flip and collect methods do.
			rowLayout.setId(R.id.pd_row_ll);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			rowLayout.setPadding(
					getResources().getDimensionPixelSize(
							R.dimen.profile_row_left_margin),
					getResources().getDimensionPixelSize(
							R.dimen.cell_padding_top_bottom),
					0,
					getResources().getDimensionPixelSize(
							R.dimen.cell_padding_top_bottom));
			rowLayout.setWeightSum(1);
			// Baseline alignment is turned off so cells of different kinds line up by their top
			// edges instead of their text baselines.
			rowLayout.setBaselineAligned(false);

			LinearLayout.LayoutParams rowLayoutParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rowLayout.setLayoutParams(rowLayoutParam);

			for (int j = 0; j < mItems.size(); j++) {
				ProfileDetailsEntity mDetail = mItems.get(j);

				// check if cell is for separator then only separator view is
				// added otherwise other items are added.
				if (mDetail.isSeparatorAvailabel()) {
					// Padding is reset per cell, so in a mixed row the last separator or button
					// cell decides the row padding; label cells never change it. Separator rows
					// drop the left margin so the line spans the full width.
					rowLayout.setPadding(
							0,
							getResources().getDimensionPixelSize(
									R.dimen.cell_padding_top_bottom),
							0,
							getResources().getDimensionPixelSize(
									R.dimen.cell_padding_top_bottom));
					// adding seperator to the row.
					View vSeparatore = new View(context);
					vSeparatore.setBackgroundColor(mDetail.getSeparatorColor());
					LinearLayout.LayoutParams sepLayoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							mDetail.getSeparatorHeight());
					vSeparatore.setLayoutParams(sepLayoutParams);
					rowLayout.addView(vSeparatore);
				} else if (mDetail.isButton()){
					// set row Padding
					rowLayout.setPadding(
							getResources().getDimensionPixelSize(
									R.dimen.profile_row_left_margin),
							getResources().getDimensionPixelSize(
									R.dimen.cell_padding_top_bottom),
							getResources().getDimensionPixelSize(
									R.dimen.profile_row_left_margin),
							getResources().getDimensionPixelSize(
									R.dimen.cell_padding_top_bottom));

					LinearLayout.LayoutParams valueLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					TextView tvValue = new TextView(getContext());
					tvValue.setId(R.id.pd_value);
					tvValue.setPadding(
							getResources().getDimensionPixelSize(
									R.dimen.button_padding_left_right),
							getResources().getDimensionPixelSize(
									R.dimen.button_padding_top_bottom),
							getResources().getDimensionPixelSize(
									R.dimen.button_padding_left_right),
							getResources().getDimensionPixelSize(
									R.dimen.button_padding_top_bottom));
					tvValue.setText(mDetail.getValue());
					tvValue.setTextSize(textSize);
					tvValue.setTextColor(mDetail.getValueColor());
					tvValue.setLayoutParams(valueLayoutParams);
					tvValue.setBackgroundResource(mDetail.getButtonResource());
					// A gravity of 0 means the entity set none, so the TextView keeps its default
					// gravity.
					if (mDetail.getValueGravity() != 0)
						tvValue.setGravity(mDetail.getValueGravity());

					// The button branch builds no image block, so a clickable button always takes
					// the listener itself.
					if (mDetail.isClickable()) {
						tvValue.setOnClickListener(mDetail.getOnClickListener());
					}
					rowLayout.addView(tvValue);

				} else {

					// adding label to layout
					TextView tvLabel = new TextView(context);
					tvLabel.setId(R.id.pd_label);
					tvLabel.setText(mDetail.getLabel());
					tvLabel.setAllCaps(true);
					tvLabel.setTextSize(textSize);
					tvLabel.setTextColor(mDetail.getLabelColor());

					if (mCurrentLanguage.equals(Languages.Arabic.name()))
						tvLabel.setTypeface(TypeFaces.get(getContext(),
								"FrutigerLTArabic-45Light.ttf"));
					else if (mCurrentLanguage.equals(Languages.English.name()))
						tvLabel.setTypeface(TypeFaces.get(getContext(),
								"Avenir-Book.ttf"));

					// add layout params to the label and set configured padding
					// to label.
					LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(
							0, ViewGroup.LayoutParams.WRAP_CONTENT);
					labelLayoutParams.weight = mDetail.getLabelWeight();
					tvLabel.setLayoutParams(labelLayoutParams);

					if (mDetail.getLabelGravity() != 0)
						tvLabel.setGravity(mDetail.getLabelGravity());

					// Adding label to the row layout.
					rowLayout.addView(tvLabel);

					// add value layout to the main view.
					ViewFlipper vfValue = new ViewFlipper(context);
					vfValue.setId(R.id.pd_vf_value);

					// set layout parameter to the value layout and to the
					// ViewFlipper.
					LinearLayout.LayoutParams valueVFLayoutParams = new LinearLayout.LayoutParams(
							0, ViewGroup.LayoutParams.WRAP_CONTENT);
					valueVFLayoutParams.weight = mDetail.getValueWeight();
					vfValue.setLayoutParams(valueVFLayoutParams);

					LinearLayout.LayoutParams valueLayoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);

					TextView tvValue = new TextView(getContext());
					tvValue.setId(R.id.pd_value);
					tvValue.setText(mDetail.getValue());
					tvValue.setTextColor(mDetail.getValueColor());
					tvValue.setTextSize(textSize);

					if (mCurrentLanguage.equals(Languages.Arabic.name()))
						tvValue.setTypeface(TypeFaces.get(getContext(),
								"FrutigerLTArabic-45Light.ttf"));
					else if (mCurrentLanguage.equals(Languages.English.name()))
						tvValue.setTypeface(TypeFaces.get(getContext(),
								"Avenir-Book.ttf"));
					tvValue.setLayoutParams(valueLayoutParams);

					if (mDetail.getValueGravity() != 0)
						tvValue.setGravity(mDetail.getValueGravity());

					// When an image block exists, the listener goes on the image block instead of
					// the value text, so only one of them reacts to taps.
					if (!mDetail.isImageAvailable() && mDetail.isClickable()) {
						tvValue.setOnClickListener(mDetail.getOnClickListener());
					}
					vfValue.addView(tvValue);

					// The EditText is added second, making it child 1 of the flipper, which is the
					// index FlipViewToEditableView shows. It starts as GONE, so only the TextView
					// is visible at first.
					if (mDetail.isValueEditable()) {
						EditText etValue = new EditText(getContext());
						etValue.setId(R.id.pd_edit_value);
						etValue.setText(mDetail.getValue());
						etValue.setTextSize(textSize);
						etValue.setTextColor(mDetail.getValueColor());

						if (mCurrentLanguage.equals(Languages.Arabic.name()))
							etValue.setTypeface(TypeFaces.get(getContext(),
									"FrutigerLTArabic-45Light.ttf"));
						else if (mCurrentLanguage
								.equals(Languages.English.name()))
							etValue.setTypeface(TypeFaces.get(getContext(),
									"Avenir-Book.ttf"));
						etValue.setLayoutParams(valueLayoutParams);

						if (mDetail.getValueGravity() != 0)
							etValue.setGravity(mDetail.getValueGravity());

						etValue.setVisibility(View.GONE);
						vfValue.addView(etValue);
					}
					// With this off, the flipper skips GONE children when measuring, so the hidden
					// EditText does not add to the row's height.
					vfValue.setMeasureAllChildren(false);
					rowLayout.addView(vfValue);

					// adding Image to row layout.
					if (mDetail.isImageAvailable()) {
						LinearLayout imageLayout = new LinearLayout(context);
						imageLayout.setId(R.id.pd_image_ll);
						imageLayout.setOrientation(LinearLayout.HORIZONTAL);

						LinearLayout.LayoutParams imageLayoutParam = new LinearLayout.LayoutParams(
								0, ViewGroup.LayoutParams.WRAP_CONTENT);
						imageLayoutParam.weight = mDetail.getImageWeight();

						imageLayout.setGravity(mDetail.getImageGravity());
						imageLayout.setLayoutParams(imageLayoutParam);

						// Size and the margin below are raw pixels, not dp, so the icon looks
						// smaller on denser screens.
						LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
								80, 80);
						ImageView imageIcon = new ImageView(context);
						imageIcon.setId(R.id.pd_image);
						imageIcon.setImageResource(mDetail
								.getRowImageResource());
						imageIcon.setLayoutParams(imageParams);
						imageLayout.addView(imageIcon);

						LinearLayout.LayoutParams imageTextParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						imageTextParams.setMargins(5, 0, 0, 0);

						TextView imageText = new TextView(context);
						imageText.setId(R.id.pd_image_text);
						imageText.setText(mDetail.getImageText());
						imageText.setTextColor(mDetail.getImageTextColor());
						imageText.setLayoutParams(imageTextParams);
						imageLayout.addView(imageText);

						// The image block takes the entity's listener whether or not isClickable
						// is set.
						imageLayout.setOnClickListener(mDetail
								.getOnClickListener());
						rowLayout.addView(imageLayout);
					}
				}
			}
			contentLayout.addView(rowLayout);
		}
	}

	/**
	 * Flip the editable value views to their Edit text View.
	 */
	public void FlipViewToEditableView() {
		// Only rows whose flipper holds both the value TextView and the EditText are switched;
		// separator, button and non-editable rows are left alone. Any exception stops the loop and
		// is reported through Helper instead of being thrown.
		try {
			View rowItemView = null;
			ViewFlipper vf = null;
			for (int i = 0; i < contentLayout.getChildCount(); i++) {
				rowItemView = contentLayout.getChildAt(i);// gives the
															// row(linear
															// Layout)
				vf = (ViewFlipper) rowItemView.findViewById(R.id.pd_vf_value);// gives
																				// the
																				// ViewFlipper

				if (vf != null && vf.findViewById(R.id.pd_edit_value) != null
						&& vf.findViewById(R.id.pd_value) != null) {
					TextView view = (TextView) vf.findViewById(R.id.pd_value);
					EditText text = (EditText) vf
							.findViewById(R.id.pd_edit_value);

					// Index 1 is the EditText added in AddDetailItemsToLayout, and index 0 is the
					// TextView.
					vf.setDisplayedChild(1);

				}
			}
		} catch (Exception e) {
			Helper.ShowExceptionsMessages(context, viewTag, "Got Exception: "
					+ e.getMessage());
		}
	}

	/**
	 * Collect the data of profile and return it as a List.
	 * 
	 * @return ArrayList of ProfileDetailsEntity, or null on error.
	 */
	public ArrayList<ProfileDetailsEntity> GetListOfEstablishmentProfileDetails() {
		// Only editable rows produce an entry, so the list can be shorter than the number of rows
		// and is empty if no row is editable. The list holds only the label and the edited value;
		// other entity settings are not copied.
		ArrayList<ProfileDetailsEntity> itemsList = new ArrayList<ProfileDetailsEntity>();
		View rowItemView = null;
		ViewFlipper vf = null;
		try {
			for (int i = 0; i < contentLayout.getChildCount(); i++) {
				rowItemView = contentLayout.getChildAt(i);// gives the
															// row(linear
															// Layout)
				vf = (ViewFlipper) rowItemView.findViewById(R.id.pd_vf_value);// gives
																				// the
																				// ViewFlipper

				if (vf != null && vf.findViewById(R.id.pd_edit_value) != null
						&& rowItemView.findViewById(R.id.pd_label) != null
						&& vf.findViewById(R.id.pd_value) != null) {

					TextView tvLabel = (TextView) rowItemView
							.findViewById(R.id.pd_label);
					TextView tvValue = (TextView) vf
							.findViewById(R.id.pd_value);
					EditText etValue = (EditText) vf
							.findViewById(R.id.pd_edit_value);

					Toast.makeText(context, etValue.getText().toString(),
							Toast.LENGTH_SHORT).show();

					// Copying the edit into the TextView first means the read-only view shows the
					// new value once the flipper is set back to child 0.
					tvValue.setText(etValue.getText());

					ProfileDetailsEntity item = new ProfileDetailsEntity();
					// setAllCaps only changes how the label is drawn, so getText returns the label
					// text as the entity supplied it, not upper-cased.
					item.setLabel(tvLabel.getText().toString());
					item.setValue(etValue.getText().toString());
					itemsList.add(item);

					// Returns the row to its read-only view, so a later FlipViewToEditableView
					// call is needed before the user can edit again.
					vf.setDisplayedChild(0);

				}
			}
		} catch (Exception e) {
			Helper.ShowExceptionsMessages(context, viewTag, "Got Exception: "
					+ e.getMessage());
			// On failure the caller gets null, not a partial list, even though rows handled before
			// the exception were already updated and flipped back.
			itemsList = null;
		}
		return itemsList;
	}
}
