/*
 * Builds sample profile screens from hard-coded rows inside a toolbar activity. initializeControls
 * turns off drawPager, runs the base setup, finds the content_ll container and builds the employee
 * profile. Each create*Profile method builds a list of rows, where each inner list holds the cells
 * shown side by side. It passes that list with a heading string to a new ProfileDetailsView, gives
 * it an empty save-and-close listener and adds it to contentLayout. Every cell is made by
 * AddItemToEstablishmentProfile. The phone, email and website listeners read the tapped TextView's
 * text and launch the matching intent, and any failure is sent to Helper.ShowExceptionsMessages.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.entities.ProfileDetailsEntity;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.widgets.ProfileDetailsView;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileDetailsViewsTestActivity extends ToolbarActivity {
    /**
     * Tag passed to Helper.ShowExceptionsMessages by every catch block in this class, so all error
     * reports from this screen share one label.
     */
    private static String viewTag = "Profile Detail Activity";
    /**
     * Container that each create*Profile method appends its ProfileDetailsView to; it is set in
     * initializeControls and must be non-null before any of those methods runs.
     */
    LinearLayout contentLayout;
    /**
     * Holds the view built most recently; the edit and update listeners read this field when
     * clicked, not when created, so they act on whichever profile view was assigned last.
     */
    ProfileDetailsView profileView;
    /**
     * Shared by all three create*Profile methods; each one replaces it with a fresh listener whose
     * onClick does nothing.
     */
    private View.OnClickListener mSaveNCloseListner;

    @Override
    protected int getToolbarTitle() {
        return R.string.title_activity_view_test;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_views_test;
    }

    /**
     * Left empty because click handling is attached per cell through each ProfileDetailsEntity's
     * listener rather than here.
     */
    @Override
    protected void attachListeners() {

    }

    @Override
    protected void initializeControls() {
        // Cleared before super.initializeControls() so the flag is already false when the base
        // class runs its own setup.
        drawPager = false;
        super.initializeControls();
        // Looked up after the base setup and before createEmployeeProfile, which calls addView on
        // it.
        contentLayout = (LinearLayout) findViewById(R.id.content_ll);
        createEmployeeProfile();
    }

    public void createEmployeeProfile() {
        String headingText = getResources().getString(R.string.edit_profile);
        // The view is built straight from the row list, so the list must be complete at this
        // point; the heading comes from R.string.edit_profile.
        profileView = new ProfileDetailsView(this, headingText, getEmployeeProfileObjectList());
        mSaveNCloseListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        // Set before the view is added to the layout; clicking save-and-close currently runs the
        // empty onClick above.
        profileView.setSaveAndCloseListner(mSaveNCloseListner);
        contentLayout.addView(profileView);
    }

    /**
     * Returns seven rows in insertion order: passport, address, a separator, phone with an edit
     * icon, email, Twitter, and Facebook with an update button.
     */
    public ArrayList<ArrayList<ProfileDetailsEntity>> getEmployeeProfileObjectList() {
        ArrayList<ArrayList<ProfileDetailsEntity>> itemsList = new ArrayList<ArrayList<ProfileDetailsEntity>>();
        ArrayList<ProfileDetailsEntity> items = new ArrayList<ProfileDetailsEntity>();
        ProfileDetailsEntity personalCodeItem;
        // Despite their names, these floats go into the weight parameters of
        // AddItemToEstablishmentProfile; the ints 3 and 5 fill the gravity slots. For a row with
        // an image cell, 0.3 + 0.45 + 0.25 = 1.0 of the width.
        float labelGravity = 0.3f, valueGravity = 0.45f, imageGravity = 0.25f;
        // Read-only text row: label and value set, every image and separator argument zero or
        // empty, and the editable, clickable and listener arguments false, false, null.
        personalCodeItem = AddItemToEstablishmentProfile("Passport No.", getResources().getColor(R.color.color_text_dark_gray), 3, labelGravity, "A2232233", getResources().getColor(R.color.color_black), 3, valueGravity, "", 0, 0, 0, 0, false, false, false, null, 0, 0, false);
        items.add(personalCodeItem);
        itemsList.add(items);

        ArrayList<ProfileDetailsEntity> items1 = new ArrayList<ProfileDetailsEntity>();
        ProfileDetailsEntity labCardItem = AddItemToEstablishmentProfile("Address", getResources().getColor(R.color.color_text_dark_gray), 3, labelGravity, "Sample City, Example Road 1, Villa 1", getResources().getColor(R.color.color_black), 3, valueGravity, "", 0, 0, 0, 0, false, false, false, null, 0, 0, false);
        items1.add(labCardItem);
        itemsList.add(items1);

        /// separator
        ArrayList<ProfileDetailsEntity> items2 = new ArrayList<ProfileDetailsEntity>();
        // Separator row: only the last three arguments matter. Its height is
        // R.dimen.divider_height converted to pixels, its color is color_divider, and
        // isSeparatorAvailable is true; every text and weight argument is empty or zero.
        ProfileDetailsEntity separatorItem = AddItemToEstablishmentProfile("", 0, 0, 0.0f, "", 0, 0, 0, "", 0, 0, 0, 0, false, false, false, null, getResources().getDimensionPixelSize(R.dimen.divider_height), getResources().getColor(R.color.color_divider), true);
        items2.add(separatorItem);
        itemsList.add(items2);

        ArrayList<ProfileDetailsEntity> items3 = new ArrayList<ProfileDetailsEntity>();
        // The cast assumes the view passed to onClick is the TextView showing the number; its text
        // is dialled exactly as shown.
        View.OnClickListener telListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tvTel = (TextView) v;
                OpenCallerIntent(tvTel.getText().toString());
            }
        };
        // Editable and clickable, with the 0.45 value weight leaving room for the 0.25 edit icon
        // added to the same row.
        ProfileDetailsEntity telItem = AddItemToEstablishmentProfile("Tel", getResources().getColor(R.color.color_text_dark_gray), 3, labelGravity, "04 1222344", getResources().getColor(R.color.color_black), 3, valueGravity, "", 0, 0, 0, 0, false, true, true, telListner, 0, 0, false);
        View.OnClickListener editListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the whole profile view into edit mode, so every cell created with
                // isEditable true can then be changed.
                profileView.FlipViewToEditableView();
            }
        };
        // Icon-only cell: label and value are empty with zero weights, and it uses gravity 5,
        // weight 0.25 and the edit_profile_icon drawable. isImageAvailable and isClickable are
        // true so the icon responds to taps.
        ProfileDetailsEntity editItem = AddItemToEstablishmentProfile("", 0, 0, 0.0f, "", 0, 0, 0.0f, "", 0, 5, imageGravity, R.drawable.edit_profile_icon, true, false, true, editListner, 0, 0, false);
        items3.add(telItem);
        items3.add(editItem);
        itemsList.add(items3);

        ArrayList<ProfileDetailsEntity> items4 = new ArrayList<ProfileDetailsEntity>();
        // Same pattern as the phone listener: the tapped TextView's text becomes the mailto
        // address.
        View.OnClickListener emailListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView emailTv = (TextView) v;
                OpenEmailIntent(emailTv.getText().toString());
            }
        };
        ProfileDetailsEntity emailItem = AddItemToEstablishmentProfile("Email", getResources().getColor(R.color.color_text_dark_gray), 3, labelGravity, "test@mail.example", getResources().getColor(R.color.color_black), 3, valueGravity, "", 0, 0, 0, 0, false, true, true, emailListner, 0, 0, false);
        items4.add(emailItem);
        itemsList.add(items4);

        ArrayList<ProfileDetailsEntity> items5 = new ArrayList<ProfileDetailsEntity>();
        // Editable but not clickable, so it gets no listener; it can only change once the view is
        // flipped to edit mode.
        ProfileDetailsEntity twItem = AddItemToEstablishmentProfile("Twitter", getResources().getColor(R.color.color_text_dark_gray), 3, labelGravity, "owner.est.uae", getResources().getColor(R.color.color_black), 3, valueGravity, "", 0, 0, 0, 0, false, true, false, null, 0, 0, false);
        items5.add(twItem);
        itemsList.add(items5);

        ArrayList<ProfileDetailsEntity> items6 = new ArrayList<ProfileDetailsEntity>();
        ProfileDetailsEntity fbItem = AddItemToEstablishmentProfile("Facebook", getResources().getColor(R.color.color_text_dark_gray), 3, labelGravity, "owner.est.uae", getResources().getColor(R.color.color_black), 3, valueGravity, "", 0, 0, 0, 0, false, true, false, null, 0, 0, false);
        View.OnClickListener updateListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ProfileDetailsEntity> updateFileds = new ArrayList<ProfileDetailsEntity>();
                // Reads the details back from profileView at click time and checks the result for
                // null before going further.
                updateFileds = profileView.GetListOfEstablishmentProfileDetails();
                if (updateFileds != null) {
                }
            }
        };
        // Button-like cell: the image text "Update" in red, gravity 5, weight 0.25 and the call
        // drawable; it shares a row with the Facebook cell, whose 0.3 + 0.45 weights make up the
        // rest.
        ProfileDetailsEntity updateItem = AddItemToEstablishmentProfile("", 0, 0, 0.0f, "", 0, 0, 0, "Update", getResources().getColor(R.color.red), 5, imageGravity, R.drawable.call, true, false, true, updateListner, 0, 0, false);
        items6.add(fbItem);
        items6.add(updateItem);
        itemsList.add(items6);
        return itemsList;
    }

    /**
     * Same build steps as createEmployeeProfile, but it uses the employer rows and the
     * R.string.profile heading.
     */
    public void createEmployerProfile() {
        String headingText = getResources().getString(R.string.profile);
        profileView = new ProfileDetailsView(this, headingText, getEmployerProfileObjectList());
        mSaveNCloseListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        profileView.setSaveAndCloseListner(mSaveNCloseListner);
        contentLayout.addView(profileView);
    }

    /**
     * Returns eight single-cell rows; all are read-only, and only the last row, establishment,
     * responds to taps.
     */
    public ArrayList<ArrayList<ProfileDetailsEntity>> getEmployerProfileObjectList() {
        ArrayList<ArrayList<ProfileDetailsEntity>> itemsList = new ArrayList<ArrayList<ProfileDetailsEntity>>();
        ArrayList<ProfileDetailsEntity> items = new ArrayList<ProfileDetailsEntity>();
        ProfileDetailsEntity personalCodeItem;
        // Each row has one label and one value, so 0.4 + 0.6 = 1.0 fills the row.
        float labelGravity = 0.4f, valueGravity = 0.6f;
        personalCodeItem = AddItemToEstablishmentProfile("Personal Code", getResources().getColor(R.color.color_text_dark_gray), 3, labelGravity, "9754343576", getResources().getColor(R.color.color_black), 3, valueGravity, "", 0, 0, 0, 0, false, false, false, null, 0, 0, false);
        items.add(personalCodeItem);
        itemsList.add(items);

        ArrayList<ProfileDetailsEntity> items1 = new ArrayList<ProfileDetailsEntity>();
        ProfileDetailsEntity labCardItem = AddItemToEstablishmentProfile("Labour Card", getResources().getColor(R.color.color_text_dark_gray), 3, labelGravity, "12123333232", getResources().getColor(R.color.color_black), 3, valueGravity, "", 0, 0, 0, 0, false, false, false, null, 0, 0, false);
        items1.add(labCardItem);
        itemsList.add(items1);

        ArrayList<ProfileDetailsEntity> items2 = new ArrayList<ProfileDetailsEntity>();
        ProfileDetailsEntity profesionItem = AddItemToEstablishmentProfile("Profession", getResources().getColor(R.color.color_text_dark_gray), 3, labelGravity, "Software Engineer", getResources().getColor(R.color.color_black), 3, valueGravity, "", 0, 0, 0, 0, false, false, false, null, 0, 0, false);
        items2.add(profesionItem);
        itemsList.add(items2);

        ArrayList<ProfileDetailsEntity> items3 = new ArrayList<ProfileDetailsEntity>();
        ProfileDetailsEntity nationalityItem = AddItemToEstablishmentProfile("Nationality", getResources().getColor(R.color.color_text_dark_gray), 3, labelGravity, "American", getResources().getColor(R.color.color_black), 3, valueGravity, "", 0, 0, 0, 0, false, false, false, null, 0, 0, false);
        items3.add(nationalityItem);
        itemsList.add(items3);

        ArrayList<ProfileDetailsEntity> items4 = new ArrayList<ProfileDetailsEntity>();
        ProfileDetailsEntity passportItem = AddItemToEstablishmentProfile("Passport", getResources().getColor(R.color.color_text_dark_gray), 3, labelGravity, "A123456789", getResources().getColor(R.color.color_black), 3, valueGravity, "", 0, 0, 0, 0, false, false, false, null, 0, 0, false);
        items4.add(passportItem);
        itemsList.add(items4);

        ArrayList<ProfileDetailsEntity> items5 = new ArrayList<ProfileDetailsEntity>();
        ProfileDetailsEntity issuedItem = AddItemToEstablishmentProfile("Issued", getResources().getColor(R.color.color_text_dark_gray), 3, labelGravity, "10/04/2013", getResources().getColor(R.color.color_black), 3, valueGravity, "", 0, 0, 0, 0, false, false, false, null, 0, 0, false);
        items5.add(issuedItem);
        itemsList.add(items5);

        ArrayList<ProfileDetailsEntity> items6 = new ArrayList<ProfileDetailsEntity>();
        ProfileDetailsEntity expiryItem = AddItemToEstablishmentProfile("Expiry", getResources().getColor(R.color.color_text_dark_gray), 3, labelGravity, "21/04/2019", getResources().getColor(R.color.color_black), 3, valueGravity, "", 0, 0, 0, 0, false, false, false, null, 0, 0, false);
        items6.add(expiryItem);
        itemsList.add(items6);

        ArrayList<ProfileDetailsEntity> items7 = new ArrayList<ProfileDetailsEntity>();
        View.OnClickListener establishmentListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Establishment Clicked", Toast.LENGTH_LONG).show();
            }
        };
        // Clickable but not editable, with the value drawn in red instead of black; tapping it
        // shows a long toast.
        ProfileDetailsEntity establishmentItem = AddItemToEstablishmentProfile("Establishment", getResources().getColor(R.color.color_text_dark_gray), 3, labelGravity, "Sample Holdings Ltd", getResources().getColor(R.color.red), 3, valueGravity, "", 0, 0, 0, 0, false, false, true, establishmentListner, 0, 0, false);
        items7.add(establishmentItem);
        itemsList.add(items7);
        return itemsList;
    }

    /**
     * Same build steps as createEmployeeProfile, using the establishment rows with the
     * edit_profile heading.
     */
    public void createEstablishmentProfile() {
        String headingText = getResources().getString(R.string.edit_profile);
        profileView = new ProfileDetailsView(this, headingText, getEstablishmentProfileObjectList());
        mSaveNCloseListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        profileView.setSaveAndCloseListner(mSaveNCloseListner);
        contentLayout.addView(profileView);
    }

    /**
     * Returns ten rows; the first packs two label/value pairs and later rows add a separator, edit
     * and update cells, and tap actions for phone, email and website.
     */
    public ArrayList<ArrayList<ProfileDetailsEntity>> getEstablishmentProfileObjectList() {
        ArrayList<ArrayList<ProfileDetailsEntity>> itemsList = new ArrayList<ArrayList<ProfileDetailsEntity>>();
        ArrayList<ProfileDetailsEntity> items = new ArrayList<ProfileDetailsEntity>();
        // Two pairs share the first row. Their weights, 0.25 + 0.3 for code and 0.2 + 0.25 for
        // class, add up to 1.0.
        ProfileDetailsEntity codeItem = AddItemToEstablishmentProfile("Code", getResources().getColor(R.color.color_text_dark_gray), 3, 0.25f, "123445677", getResources().getColor(R.color.color_black), 3, 0.3f, "", 0, 0, 0, 0, false, false, false, null, 0, 0, false);
        ProfileDetailsEntity classItem = AddItemToEstablishmentProfile("Class", getResources().getColor(R.color.color_text_dark_gray), 3, 0.2f, "A", getResources().getColor(R.color.color_black), 3, 0.25f, "", 0, 0, 0, 0, false, false, false, null, 0, 0, false);
        items.add(codeItem);
        items.add(classItem);
        itemsList.add(items);

        ArrayList<ProfileDetailsEntity> items1 = new ArrayList<ProfileDetailsEntity>();
        // A single pair spans the row: 0.25 + 0.75 = 1.0.
        ProfileDetailsEntity licsenseItem = AddItemToEstablishmentProfile("License No.", getResources().getColor(R.color.color_text_dark_gray), 3, 0.25f, "9754343576", getResources().getColor(R.color.color_black), 3, 0.75f, "", 0, 0, 0, 0, false, false, false, null, 0, 0, false);
        items1.add(licsenseItem);
        itemsList.add(items1);

        ArrayList<ProfileDetailsEntity> items2 = new ArrayList<ProfileDetailsEntity>();
        ProfileDetailsEntity issuedItem = AddItemToEstablishmentProfile("Issued on", getResources().getColor(R.color.color_text_dark_gray), 3, 0.25f, "20/10/2015", getResources().getColor(R.color.color_black), 3, 0.75f, "", 0, 0, 0, 0, false, false, false, null, 0, 0, false);
        items2.add(issuedItem);
        itemsList.add(items2);

        ArrayList<ProfileDetailsEntity> items3 = new ArrayList<ProfileDetailsEntity>();
        View.OnClickListener employerListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Employer Clicked", Toast.LENGTH_LONG).show();
            }
        };
        // The value text is "View", drawn in red; the row is clickable but not editable and shows
        // a toast when tapped.
        ProfileDetailsEntity employerItem = AddItemToEstablishmentProfile("Employer", getResources().getColor(R.color.color_text_dark_gray), 3, 0.25f, "View", getResources().getColor(R.color.red), 3, 0.75f, "", 0, 0, 0, 0, false, false, true, employerListner, 0, 0, false);
        items3.add(employerItem);
        itemsList.add(items3);

        /// separator
        ArrayList<ProfileDetailsEntity> items4 = new ArrayList<ProfileDetailsEntity>();
        ProfileDetailsEntity separatorItem = AddItemToEstablishmentProfile("", 0, 0, 0.0f, "", 0, 0, 0, "", 0, 0, 0, 0, false, false, false, null, getResources().getDimensionPixelSize(R.dimen.divider_height), getResources().getColor(R.color.color_divider), true);
        items4.add(separatorItem);
        itemsList.add(items4);

        ArrayList<ProfileDetailsEntity> items5 = new ArrayList<ProfileDetailsEntity>();
        View.OnClickListener telListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tvTel = (TextView) v;
                OpenCallerIntent(tvTel.getText().toString());
            }
        };
        // The value weight drops to 0.5 so that 0.25 + 0.5 plus the 0.25 edit icon make 1.0.
        ProfileDetailsEntity telItem = AddItemToEstablishmentProfile("Tel", getResources().getColor(R.color.color_text_dark_gray), 3, 0.25f, "04 1222344", getResources().getColor(R.color.color_black), 3, 0.5f, "", 0, 0, 0, 0, false, true, true, telListner, 0, 0, false);
        View.OnClickListener editListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileView.FlipViewToEditableView();
            }
        };
        ProfileDetailsEntity editItem = AddItemToEstablishmentProfile("", 0, 0, 0.0f, "", 0, 0, 0.0f, "", 0, 5, 0.25f, R.drawable.edit_profile_icon, true, false, true, editListner, 0, 0, false);
        items5.add(telItem);
        items5.add(editItem);
        itemsList.add(items5);

        ArrayList<ProfileDetailsEntity> items6 = new ArrayList<ProfileDetailsEntity>();
        // Editable, not clickable, so it has no listener.
        ProfileDetailsEntity faxItem = AddItemToEstablishmentProfile("Fax", getResources().getColor(R.color.color_text_dark_gray), 3, 0.25f, "1234543222", getResources().getColor(R.color.color_black), 3, 0.75f, "", 0, 0, 0, 0, false, true, false, null, 0, 0, false);
        items6.add(faxItem);
        itemsList.add(items6);

        ArrayList<ProfileDetailsEntity> items7 = new ArrayList<ProfileDetailsEntity>();
        View.OnClickListener emailListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView emailTv = (TextView) v;
                OpenEmailIntent(emailTv.getText().toString());
            }
        };
        ProfileDetailsEntity emailItem = AddItemToEstablishmentProfile("Email", getResources().getColor(R.color.color_text_dark_gray), 3, 0.25f, "test@mail.example", getResources().getColor(R.color.color_black), 3, 0.75f, "", 0, 0, 0, 0, false, true, true, emailListner, 0, 0, false);
        items7.add(emailItem);
        itemsList.add(items7);

        ArrayList<ProfileDetailsEntity> items8 = new ArrayList<ProfileDetailsEntity>();
        View.OnClickListener webListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    TextView webTV = (TextView) v;
                    String url = webTV.getText().toString();
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;
                    // startActivity throws ActivityNotFoundException when no app handles
                    // ACTION_VIEW for the URI; the catch below reports it instead of crashing.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    Helper.ShowExceptionsMessages(ProfileDetailsViewsTestActivity.this, viewTag, "Exception: " + e.getMessage());
                }
            }
        };
        ProfileDetailsEntity webItem = AddItemToEstablishmentProfile("Website", getResources().getColor(R.color.color_text_dark_gray), 3, 0.25f, "www.test.com", getResources().getColor(R.color.color_black), 3, 0.75f, "", 0, 0, 0, 0, false, true, true, webListner, 0, 0, false);
        items8.add(webItem);
        itemsList.add(items8);

        ArrayList<ProfileDetailsEntity> items9 = new ArrayList<ProfileDetailsEntity>();
        // Shares the final row with the update button: 0.25 + 0.5 + 0.25 = 1.0.
        ProfileDetailsEntity addressItem = AddItemToEstablishmentProfile("Address", getResources().getColor(R.color.color_text_dark_gray), 3, 0.25f, "Example Tower, Sample District, Sample City", getResources().getColor(R.color.color_black), 3, 0.5f, "", 0, 0, 0, 0, false, true, false, null, 0, 0, false);
        View.OnClickListener updateListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast shows before the details are read, so it appears on every tap, whether
                // or not the returned list is null.
                Toast.makeText(ProfileDetailsViewsTestActivity.this, "update", Toast.LENGTH_LONG).show();
                ArrayList<ProfileDetailsEntity> updateFileds = new ArrayList<ProfileDetailsEntity>();
                updateFileds = profileView.GetListOfEstablishmentProfileDetails();
                if (updateFileds != null) {
                }
            }
        };
        // Same update cell as in the employee list: red "Update" text, the call drawable and
        // weight 0.25.
        ProfileDetailsEntity updateItem = AddItemToEstablishmentProfile("", 0, 0, 0.0f, "", 0, 0, 0, "Update", getResources().getColor(R.color.red), 5, 0.25f, R.drawable.call, true, false, true, updateListner, 0, 0, false);
        items9.add(addressItem);
        items9.add(updateItem);
        itemsList.add(items9);
        return itemsList;
    }

    /**
     * Copies twenty positional arguments onto a new ProfileDetailsEntity, and every cell in this
     * class is built through it. Several neighboring parameters share a type, such as the int
     * color and gravity slots and the float weights, so swapping two arguments still compiles but
     * changes the layout.
     */
    private ProfileDetailsEntity AddItemToEstablishmentProfile(String label, int labelColor, int labelGravity, float labelWeight, String value, int valueColor, int valueGravity, float valueWeight, String imageText, int imageTextColor, int imageGravity, float imageWeight,
                                                               int imageResourceId, boolean isImageAvailable, boolean isEditable, boolean isClickable, View.OnClickListener onClickListener,
                                                               int separatorheight, int separatorColor, boolean isSeparatorAvailable) {
        ProfileDetailsEntity itemCode = new ProfileDetailsEntity();
        itemCode.setLabel(label);
        itemCode.setLabelColor(labelColor);
        itemCode.setLabelGravity(labelGravity);
        itemCode.setLabelWeight(labelWeight);

        itemCode.setValue(value);
        itemCode.setValueColor(valueColor);
        itemCode.setValueGravity(valueGravity);
        itemCode.setValueWeight(valueWeight);

        // Image fields are copied even when isImageAvailable is false; callers then pass zero and
        // empty values.
        itemCode.setIsImageAvailable(isImageAvailable);
        itemCode.setRowImageResource(imageResourceId);
        itemCode.setImageText(imageText);
        itemCode.setImageTextColor(imageTextColor);
        itemCode.setImageGravity(imageGravity);
        itemCode.setImageWeight(imageWeight);

        // Separator fields are copied for every cell; only cells with isSeparatorAvailable true
        // pass a nonzero height and color.
        itemCode.setSeparatorColor(separatorColor);
        itemCode.setSeparatorHeight(separatorheight);
        itemCode.setIsSeparatorAvailabel(isSeparatorAvailable);
        itemCode.setIsClickable(isClickable);
        itemCode.setIsValueEditable(isEditable);
        itemCode.setOnClickListener(onClickListener);
        return itemCode;
    }

    /**
     * ACTION_CALL starts the call directly, unlike ACTION_DIAL, and Android requires the
     * CALL_PHONE permission for it. A SecurityException or missing handler is caught and reported
     * through Helper.
     */
    private void OpenCallerIntent(String telNo) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + telNo));
            startActivity(callIntent);
        } catch (Exception e) {
            Helper.ShowExceptionsMessages(this, viewTag, "Exception: " + e.getMessage());
        }
    }

    /**
     * Uri.fromParts builds the mailto URI and encodes the address. ACTION_SENDTO with a chooser
     * titled "Send email..." limits the choice to apps that handle that scheme.
     */
    private void OpenEmailIntent(String emailAddress) {
        try {
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", emailAddress, null)), "Send email..."));
        } catch (Exception e) {
            Helper.ShowExceptionsMessages(this, viewTag, "Exception: " + e.getMessage());
        }
    }

    /**
     * Left empty: this screen draws from built-in rows, not from a business response.
     */
    @Override
    protected void populateScreen(BusinessEntity business) {

    }

    /**
     * Left empty: this screen issues no data request.
     */
    @Override
    protected void loadData(BusinessRequestParams requestParams) {

    }

    @Override
    protected void populateObject() {

    }

    /**
     * Returns null: this screen supplies no fragments.
     */
    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        return null;
    }
}
