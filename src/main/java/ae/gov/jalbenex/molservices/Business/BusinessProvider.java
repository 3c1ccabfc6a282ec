/*
 * Turns one BusinessRequest into a single web-service call, then turns the reply into a business
 * entity for a BusinessClient. execute picks a private call method by the request's MOL data kind.
 * Each of those methods builds three things: a parameter package from the business parameters, a
 * Gson type token for the expected WebServiceEntity payload, and a WebServiceRequest naming
 * endpoint, API path, REST protocol and HTTP verb. It then starts a WebServiceProvider with this
 * object as its DataClient. The provider's callbacks come back to onStart, onProgressUpdate,
 * onErrorOccurred and onDataReceived, which pass them to the client tagged with the original
 * BusinessRequest, never the inner DataRequest. onDataReceived switches on the same data kind
 * again and calls a mapper that wraps the reply's items, and in most cases its entity errors, into
 * the matching business entity.
 */
package ae.gov.jalbenex.molservices.Business;

import ae.gov.jalbenex.molservices.Data.DataClient;
import ae.gov.jalbenex.molservices.Data.DataRequest;
import ae.gov.jalbenex.molservices.Data.WebServices.WebServiceProvider;
import ae.gov.jalbenex.molservices.Data.WebServices.WebServiceRequest;
import ae.gov.jalbenex.molservices.Data.WebServices.WebServiceRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.AboutUsBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.AidMeBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntityList;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.ContactUsListBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.DocumentsBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.DropDownListBe;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployeeBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployeeListBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployerBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EstablishmentBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EstablishmentListBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.InjuryListBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.LabourLawListBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.LauncherBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.LocationsBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.NewsBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.NotificationsBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.NotificationsInfoBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.OwnerBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.ServiceCenterBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.ServiceListBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.TestEntities.BusinessEntityExample;
import ae.gov.jalbenex.molservices.Entities.DataEntities.AboutUs;
import ae.gov.jalbenex.molservices.Entities.DataEntities.AidMe;
import ae.gov.jalbenex.molservices.Entities.DataEntities.ApplicationInitialization;
import ae.gov.jalbenex.molservices.Entities.DataEntities.ContactUs;
import ae.gov.jalbenex.molservices.Entities.DataEntities.DataEntity;
import ae.gov.jalbenex.molservices.Entities.DataEntities.DataEntityList;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Document;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employee;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employer;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Establishment;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Injury;
import ae.gov.jalbenex.molservices.Entities.DataEntities.LabourLaw;
import ae.gov.jalbenex.molservices.Entities.DataEntities.LocationCenters;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Nationality;
import ae.gov.jalbenex.molservices.Entities.DataEntities.News;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Notifications;
import ae.gov.jalbenex.molservices.Entities.DataEntities.NotificationsInfo;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Owner;
import ae.gov.jalbenex.molservices.Entities.DataEntities.ServiceCenter;
import ae.gov.jalbenex.molservices.Entities.DataEntities.ServicesGroup;
import ae.gov.jalbenex.molservices.Entities.DataEntities.TestEntities.Example;
import ae.gov.jalbenex.molservices.Entities.WebServiceEntities.WebServiceEntity;
import ae.gov.jalbenex.molservices.EntityProvider;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each instance is bound at construction to one BusinessRequest, one BusinessClient and one
 * language. The per-run state below is reset at the start of every execute, so the same provider
 * can be run again against the same request.
 */
public class BusinessProvider extends EntityProvider implements DataClient
{
    /**
     * Read both when a call is started and when its reply arrives, because the reply mapper is
     * chosen from this request's data kind rather than from the callback's DataRequest.
     */
    BusinessRequest request;
    /**
     * Receives every forwarded callback. Each forwarded callback passes the request field above,
     * so the client sees one BusinessRequest throughout a run.
     */
    BusinessClient client;
    /**
     * Taken from the shared static counter at construction and never changed afterwards, so it
     * tells providers in one process apart by creation order.
     */
    private int businessID;
    /**
     * Handed unchanged to every WebServiceProvider this object creates; this class never reads it
     * itself.
     */
    private final Languages lang;

    /**
     * Maps each WebServiceRequest started in the current run to false, and flips it to true when
     * onDataReceived gets its reply. Every execute path starts exactly one call, so after an
     * execute the map holds one entry.
     */
    private HashMap<DataRequest, Boolean> receivedDataList = new HashMap<DataRequest, Boolean>();
    /**
     * Static and shared by every instance. The constructor post-increments it, so the first
     * provider gets ID 0, the second ID 1, and so on.
     */
    static int idCounter = 0;
    /**
     * Set by the first onStart and cleared on error or when execute starts a new run. It keeps
     * repeated onStart callbacks from reaching the client more than once.
     */
    boolean processInProgress = false;

    /**
     * Only stores its arguments and takes an ID. No call is made until execute is invoked.
     */
    public BusinessProvider(BusinessRequest request, BusinessClient receiver, Languages lang)
    {
        this.request = request;
        this.client = receiver;
        // Post-increment hands out the current value and then advances the shared counter.
        // Example: with idCounter at 4, this provider gets 4 and the next one gets 5.
        businessID = idCounter++;
        this.lang=lang;
    }

    /**
     * Returns the creation-order ID assigned in the constructor.
     */
    public int getBusinessID()
    {
        return businessID;
    }

