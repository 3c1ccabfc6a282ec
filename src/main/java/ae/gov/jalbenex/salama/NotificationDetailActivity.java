/*
 * Shows the notification passed in the intent. For a private one with a server id, it posts status
 * changes through BusinessProvider, which reports back to this activity as a BusinessClient. The
 * read and delete updates both go to UPDATE_NOTIFICATION_STATUS, and the callbacks tell them apart
 * by request name. The callbacks act only on delete replies, so a failed mark-as-read passes
 * silently. The result is set in initializeControls with deleted false, and only a delete reply
 * without entity errors replaces it with deleted true.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Data.WebServices.Parsers.json.JSONArray;
import ae.gov.jalbenex.molservices.Data.WebServices.Parsers.json.JSONObject;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Notifications;
import ae.gov.jalbenex.molservices.Entities.NotificationStatuses;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;
import java.util.HashMap;

/**
 * One notification: heading, date and text. It returns to the list its position and whether it
 * was deleted; a private notification is marked read on the server when opened and can be
 * deleted there.
 */
public class NotificationDetailActivity extends ToolbarActivity implements BusinessClient {

    /**
     * Extra keys shared with the list screen: the parcelled Notifications, its row position and
     * its public or private origin come in, and the position and the deleted flag go back.
     */
    public static final String NOTIFICATION_SERVER_OBJECT = "NOTIFICATION_SERVER_OBJECT";
    public static final String NOTIFICATION_ITEM_POSITION = "NOTIFICATION_ITEM_POSITION";
    public static final String NOTIFICATION_CALL_FROM = "NOTIFICATION_CALL_FROM";
    public static final String NOTIFICATION_IS_DELETED = "NOTIFICATION_IS_DELETED";
    public static final String IS_GCM = "IS_GCM";
    /**
     * Values of NOTIFICATION_CALL_FROM; a missing extra counts as public.
     */
    public static final int PUBLIC_NOTIFICATION = 1;
    public static final int PRIVATE_NOTIFICATION = 2;
    /**
     * Request names that the callbacks compare to tell which update a reply belongs to.
     */
    private static final String DELETE_NOTIFICATION = "DELETE_NOTIFICATION";
    private static final String READ_NOTIFICATION = "READ_NOTIFICATION";

    private Notifications mNotification;
    private int mPosition;
    private View mDeleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        drawPager = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.empty;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_notification_detail;
    }

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        return null;
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();
        // Null when the extra is missing; the text views then stay as laid out and the delete
        // button is hidden.
        mNotification = getIntent().getParcelableExtra(NOTIFICATION_SERVER_OBJECT);
        // -1 when the caller passed no position; it is still sent back as it is.
        mPosition = getIntent().getIntExtra(NOTIFICATION_ITEM_POSITION, -1);
        boolean isPrivate = getIntent().getIntExtra(NOTIFICATION_CALL_FROM, PUBLIC_NOTIFICATION) == PRIVATE_NOTIFICATION;

        TextView title = (TextView) findViewById(R.id.notification_heading);
        TextView date = (TextView) findViewById(R.id.notification_date);
        TextView detail = (TextView) findViewById(R.id.notification_detail);
        mDeleteButton = findViewById(R.id.delete_btn);

        if (mNotification != null) {
            title.setText(mNotification.getHeading());
            detail.setText(mNotification.getDetail());
            // A push message carries no date.
            if (mNotification.getDate() > 0) {
                // The epoch-second date is scaled by 1000L to milliseconds: 1600000000 becomes
                // 1600000000000.
                date.setText(Helper.getParsedDate(new Date(mNotification.getDate() * 1000L)));
            } else {
                date.setVisibility(View.GONE);
            }
        }

        // Only a listed private notification (one with an id) can be deleted.
        boolean deletable = isPrivate && mNotification != null && mNotification.getId() > 0;
        mDeleteButton.setVisibility(deletable ? View.VISIBLE : View.GONE);
        // Only an Unread status in the passed object triggers the read update, so opening a copy
        // that is already Read sends nothing.
        if (deletable && mNotification.getNotificationStatusId() == NotificationStatuses.Unread) {
            updateStatus(READ_NOTIFICATION);
        }

        // The list reads the position back however the screen is left.
        returnResult(false);
    }

    @Override
    protected void attachListeners() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until the delete reply or error arrives, so taps cannot stack
                // delete requests.
                mDeleteButton.setEnabled(false);
                updateStatus(DELETE_NOTIFICATION);
            }
        });
    }

    private void returnResult(boolean deleted) {
        // setResult replaces any earlier result, so the last call before finish wins: false from
        // initializeControls, or true after a successful delete.
        Intent data = new Intent();
        data.putExtra(NOTIFICATION_ITEM_POSITION, mPosition);
        data.putExtra(NOTIFICATION_IS_DELETED, deleted);
        setResult(RESULT_OK, data);
    }

    /**
     * Posts the notification's new status: read (status 1) or deleted (row status 2, as the list
     * deletes).
     */
    private void updateStatus(String action) {
        JSONObject status = new JSONObject();
        // DBAction is always 0; whether the update is a delete or a read depends on which status
        // field is set.
        status.put("DBAction", 0);
        if (action.equals(DELETE_NOTIFICATION)) {
            status.put("RowStatusId", 2);
        } else {
            // Sends the getType code of NotificationStatuses.Read, not the enum's name.
            status.put("NotificationStatusId", NotificationStatuses.Read.getType());
        }
        status.put("Id", mNotification.getId());
        // The body is a one-element array that holds the status object.
        JSONArray body = new JSONArray();
        body.put(status);

        BusinessRequestParams params = new BusinessRequestParams();
        params.add(Values.ParametersKeys.POST_BODY, body.toString(), false);
        BusinessRequest request = new BusinessRequest(BusinessServices.UPDATE_NOTIFICATION_STATUS, params);
        request.setxRequestParamInfo(Helper.constructRequestParamInfo(this));
        // The stored access token goes with the request; an UNAUTHORIZED error on delete is
        // handled in onErrorOccurred.
        request.setAccessToken(Helper.getAccessToken(this));
        request.setName(action);
        // The language is fixed to English for this call.
        new BusinessProvider(request, this, Languages.English).execute();
    }

    @Override
    public void onStart(BusinessRequest request) {

    }

    @Override
    public void onErrorOccurred(BusinessRequest request, String errorMessage) {
        // Errors from the read update are ignored. For delete, the button is re-enabled; an
        // UNAUTHORIZED message, in any letter case, goes to showErrorView, and anything else shows
        // a generic toast.
        if (DELETE_NOTIFICATION.equals(request.getName())) {
            mDeleteButton.setEnabled(true);
            if ("UNAUTHORIZED".equalsIgnoreCase(errorMessage)) {
                showErrorView(errorMessage);
            } else {
                Toast.makeText(this, getStringForSelectedLanguage(R.string.web_service_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int progress) {

    }

    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity entity) {
        if (DELETE_NOTIFICATION.equals(request.getName())) {
            mDeleteButton.setEnabled(true);
            // Success needs a non-null entity with an empty error list; the result is then
            // replaced with deleted true for mPosition before finish.
            if (entity != null && entity.getEntityErrors().size() == 0) {
                returnResult(true);
                finish();
            } else {
                Toast.makeText(this, getStringForSelectedLanguage(R.string.web_service_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void populateScreen(BusinessEntity entity) {

    }

    @Override
    protected void loadData(BusinessRequestParams requestParams) {

    }

    @Override
    protected void populateObject() {

    }
}
