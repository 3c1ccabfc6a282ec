/*
 * Shows the employer record of the signed-in user on a demo screen. A button click runs loadData,
 * which builds a GET_EMPLOYER request carrying the stored access token and starts a new
 * BusinessProvider with this activity as its client. The provider then reports back through the
 * BusinessClient callbacks: onStart and onProgressUpdate write into the status label,
 * onErrorOccurred clears the result, and onDataReceived hands the entity to populateScreen.
 * populateScreen formats it with getOwnerText.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntityList;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployerBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EstablishmentBE;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.base.BaseActivity;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ServiceDemo extends BaseActivity implements BusinessClient, View.OnClickListener {


    private Button mCallService;
    private TextView mStatus;
    private TextView mValue;
    /**
     * Replaced by prepareData on every load, so each click runs its own provider and request.
     */
    private BusinessProvider dataManager;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_molservice_demo;
    }

    @Override
    protected void initializeControls() {
        mCallService = (Button) findViewById(R.id.call_service_btn);
        this.mStatus = (TextView) findViewById(R.id.service_status_value_tv);
        this.mValue = (TextView) findViewById(R.id.service_result_value_tv);
    }

    @Override
    protected void attachListeners() {
        this.mCallService.setOnClickListener(this);
    }

    @Override
    protected void populateScreen(BusinessEntity entity) {
        // The cast assumes the only request this screen sends is GET_EMPLOYER, whose result is an
        // EmployerBE.
        this.mValue.setText(getOwnerText((EmployerBE) entity));
        this.mStatus.setText("Done.");
    }

    @Override
    protected void loadData(BusinessRequestParams requestParams) {
        // Must run before execute, because it creates dataManager; before the first load the field
        // is null. The requestParams argument is ignored, and prepareData builds its own empty
        // params.
        this.prepareData();
        dataManager.execute();
    }

    @Override
    protected void populateObject() {

    }

    private String getEstablishmentsText(BusinessEntityList<EstablishmentBE> establishments) {

        StringBuilder result = new StringBuilder();

        return result.toString();

    }

    private String getOwnerText(EmployerBE owner) {

        StringBuilder result = new StringBuilder();

        // Builds five labelled lines from the nested employer plus one trailing blank line. For
        // example, an employer with 12 employees and 2 establishments gives "Name: …\nEmployees:
        // 12\nEstablishments: 2\nNationality: …\nPassport: …\n\n".
        String name = "Name: " + owner.getEmployer().getName() + "\n";
        String empCount = "Employees: " + owner.getEmployer().getEmployeesCount() + "\n";
        String estCount = "Establishments: " + owner.getEmployer().getEstablishmentsCount() + "\n";
        String nat = "Nationality: " + owner.getEmployer().getNationality() + "\n";
        String pass = "Passport: " + owner.getEmployer().getPassportNo() + "\n";

        result.append(name)
                .append(empCount)
                .append(estCount)
                .append(nat)
                .append(pass)
                .append("\n");

        return result.toString();

    }

    @Override
    public void onStart(BusinessRequest request) {
        this.mStatus.setText("Loading...");
        // Clears the previous result, so stale data is not shown while a new request is running.
        this.mValue.setText("");
    }

    @Override
    public void onErrorOccurred(BusinessRequest request, String messageKey) {
        this.mStatus.setText("Error occurred!");
        this.mValue.setText("");
    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int percentage) {
        // The percentage comes straight from the provider, e.g. 40 shows "Loading: 40%".
        this.mStatus.setText("Loading: " + percentage + "%");
    }

    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity result) {
        this.populateScreen(result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_service_btn:
                this.loadData(new BusinessRequestParams());
                break;
        }
    }

    private void prepareData() {
        BusinessRequestParams objParams = new BusinessRequestParams();
        BusinessRequest request = new BusinessRequest(BusinessServices.GET_EMPLOYER, objParams);
        request.setAccessToken(Helper.getAccessToken(this));
        dataManager = new BusinessProvider(request, this, Languages.English);
    }

}