    /**
     * Starts one web-service call for the request's current data kind. Results come back later
     * through the DataClient callbacks, not through a return value.
     */
    public void execute()
    {
        // Drops the entries of any earlier run, so the map only reflects the call about to be
        // started.
        receivedDataList.clear();
        // Cleared here so that the first onStart of this new run reaches the client again, even if
        // an earlier run ended without an error.
        this.processInProgress = false;

        // A data kind with no case here falls out of the switch without starting a call, and then
        // the client receives no callback at all for this execute.
        switch (request.getMolData()) {
            case GET_ALL_ESTABLISHMENTS:
                callGetAllEstablishmentsService();
                break;

            case GET_ALL_MOL_ESTABLISHMENTS:
                callGetAllMOLEstablishmentsService();
                break;

            case GET_ESTABLISHMENT:
                callGetEstablishment();
                break;

            case GET_EMPLOYER:
                callGetEmployerService();
                break;

            // The demo kind goes through its own method, which targets ENDPOINT_LOCAL_TEST instead
            // of one of the service endpoints the other kinds use.
            case GET_SERVICE_CENTERS_DEMO:
                cellGetServiceCentersDemoService();
                break;

            case GET_EMPLOYEE:
                callGetEmployeeService();
                break;

            case GET_ALL_EMPLOYEES:
                callGetAllEmployees();
                break;

            case GET_ALL_MOL_EMPLOYEES:
                callGetAllMOLEmployees();
                break;

            case GET_ALL_INJURIES:
                callGetAllInjuries();
                break;
            case GET_ALL_NEWS:
                callGetAllNews();
                break;

            case GET_APPLICATION_NEWS:
                callGetApplicationNews();
                break;

            case GET_AID_ME:
                callGetAidMe();
                break;

            case GET_NOTIFICATIONS:
                callGetNotifications();
                break;

            case GET_PRIVATE_NOTIFICATIONS:
                callGetPrivateNotifications();
                break;

            // Handled by the same method as GET_NOTIFICATION_COUNTS further down, so both kinds
            // send an identical request.
            case GET_NOTIFICATIONS_COUNT:
                callGetNotificationCounts();
                break;

            case GET_NATIONALITIES:
                callGetNationalities();
                break;

            case UPDATE_NOTIFICATION_STATUS:
                callUpdateNotificationStatus();
                break;

            case GET_MEDICAL_CENTERS:
                callGetMedicalCenters();
                break;

            case GET_MOL_CENTERS:
                callGetMOLCenters();
                break;

            case GET_ABOUT_US:
                callGetAboutUs();
                break;

            case GET_CONTACT_US:
                callGetContactUs();
                break;

            case GET_LABOUR_LAW:
                callGetLabourLaw();
                break;

            case POST_INQUIRY:
                callPostInquiry();
                break;

            case GET_ESTABLISHMENT_EMPLOYERS:
                callGetEstablishmentEmployers();
                break;

            case LOAD_DOCUMENTS_ESTABLISHMENTS:
                callLoadDocuments();
                break;

            case LOAD_DOCUMENTS_EMPLOYEE:
                callLoadEmployeeDocuments();
                break;

            case GET_VERSION_AND_LINKS:
                callVersionAndLinks();
                break;

            case GET_SEARCH_ESTABLISHMENTS:
                callGetSearchEstablishments();
                break;

            case GET_EMPLOYER_SERVICE_LIST:
                callEmployerServiceList();
                break;

            case GET_SEARCH_EMPLOYERS:
                callGetSearchEmployers();
                break;

            case GET_SEARCH_EMPLOYEES:
                callGetSearchEmployees();
                break;
            case POST_REGISTRATION_ID:
                callPostRegistrationId();
                break;
            // Same call as GET_NOTIFICATIONS_COUNT above, and onDataReceived maps both kinds with
            // one shared case.
            case GET_NOTIFICATION_COUNTS:
                callGetNotificationCounts();
                break;
        }
    }

    /**
     * Searches employees on ENDPOINT_LOCAL_G2G with a GET. The reply is typed as Employee items
     * and later mapped by getAllEmployees into an EmployeeListBE.
     */
    private void callGetSearchEmployees() {
        // Every business parameter is copied into the call's parameter package, including any
        // values that other call methods also splice into the API path.
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        // The empty anonymous subclass keeps the full generic type WebServiceEntity<Employee>
        // available at runtime, which Gson's TypeToken needs because a plain class literal would
        // lose the type argument.
        Type type = new TypeToken<WebServiceEntity<Employee>>()
        {
        }.getType();

        // The seven-argument form carries the request's extra parameter info and access token
        // along with endpoint, path, protocol, verb and parameters.
        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_G2G,
                                                            Values.WebAPIs.GetApiSearchEmployees(),
                                                            WebServiceRequest.WebServicesProtocols.REST,
                                                            WebServiceRequest.WebServicesRequestCallTypes.GET,
                                                            wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        // Passing this makes the provider report start, progress, errors and data back to this
        // class's DataClient methods.
        WebServiceProvider<Employee> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        // Entered as pending before the call starts, so a reply can only ever change it to true.
        // It is never overwritten by this false afterwards.
        receivedDataList.put(wsRequest, false);

        // Starts the call and returns. The outcome arrives later through onStart,
        // onProgressUpdate, onErrorOccurred or onDataReceived.
        wsCaller.execute();
    }

