/*
 * Collects an inquiry (name, e-mail, mobile, subject and detail) and posts it as a JSON body
 * through BusinessProvider. initializeControls binds the fields and prefills the name and e-mail
 * from the stored logged-in user, decoded as an Employer or an Employee depending on the user
 * type. The submit button calls SubmitInquiry, which checks the fields in a fixed order and stops
 * at the first problem with a toast. The fragment is its own BusinessClient: onStart shows the
 * spinner, and onDataReceived or onErrorOccurred hides it and reports the outcome. Only a reply
 * with no entity errors clears the form.
 */
package ae.gov.jalbenex.salama.fragments;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Data.WebServices.Parsers.json.JSONObject;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntityList;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employee;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employer;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link SendInquiryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SendInquiryFragment extends BaseFragment implements View.OnClickListener, BusinessClient {
    // the fragment initialization parameters
    public static final String ARG_PARAM1 = "param1";
    /**
     * ARG_PARAM1, ARG_PARAM2 and POSITION are the bundle keys read in initializationBundle.
     */
    public static final String ARG_PARAM2 = "param2";
    public static final String POSITION = "position";
    CircularProgressView mProgressView;
    EditText mFullName;
    EditText mEmailAddress;
    EditText mMobile;
    EditText mSubject;
    EditText mDetail;
    Button mSubmit;
    String mCurrentLanguage = Languages.English.name();
    private int mPosition;
    private String mParam1;
    private String mParam2;
    private BusinessProvider dataManager;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SendInquiryFragment.
     */
    public static SendInquiryFragment newInstance(Bundle bundle) {
        SendInquiryFragment fragment = new SendInquiryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the one-argument factory but also hands the title to the base class through
     * setFragmentTitle.
     */
    public static SendInquiryFragment newInstance(Bundle bundle, String fragmentTitle) {
        SendInquiryFragment fragment = new SendInquiryFragment();
        fragment.setArguments(bundle);
        fragment.setFragmentTitle(fragmentTitle);
        return fragment;
    }

    public SendInquiryFragment() {
        // Required empty public constructor
    }

    @Override
    protected void initializationBundle(Bundle bundle) {
        mParam1 = bundle.getString(ARG_PARAM1);
        mParam2 = bundle.getString(ARG_PARAM2);
        // Bundle.getInt gives 0 when the key is missing, and getString above gives null.
        mPosition = bundle.getInt(POSITION);
    }


    /**
     * The uri is ignored; the listener, if one is attached, receives an empty Bundle.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(new Bundle());
        }
    }

    @Override
    protected void initializeControls(View v) {
        mProgressView = (CircularProgressView) v.findViewById(R.id.progress_view);
        mFullName = (EditText) v.findViewById(R.id.full_name_et);
        mEmailAddress = (EditText) v.findViewById(R.id.email_address_et);
        mMobile = (EditText) v.findViewById(R.id.mobile_et);
        mSubject = (EditText) v.findViewById(R.id.subject_et);
        mDetail = (EditText) v.findViewById(R.id.detail_et);
        mSubmit = (Button) v.findViewById(R.id.submit_btn);

        mSubmit.setOnClickListener(this);
        // Stored here, but SubmitInquiry reads the preference again when it picks the provider
        // language.
        mCurrentLanguage = Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity);

        if (isGrayscale) {
            mProgressView.setColor(Helper.getGreyVersionForColor(mProgressView.getColor()));
        }

        // Prefill name and e-mail from the logged-in user
        if (Helper.getUserType(mActivity).equals("Employer")) {
            String employerJSON = Helper.getPreferenceByKey("LOGGED_IN_USER", mActivity);
            if (employerJSON != null) {
                Employer employer = new Gson().fromJson(employerJSON, Employer.class);
                if (employer != null) {
                    if (employer.getName() != null) {
                        mFullName.setText(employer.getName().trim());
                    }

                    if (employer.getContact() != null && employer.getContact().getEmail() != null) {
                        mEmailAddress.setText(employer.getContact().getEmail().trim());
                    }
                }
            }
        } else if (Helper.getUserType(mActivity).equals("Employee")) {
            String employeeJSON = Helper.getPreferenceByKey("LOGGED_IN_USER", mActivity);
            if (employeeJSON != null) {
                Employee employee = new Gson().fromJson(employeeJSON, Employee.class);
                if (employee != null) {
                    if (employee.getName() != null) {
                        mFullName.setText(employee.getName().trim());
                    }

                    if (employee.getContact() != null && employee.getContact().getEmail() != null) {
                        mEmailAddress.setText(employee.getContact().getEmail().trim());
                    }
                }
            }
        }
    }

    @Override
    protected void populateControls() {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_send_inquiry;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener makes onButtonPressed a no-op once the fragment is detached.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.submit_btn:
                SubmitInquiry();
                break;

            default:
                break;
        }
    }

    /**
     * Validation stops at the first failing check, in field order. For example, a name of "  "
     * trims to "" and shows enter_name without checking anything else. With a name and an e-mail
     * filled in, an address that Helper.isValidEmail rejects shows enter_valid_email before the
     * mobile field is looked at.
     */
    private void SubmitInquiry() {


        String name = mFullName.getText().toString().trim();
        String email = mEmailAddress.getText().toString().trim();
        String mobile = mMobile.getText().toString().trim();
        String subject = mSubject.getText().toString().trim();
        String detail = mDetail.getText().toString().trim();

        if (name.equals("")) {
            Toast.makeText(mActivity, getStringForSelectedLanguage(R.string.enter_name), Toast.LENGTH_LONG).show();
        } else if (email.equals("")) {
            Toast.makeText(mActivity, getStringForSelectedLanguage(R.string.enter_email), Toast.LENGTH_LONG).show();
        } else if (!Helper.isValidEmail(email)) {
            Toast.makeText(mActivity, getStringForSelectedLanguage(R.string.enter_valid_email), Toast.LENGTH_LONG).show();

        } else if (mobile.equals("")) {
            Toast.makeText(mActivity, getStringForSelectedLanguage(R.string.enter_mobile), Toast.LENGTH_LONG).show();
        } else if (subject.equals("")) {
            Toast.makeText(mActivity, getStringForSelectedLanguage(R.string.enter_subject), Toast.LENGTH_LONG).show();
        } else if (detail.equals("")) {
            Toast.makeText(mActivity, getStringForSelectedLanguage(R.string.enter_detail), Toast.LENGTH_LONG).show();
        } else {

            // The keyboard is hidden using the focused view's window token; if nothing has focus,
            // this step is skipped.
            View view = mActivity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // The body reuses the same trimmed texts that passed validation; the keys and the
            // "DBAction" value of "0" are sent exactly as written.
            JSONObject obj = new JSONObject();

            obj.put("NameEn", mFullName.getText().toString().trim());
            obj.put("Email", mEmailAddress.getText().toString().trim());
            obj.put("Mobile", mMobile.getText().toString().trim());
            obj.put("SubjectEn", mSubject.getText().toString().trim());
            obj.put("DetailEn", mDetail.getText().toString().trim());
            obj.put("DBAction", "0");


            BusinessRequestParams pack = new BusinessRequestParams();
            pack.add(Values.ParametersKeys.POST_BODY, obj.toString(), false);


            BusinessRequest request = new BusinessRequest(BusinessServices.POST_INQUIRY, pack);
            // The access token and the request-info string travel with the request object, not
            // inside the JSON body.
            request.setAccessToken(Helper.getAccessToken(mActivity));
            request.setxRequestParamInfo(Helper.constructRequestParamInfo(getActivity()));
            if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.Arabic.name())) {
                dataManager = new BusinessProvider(request, this, Languages.Arabic);
            } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.English.name())) {
                dataManager = new BusinessProvider(request, this, Languages.English);
            }

            // The call returns at once; the outcome arrives later through onStart, onDataReceived
            // or onErrorOccurred.
            dataManager.execute();
        }

    }

    /**
     * Called only after a successful reply, so the text stays in the form when a submit fails.
     */
    private void ClearFields() {

        mFullName.setText("");
        mEmailAddress.setText("");
        mMobile.setText("");
        mSubject.setText("");
        mDetail.setText("");

    }

    @Override
    public void onStart(BusinessRequest request) {


        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.startAnimation();
    }

    @Override
    public void onErrorOccurred(BusinessRequest request, String messageKey) {
        // The spinner is hidden even when the fragment is no longer attached. A toast appears only
        // for the two recognised message keys, and any other key ends silently.
        mProgressView.setVisibility(View.GONE);
        if (mActivity != null && isAdded()) {
            // The key is compared with the text of the resource strings, so it must match that
            // text exactly.
            if (messageKey.equals(getString(R.string.INTERNET_NOT_AVAILABLE))) {
                Toast.makeText(mActivity, getStringForSelectedLanguage(R.string.internet_not_available), Toast.LENGTH_LONG).show();

            } else if (messageKey.equals(getString(R.string.INTERNAL_SERVER_ERROR))) {

                Toast.makeText(mActivity, getStringForSelectedLanguage(R.string.server_busy), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int percentage) {

    }

    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity result) {

        mProgressView.setVisibility(View.GONE);
        if (result != null) {
            // A non-null result is cast to BusinessEntityList, so the provider must return that
            // type for this request. An empty error list counts as success.
            BusinessEntityList ent = (BusinessEntityList) result;
            if (ent.getEntityErrors().size() == 0) {

                if (mActivity != null && isAdded()) {
                    Toast.makeText(mActivity, getStringForSelectedLanguage(R.string.inquiry_submitted), Toast.LENGTH_LONG).show();
                }
                // Runs outside the isAdded check, so the fields are cleared even if the success
                // toast is skipped.
                ClearFields();
            } else {
                if (mActivity != null && isAdded()) {
                    Toast.makeText(mActivity, getStringForSelectedLanguage(R.string.server_busy), Toast.LENGTH_LONG).show();
                }

            }
        } else {
            // A null result is reported in the same way as a reply that carries entity errors.
            if (mActivity != null && isAdded()) {
                Toast.makeText(mActivity, getStringForSelectedLanguage(R.string.server_busy), Toast.LENGTH_LONG).show();
            }

        }

    }
}