    /**
     * Searches employers on ENDPOINT_LOCAL_G2G. The reply is read as Owner items and later mapped
     * by getEstablishmentEmployers, the same mapper the establishment-employers call uses.
     */
    private void callGetSearchEmployers() {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<Owner>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_G2G,
                                                            Values.WebAPIs.GetApiSearchEmployers(),
                                                            WebServiceRequest.WebServicesProtocols.REST,
                                                            WebServiceRequest.WebServicesRequestCallTypes.GET,
                                                            wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<Owner> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Searches establishments on ENDPOINT_LOCAL_G2G. The reply goes through getEstablishmentsList,
     * the same mapper as the two list-all establishment kinds.
     */
    private void callGetSearchEstablishments() {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<Establishment>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_G2G,
                                                            Values.WebAPIs.GetApiSearchEstablishments(),
                                                            WebServiceRequest.WebServicesProtocols.REST,
                                                            WebServiceRequest.WebServicesRequestCallTypes.GET,
                                                            wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<Establishment> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Lists the employers of one establishment on ENDPOINT_LOCAL_MOL. The reply is read as Owner
     * items.
     */
    private void callGetEstablishmentEmployers() {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<Owner>>()
        {
        }.getType();

        // The API path is built from the ESTABLISHMENT_CODE parameter, so the request must carry
        // that key. The same parameter also goes out again inside the parameter package.
        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_MOL,
                Values.WebAPIs.GetApiForEstablishmentsEmployers(request.getParameters().get(Values.ParametersKeys.ESTABLISHMENT_CODE).getValue()),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.GET,
                wsParametersPackage,
                request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<Injury> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Fetches one employee from ENDPOINT_LOCAL_SALAMA. The reply goes through getEmployee, which
     * hands the client null when the list comes back empty.
     */
    private void callGetEmployeeService() {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<Employee>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_SALAMA,
                                                            Values.WebAPIs.GetApiForEmployee(),
                                                            WebServiceRequest.WebServicesProtocols.REST,
                                                            WebServiceRequest.WebServicesRequestCallTypes.GET,
                                                            wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<Employee> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Fetches the nationalities list from ENDPOINT_LOCAL_MOL and maps it into a DropDownListBe.
     */
    private void callGetNationalities() {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<Nationality>>()
        {
        }.getType();

        // Uses the five-argument constructor, so unlike most calls here no extra parameter info or
        // access token from the request is attached.
        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_MOL,
                                                            Values.WebAPIs.GetApiForNationalities(),
                                                            WebServiceRequest.WebServicesProtocols.REST,
                                                            WebServiceRequest.WebServicesRequestCallTypes.GET,
                                                            wsParametersPackage);

        WebServiceProvider<Nationality> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Lists employees on ENDPOINT_LOCAL_SALAMA with Employee as the payload type. The reply goes
     * through getAllEmployees.
     */
    private void callGetAllEmployees()
    {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<Employee>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_SALAMA,
                                                            Values.WebAPIs.GetApiForAllEmployees(),
                                                            WebServiceRequest.WebServicesProtocols.REST,
                                                            WebServiceRequest.WebServicesRequestCallTypes.GET,
                                                            wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<Employer> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Lists employees on ENDPOINT_LOCAL_MOL. The reply is mapped exactly like GET_ALL_EMPLOYEES.
     */
    private void callGetAllMOLEmployees()
    {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<Employee>>()
        {
        }.getType();

        // The path takes two values, the CODE and EMPLOYEES parameters, in that order; the request
        // must carry both keys.
        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_MOL,
                                                            Values.WebAPIs.GetApiForAllMOLEmployees(request.getParameters().get(Values.ParametersKeys.CODE).getValue(),
                                                                                                    request.getParameters().get(Values.ParametersKeys.EMPLOYEES).getValue()),
                                                            WebServiceRequest.WebServicesProtocols.REST,
                                                            WebServiceRequest.WebServicesRequestCallTypes.GET,
                                                            wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<Employer> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Lists injuries from ENDPOINT_LOCAL_SALAMA. The reply goes through getAllInjuries into an
     * InjuryListBE with its entity errors.
     */
    private void callGetAllInjuries()
    {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<Injury>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_SALAMA,
                                                            Values.WebAPIs.GetApiForAllInjuries(),
                                                            WebServiceRequest.WebServicesProtocols.REST,
                                                            WebServiceRequest.WebServicesRequestCallTypes.GET,
                                                            wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<Injury> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Demo call for service centers. Its reply is the one case that getServiceCenters wraps item
     * by item instead of passing the list through.
     */
    private void cellGetServiceCentersDemoService()
    {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<ServiceCenter>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_TEST,
                                                            Values.WebAPIs.GetApiForServiceCenters(),
                                                            WebServiceRequest.WebServicesProtocols.REST,
                                                            WebServiceRequest.WebServicesRequestCallTypes.GET,
                                                            wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        // Registered before the provider is even built. That still keeps the pending entry ahead
        // of the call start, which is the order every call method relies on.
        receivedDataList.put(wsRequest, false);

        WebServiceProvider<ServiceCenter> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        wsCaller.execute();
    }

    /**
     * Fetches the employer's service groups from ENDPOINT_LOCAL_MOL. The reply is wrapped by
     * getServiceList without copying entity errors.
     */
    private void callEmployerServiceList() {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<ServicesGroup>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_MOL,
                Values.WebAPIs.GetApiForEmployerServices(),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.GET,
                wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<ServicesGroup> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Fetches the employer from ENDPOINT_LOCAL_SALAMA. The reply goes through getEmployer, which
     * keeps only the first item.
     */
    private void callGetEmployerService()
    {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<Employer>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_SALAMA,
                                                            Values.WebAPIs.GetApiForEmployer(),
                                                            WebServiceRequest.WebServicesProtocols.REST,
                                                            WebServiceRequest.WebServicesRequestCallTypes.GET,
                                                            wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<Employer> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Lists all news from ENDPOINT_LOCAL_NOTIFICATIONS. The reply is mapped by getAllNews, shared
     * with the application-news call.
     */
    private void callGetAllNews() {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<News>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_NOTIFICATIONS,
                Values.WebAPIs.GetApiForAllNews(),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.GET,
                wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<News> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Same payload and mapper as callGetAllNews, but the path is narrowed by the APPLICATION_ID
     * parameter, which must be present.
     */
    private void callGetApplicationNews() {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<News>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_NOTIFICATIONS,
                Values.WebAPIs.GetApiForApplicationNews(request.getParameters().get(Values.ParametersKeys.APPLICATION_ID).getValue()),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.GET,
                wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<News> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Fetches AidMe items from ENDPOINT_LOCAL_SALAMA. They are mapped by getAidMe into an AidMeBE
     * that carries the entity errors too.
     */
    private void callGetAidMe() {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<AidMe>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_SALAMA,
                Values.WebAPIs.GetApiForAidMe(),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.GET,
                wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<AidMe> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Fetches public notifications for the APPLICATION_ID parameter. The reply is mapped by
     * getNotifications, which also reads the reply's metadata total count.
     */
    private void callGetNotifications() {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<Notifications>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_NOTIFICATIONS,
                Values.WebAPIs.GetApiForPublicNotifications(request.getParameters().get(Values.ParametersKeys.APPLICATION_ID).getValue()),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.GET,
                wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<Notifications> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        // Unlike most call methods, which use execute, this one starts its call through
        // executeOnOwnPool on a dedicated executor.
        executeOnOwnPool(wsCaller);
    }

    /**
     * Starts the call on a new fixed pool of five threads, shut down once the call is handed to it
     * so that its threads end with the call.
     */
    private static void executeOnOwnPool(WebServiceProvider<?> wsCaller) {
        // A new pool is made per call. Only this one call is ever submitted to it.
        ExecutorService pool = Executors.newFixedThreadPool(5);
        wsCaller.executeOnExecutor(pool);
        pool.shutdown();
    }

    /**
     * Fetches private notifications for one user. The path is built from the APPLICATION_ID and
     * USER_ID_KEY parameters, and both must be present.
     */
    private void callGetPrivateNotifications() {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<Notifications>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_NOTIFICATIONS,
                Values.WebAPIs.GetApiForPrivateNotifications(request.getParameters().get(Values.ParametersKeys.APPLICATION_ID).getValue(),
                        request.getParameters().get(Values.ParametersKeys.USER_ID_KEY).getValue()),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.GET,
                wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<Notifications> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        // Runs on its own pool like the public-notifications call, and is mapped by the same
        // getNotifications case.
        executeOnOwnPool(wsCaller);
    }

    /**
     * Builds the same private-notifications request as callGetPrivateNotifications, but starts it
     * with execute rather than on its own pool.
     */
    private void callGetNotificationsCount() {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<Notifications>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_NOTIFICATIONS,
                Values.WebAPIs.GetApiForPrivateNotifications(request.getParameters().get(Values.ParametersKeys.APPLICATION_ID).getValue(),
                        request.getParameters().get(Values.ParametersKeys.USER_ID_KEY).getValue()),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.GET,
                wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<Notifications> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }


    /**
     * The one notification call sent as a POST. Its reply is mapped by getUpdateNotification into
     * a generic BusinessEntityList.
     */
    private void callUpdateNotificationStatus() {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<Notifications>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_NOTIFICATIONS,
                Values.WebAPIs.GetApiForUpdateNotificationStatus(),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.POST,
                wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<Notifications> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }


    /**
     * Lists medical centers from ENDPOINT_LOCAL_SALAMA as LocationCenters items, later mapped by
     * getMedicalCenters.
     */
    private void callGetMedicalCenters() {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<LocationCenters>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_SALAMA,
                Values.WebAPIs.GetApiForMedicalCenters(),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.GET,
                wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());
        // Logs the API path at info level by calling the path builder a second time; the endpoint
        // is not part of this log line.
        Log.i("LocationCenters API", "Url: "+Values.WebAPIs.GetApiForMedicalCenters());
        WebServiceProvider<LocationCenters> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Lists centers from ENDPOINT_LOCAL_MOL. The payload type and the mapper (getMedicalCenters)
     * are the same as for medical centers, so the client receives a LocationsBE either way.
     */
    private void callGetMOLCenters() {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<LocationCenters>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_MOL,
                Values.WebAPIs.GetApiForMOLCenters(),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.GET,
                wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<LocationCenters> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Lists establishments from ENDPOINT_LOCAL_SALAMA. The reply goes through
     * getEstablishmentsList into an EstablishmentListBE.
     */
    private void callGetAllEstablishmentsService()
    {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<Establishment>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_SALAMA,
                Values.WebAPIs.GetApiForAllEstablishments(),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.GET,
                wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<Establishment> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Lists establishments from ENDPOINT_LOCAL_MOL. The search text comes from the SEARCH
     * parameter, which must be present because it is read while building the path.
     */
    private void callGetAllMOLEstablishmentsService()
    {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<Establishment>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_MOL,
                Values.WebAPIs.GetApiForAllMOLEstablishments(request.getParameters().get(Values.ParametersKeys.SEARCH).getValue()),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.GET,
                wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<Establishment> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Fetches one establishment from ENDPOINT_LOCAL_SALAMA. getEstablishment later keeps only the
     * first item of the reply.
     */
    private void callGetEstablishment()
    {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<Establishment>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_SALAMA,
                Values.WebAPIs.GetApiForEstablishment(),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.GET,
                wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<Establishment> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Fetches about-us content for the APPLICATION_ID parameter. getAboutUs keeps only the first
     * returned item.
     */
    private void callGetAboutUs() {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<AboutUs>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_NOTIFICATIONS,
                Values.WebAPIs.GetApiForAboutUs(request.getParameters().get(Values.ParametersKeys.APPLICATION_ID).getValue()),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.GET,
                wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<AboutUs> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Fetches contact entries for the APPLICATION_ID parameter. All entries are kept as a list in
     * a ContactUsListBE.
     */
    private void callGetContactUs() {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<ContactUs>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_NOTIFICATIONS,
                Values.WebAPIs.GetApiForContactUs(request.getParameters().get(Values.ParametersKeys.APPLICATION_ID).getValue()),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.GET,
                wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<ContactUs> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);
        // Here the pending entry is added after the provider is built but still before execute,
        // which is the order that matters.
        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Fetches labour-law items from ENDPOINT_LOCAL_NOTIFICATIONS. No path parameter is needed; the
     * items are listed through getLabourLaw.
     */
    private void callGetLabourLaw() {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<LabourLaw>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_NOTIFICATIONS,
                Values.WebAPIs.GetApiForLabourLaw(),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.GET,
                wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<LabourLaw> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Loads one establishment's documents from ENDPOINT_LOCAL_MOL. The path is built from the
     * ESTABLISHMENT_CODE parameter.
     */
    private void callLoadDocuments() {

        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<Document>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_MOL,
                Values.WebAPIs.GetApiForEstablishmentDocuments(request.getParameters().get(Values.ParametersKeys.ESTABLISHMENT_CODE).getValue()),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.GET,
                wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<Document> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();

    }

    /**
     * Loads one employee's documents. The path is keyed by the LABOUR_CARD_NO parameter, and the
     * reply uses the same document mapper as establishment documents.
     */
    private void callLoadEmployeeDocuments()
    {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<Document>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_MOL,
                Values.WebAPIs.GetApiForEmployeeDocuments(request.getParameters().get(Values.ParametersKeys.LABOUR_CARD_NO).getValue()),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.GET,
                wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<Document> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Fetches application versions and links from ENDPOINT_APPLICATION_INIT. getVersionAndLinks
     * later keeps the first item in a LauncherBE.
     */
    private void callVersionAndLinks()
    {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<ApplicationInitialization>>()
        {
        }.getType();

        // Like the nationalities call, this uses the five-argument constructor, so no extra
        // parameter info or access token is sent.
        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_APPLICATION_INIT,
                Values.WebAPIs.GetApiVersionsAndLinks(request.getParameters().get(Values.ParametersKeys.APPLICATION_ID).getValue()),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.GET,
                wsParametersPackage);

        WebServiceProvider<ApplicationInitialization> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Posts an inquiry built from the request parameters. Any returned items and errors are passed
     * back unchanged in a BusinessEntityList.
     */
    private void callPostInquiry() {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<DataEntity>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_NOTIFICATIONS,
                Values.WebAPIs.GetApiForPostInquiry(),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.POST,
                wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<DataEntity> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Posts the device registration with the request parameters as its body package; the payload
     * type token names ServicesGroup.
     */
    private void callPostRegistrationId() {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<ServicesGroup>>()
        {
        }.getType();

        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_NOTIFICATIONS,
                Values.WebAPIs.GetApiForDeviceRegistration(),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.POST,
                wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<DataEntity> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        wsCaller.execute();
    }

    /**
     * Fetches notification information from ENDPOINT_LOCAL_NOTIFICATIONS. The call runs on its own
     * pool, and the reply is mapped by getNotificationInformation.
     */
    private void callGetNotificationCounts() {
        WebServiceRequestParams wsParametersPackage = WebServiceRequestParams.createFromBusinessRequestParams(request.getParameters());

        Type type = new TypeToken<WebServiceEntity<NotificationsInfo>>()
        {
        }.getType();

        // The path argument is the fixed string "2", not a value read from the request parameters.
        WebServiceRequest wsRequest = new WebServiceRequest(Values.WebServices.ENDPOINT_LOCAL_NOTIFICATIONS,
                Values.WebAPIs.GetApiForNotificationsInformation("2"),
                WebServiceRequest.WebServicesProtocols.REST,
                WebServiceRequest.WebServicesRequestCallTypes.GET,
                wsParametersPackage,request.getxRequestParamInfo(),request.getAccessToken());

        WebServiceProvider<NotificationsInfo> wsCaller = new WebServiceProvider<>(this, wsRequest, type, lang);

        receivedDataList.put(wsRequest, false);

        // Runs on a dedicated pool, like the two notification-list calls.
        executeOnOwnPool(wsCaller);
    }

    /**
     * onStart can arrive once per web-service call, and the flag lets the client see a single
     * onStart. execute and onErrorOccurred clear the flag, so a later execute on the same
     * provider sends the client a new onStart.
     */
    @Override
    public void onStart(DataRequest dataRequest)
    {
        if(!this.processInProgress)
        {
            this.processInProgress = true;

            // Passes the business request, not the dataRequest that started, so the client can
            // match the callback to what it submitted.
            client.onStart(request);
        }
    }

    /**
     * Forwards every error with its message unchanged. The entry for the failed call stays false
     * in receivedDataList.
     */
    @Override
    public void onErrorOccurred(DataRequest dataRequest, String message)
    {
        // Reset before notifying the client, so a later onStart in this run reaches the client
        // again.
        this.processInProgress = false;

        client.onErrorOccurred(request, message);
    }

    /**
     * Not gated by processInProgress, so every progress update, with its percentage as reported,
     * reaches the client.
     */
    @Override
    public void onProgressUpdate(DataRequest dataRequest, int percentage)
    {
        client.onProgressUpdate(request, percentage);
    }

    /**
     * Records the reply and hands the client one business entity built for the request's data
     * kind.
     */
    @Override
    public void onDataReceived(DataRequest dataRequest, DataEntity result)
    {
        // Marks the reply received under the DataRequest that delivered it, which for this class's
        // calls is the WebServiceRequest entered as false when the call started.
        receivedDataList.put(dataRequest, true);

        // The mapper is chosen from the business request's kind, not from dataRequest. The
        // request's kind must therefore stay the same between execute and the reply. A kind with
        // no case below is recorded as received but sends nothing to the client.
        switch (request.getMolData())
        {
            // The only kind whose result is cast to a single entity, Example, rather than to a
            // DataEntityList.
            case TEST_SERVICE_DEMO:
            {
                BusinessEntityExample bExample = new BusinessEntityExample();
                bExample.setExample((Example) result);

                client.onDataReceived(request, bExample);
            }
            break;

            case GET_ALL_ESTABLISHMENTS:
                // The cast is unchecked: at runtime only the raw DataEntityList class is checked,
                // so items of another type would fail only later, where they are used as
                // Establishment.
                client.onDataReceived(request, getEstablishmentsList((DataEntityList<Establishment>)result));
                break;

            // Shares the list mapper with GET_ALL_ESTABLISHMENTS, so the client cannot tell the
            // two apart by entity type, only by its request.
            case GET_ALL_MOL_ESTABLISHMENTS:
                client.onDataReceived(request, getEstablishmentsList((DataEntityList<Establishment>)result));
                break;

            case GET_ESTABLISHMENT:
                // Maps to a single EstablishmentBE built from the first item.
                client.onDataReceived(request, getEstablishment((DataEntityList<Establishment>) result));
                break;

            case GET_EMPLOYER:
                client.onDataReceived(request, getEmployer((DataEntityList<Employer>)result));
                break;

            case GET_SERVICE_CENTERS_DEMO:
                // The demo result is the only one rebuilt as a BusinessEntityList of
                // ServiceCenterBE wrappers.
                client.onDataReceived(request, getServiceCenters((DataEntityList<ServiceCenter>) result));
                break;

            case GET_EMPLOYEE:
                // getEmployee may return null, so for this kind the client can receive a null
                // entity.
                client.onDataReceived(request, getEmployee((DataEntityList<Employee>) result));
                break;
            case GET_ALL_EMPLOYEES:
                client.onDataReceived(request, getAllEmployees((DataEntityList<Employee>)result));
                break;
            case GET_ALL_MOL_EMPLOYEES:
                // Mapped the same way as GET_ALL_EMPLOYEES, into an EmployeeListBE.
                client.onDataReceived(request, getAllEmployees((DataEntityList<Employee>)result));
                break;
            case GET_ALL_INJURIES:
                client.onDataReceived(request, getAllInjuries((DataEntityList<Injury>)result));
                break;
            case GET_ALL_NEWS:
                client.onDataReceived(request, getAllNews((DataEntityList<News>)result));
                break;
            case GET_APPLICATION_NEWS:
                // Application news reuses the all-news mapper.
                client.onDataReceived(request, getAllNews((DataEntityList<News>)result));
                break;
            case GET_AID_ME:
                client.onDataReceived(request, getAidMe((DataEntityList<AidMe>)result));
                break;
            case GET_NOTIFICATIONS:
                client.onDataReceived(request, getNotifications((DataEntityList<Notifications>) result));
                break;
            case GET_PRIVATE_NOTIFICATIONS:
                // Private notifications reuse the public mapper, including the unread count taken
                // from the reply metadata.
                client.onDataReceived(request, getNotifications((DataEntityList<Notifications>) result));
                break;
            case GET_NATIONALITIES:
                client.onDataReceived(request, getNationalities((DataEntityList<Nationality>) result));
                break;

            case UPDATE_NOTIFICATION_STATUS:
                // Wrapped as a generic BusinessEntityList, with items and errors passed through.
                client.onDataReceived(request, getUpdateNotification((DataEntityList<DataEntity>) result));
                break;

            case GET_MEDICAL_CENTERS:
                client.onDataReceived(request, getMedicalCenters((DataEntityList<LocationCenters>) result));
                break;
            case GET_MOL_CENTERS:
                // MOL centers share the medical-centers mapper and produce a LocationsBE.
                client.onDataReceived(request, getMedicalCenters((DataEntityList<LocationCenters>) result));
                break;
            case GET_ABOUT_US:
                client.onDataReceived(request, getAboutUs((DataEntityList<AboutUs>) result));
                break;
            case GET_CONTACT_US:
                client.onDataReceived(request, getContactUs((DataEntityList<ContactUs>) result));
                break;
            case GET_LABOUR_LAW:
                client.onDataReceived(request, getLabourLaw((DataEntityList<LabourLaw>) result));
                break;

            case POST_INQUIRY:
                // Same generic wrapping as the notification status update.
                client.onDataReceived(request, getInquiryResult((DataEntityList<DataEntity>)result));
                break;
            case GET_ESTABLISHMENT_EMPLOYERS:
                client.onDataReceived(request, getEstablishmentEmployers((DataEntityList<Owner>) result));
                break;
            case LOAD_DOCUMENTS_ESTABLISHMENTS:
                // Establishment documents and employee documents both become a DocumentsBE.
                client.onDataReceived(request, getAllEstablishmentDocuments((DataEntityList<Document>)result));
                break;
            case LOAD_DOCUMENTS_EMPLOYEE:
                client.onDataReceived(request, getAllEstablishmentDocuments((DataEntityList<Document>)result));
                break;
            case GET_VERSION_AND_LINKS:
                client.onDataReceived(request, getVersionAndLinks((DataEntityList<ApplicationInitialization>)result));
                break;

            case GET_SEARCH_ESTABLISHMENTS:
                client.onDataReceived(request, getEstablishmentsList((DataEntityList<Establishment>) result));
                break;

            case GET_EMPLOYER_SERVICE_LIST:
                client.onDataReceived(request, getServiceList((DataEntityList<ServicesGroup>) result));
                break;

            case GET_SEARCH_EMPLOYERS:
                // The employer search reuses the establishment-employers mapper, giving an
                // OwnerBE.
                client.onDataReceived(request, getEstablishmentEmployers((DataEntityList<Owner>) result));
                break;
            case GET_SEARCH_EMPLOYEES:
                // The employee search reuses the list mapper, giving an EmployeeListBE.
                client.onDataReceived(request, getAllEmployees((DataEntityList<Employee>)result));
                break;

            // Both notification count kinds are mapped here, to a NotificationsInfoBE.
            case GET_NOTIFICATIONS_COUNT:
            case GET_NOTIFICATION_COUNTS:
                client.onDataReceived(request, getNotificationInformation((DataEntityList<NotificationsInfo>) result));
                break;
        }
    }

    /**
     * Keeps only the first ApplicationInitialization, which the reply must contain, and copies no
     * entity errors.
     */
    private BusinessEntity getVersionAndLinks(DataEntityList<ApplicationInitialization> result) {
        LauncherBE launcherBE = new LauncherBE();
        launcherBE.setApplicationInitialization(result.getItems().get(0));
        return launcherBE;
    }

    /**
     * Passes the whole document list through without entity errors.
     */
    private BusinessEntity getAllEstablishmentDocuments(DataEntityList<Document> result) {
        DocumentsBE documentsBE = new DocumentsBE();
        documentsBE.setDocumentList(result.getItems());
        return documentsBE;
    }

    /**
     * Stores the nationality items in a DropDownListBe; entity errors are not copied.
     */
    private BusinessEntity getNationalities(DataEntityList<Nationality> nationalities) {
        DropDownListBe be = new DropDownListBe();
        be.setNationalities(nationalities.getItems());
        return be;
    }

    /**
     * Wraps the owners list as it arrived; entity errors are not copied. The employer search and
     * the establishment-employers call both use it.
     */
    private BusinessEntity getEstablishmentEmployers(DataEntityList<Owner> dataList) {
        OwnerBE ownerBE = new OwnerBE();
        ownerBE.setOwners(dataList.getItems());
        return ownerBE;
    }

    /**
     * Returns null when the reply has no items, and otherwise an EmployeeBE for the first item.
     * Example: a reply with 3 employees yields the first one only.
     */
    private BusinessEntity getEmployee(DataEntityList<Employee> employee) {
        EmployeeBE be = null;
        if(employee.getItems().size()>0) {
            be = new EmployeeBE();
            be.setEmployee(employee.getItems().get(0));
            // Errors are carried only when an item exists; with an empty list both the employee
            // and its errors are dropped, because null is returned.
            be.setEntityErrors(employee.getEntityErrors());
        }
        return be;
    }

    /**
     * Keeps every employee in reply order, together with the reply's entity errors. Used by three
     * data kinds.
     */
    private BusinessEntity getAllEmployees(DataEntityList<Employee> employees) {
        EmployeeListBE empListBe = new EmployeeListBE();
        empListBe.setEmployeesList(employees.getItems());
        empListBe.setEntityErrors(employees.getEntityErrors());
        return empListBe;
    }

    /**
     * Keeps the whole injury list together with the reply's entity errors.
     */
    private BusinessEntity getAllInjuries(DataEntityList<Injury> injuries) {
        InjuryListBE injuryListBe = new InjuryListBE();
        injuryListBe.setInjuryList(injuries.getItems());
        injuryListBe.setEntityErrors(injuries.getEntityErrors());
        return injuryListBe;
    }

    /**
     * Keeps the whole news list with its errors; shared by the all-news and application-news
     * kinds.
     */
    private BusinessEntity getAllNews(DataEntityList<News> newsList) {
        NewsBE newsBe = new NewsBE();
        newsBe.setNewsList(newsList.getItems());
        newsBe.setEntityErrors(newsList.getEntityErrors());
        return newsBe;
    }

    /**
     * Wraps all AidMe items and the reply's entity errors in one AidMeBE.
     */
    private BusinessEntity getAidMe(DataEntityList<AidMe> aidMeList) {
        AidMeBE aidMeBE = new AidMeBE();
        aidMeBE.setAidMeList(aidMeList.getItems());
        aidMeBE.setEntityErrors(aidMeList.getEntityErrors());
        return aidMeBE;
    }

    /**
     * Lists notifications and also records the reply metadata's total count. The reply must carry
     * metadata, because getMetaData is dereferenced unconditionally.
     */
    private BusinessEntity getNotifications(DataEntityList<Notifications> notificationsList) {
        NotificationsBE notBe = new NotificationsBE();
        notBe.setNotificationsList(notificationsList.getItems());
        notBe.setEntityErrors(notificationsList.getEntityErrors());
        // The metadata total count is stored as the unread count. Example: metadata totalCount 7
        // gives setTotalUnReadNotificationsCount(7), however many items this reply holds.
        notBe.setTotalUnReadNotificationsCount(notificationsList.getMetaData().getTotalCount());
        return notBe;
    }

    /**
     * Keeps all centers and their errors in a LocationsBE; shared by the medical-centers and
     * MOL-centers kinds.
     */
    private BusinessEntity getMedicalCenters(DataEntityList<LocationCenters> locationList) {
        LocationsBE locBe = new LocationsBE();
        locBe.setLocationCentersList(locationList.getItems());
        locBe.setEntityErrors(locationList.getEntityErrors());
        return locBe;
    }

    /**
     * Takes only the first AboutUs item, which the reply must contain, and carries the entity
     * errors.
     */
    private BusinessEntity getAboutUs(DataEntityList<AboutUs> aboutUs) {
        AboutUsBE abtBe = new AboutUsBE();
        abtBe.setAboutUs(aboutUs.getItems().get(0));
        abtBe.setEntityErrors(aboutUs.getEntityErrors());
        return abtBe;
    }

    /**
     * Keeps every contact entry and the entity errors in a ContactUsListBE.
     */
    private BusinessEntity getContactUs(DataEntityList<ContactUs> contactUs) {
        ContactUsListBE contactBe = new ContactUsListBE();
        contactBe.setContactUsList(contactUs.getItems());
        contactBe.setEntityErrors(contactUs.getEntityErrors());
        return contactBe;
    }

    /**
     * Keeps every labour-law item and the entity errors in a LabourLawListBE.
     */
    private BusinessEntity getLabourLaw(DataEntityList<LabourLaw> labourLaw) {
        LabourLawListBE lawBe = new LabourLawListBE();
        lawBe.setLabourLawList(labourLaw.getItems());
        lawBe.setEntityErrors(labourLaw.getEntityErrors());
        return lawBe;
    }

    /**
     * Shared by the list-all, MOL list and search establishment kinds; keeps every item and the
     * entity errors.
     */
    private BusinessEntity getEstablishmentsList(DataEntityList<Establishment> establishment)
    {
        EstablishmentListBE estListBe = new EstablishmentListBE();
        estListBe.setEstablishmentList(establishment.getItems());
        estListBe.setEntityErrors(establishment.getEntityErrors());
        return estListBe;
    }

    /**
     * Passes the service groups through; entity errors are not copied.
     */
    private BusinessEntity getServiceList(DataEntityList<ServicesGroup> result) {
        ServiceListBE serviceListBe = new ServiceListBE();
        serviceListBe.setServicesGroups(result.getItems());
        return serviceListBe;
    }

    /**
     * Takes only the first establishment, which the reply must contain, and carries the entity
     * errors.
     */
    private BusinessEntity getEstablishment(DataEntityList<Establishment> establishment)
    {
        EstablishmentBE estBe = new EstablishmentBE();
        estBe.setEstablishment(establishment.getItems().get(0));
        estBe.setEntityErrors(establishment.getEntityErrors());
        return estBe;
    }

    /**
     * Wraps each ServiceCenter in its own ServiceCenterBE, keeping reply order. Example: 3 centers
     * give a list of 3 wrappers, with item 0 still first. An empty reply gives an empty list.
     */
    private BusinessEntity getServiceCenters(DataEntityList<ServiceCenter> result)
    {
        BusinessEntityList<ServiceCenterBE> serviceCentersBEList = new BusinessEntityList<>();

        List<ServiceCenterBE> scList = new ArrayList<>();
        for (ServiceCenter sCenterDE : result.getItems())
        {
            ServiceCenterBE sCenterBE = new ServiceCenterBE();
            sCenterBE.setServiceCenter(sCenterDE);
            scList.add(sCenterBE);
        }
        serviceCentersBEList.setList(scList);

        return serviceCentersBEList;
    }

    /**
     * Declared to return EmployerBE and keeps only the first Employer, which the reply must
     * contain; entity errors are not copied.
     */
    private EmployerBE getEmployer(DataEntityList<Employer> dataList) {
        EmployerBE owner = new EmployerBE();
        owner.setEmployer(dataList.getItems().get(0));
        return owner;
    }

    /**
     * Returns the reply's items and entity errors unchanged inside a raw BusinessEntityList.
     */
    private BusinessEntity getInquiryResult(DataEntityList<DataEntity> entityList) {
        BusinessEntityList ent=new BusinessEntityList<>();
        ent.setList(entityList.getItems());
        ent.setEntityErrors(entityList.getEntityErrors());
        return ent;
    }

    /**
     * Same shape as getInquiryResult: items and entity errors pass through unchanged.
     */
    private BusinessEntity getUpdateNotification(DataEntityList<DataEntity> entityList) {
        BusinessEntityList ent=new BusinessEntityList<>();
        ent.setList(entityList.getItems());
        ent.setEntityErrors(entityList.getEntityErrors());
        return ent;
    }

    /**
     * Always returns a NotificationsInfoBE. When the items are null or empty, no info is set on
     * it, and the client still receives the empty entity.
     */
    private BusinessEntity getNotificationInformation(DataEntityList<NotificationsInfo> dataList) {
        NotificationsInfoBE notificationsBE = new NotificationsInfoBE();
        // Both checks are needed: the null test guards size(), and the size test guards get(0).
        if(dataList.getItems() != null && dataList.getItems().size()>0)
            notificationsBE.setNotificationsInfo(dataList.getItems().get(0));
        return notificationsBE;
    }
}
