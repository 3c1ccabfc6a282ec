/*
 * Runs the requests of three signed-in users, employer1, employee1 and g2guser, through the app's
 * data layer against the loopback server, each carrying a token from SalamaServer.tokenFor. The
 * employer check reads the profile, filters the employer's establishments by injury status and
 * searches all establishments by name; the establishment check opens one establishment with its
 * owners, documents and employees. The employee check reads the employee's own records and is
 * refused another employee's injuries. The G2G check searches by nationality and emirate, opens an
 * employer named in the paramInfo JSON, and confirms that an employer's token cannot use the G2G
 * search.
 */
package ae.gov.jalbenex.molservices.server;

import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.DocumentsBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployeeBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployeeListBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployerBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EstablishmentBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EstablishmentListBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.InjuryListBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.OwnerBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Document;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employee;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employer;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Establishment;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Injury;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Owner;
import ae.gov.jalbenex.molservices.Entities.DocumentType;
import ae.gov.jalbenex.molservices.Globals.Values.ParametersKeys;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The requests of a signed-in Employer, Employee and G2G user: each sees what the token's user may see. */
public class UserRequestsTest extends ServerTestBase {

    @Test
    public void anEmployerSeesTheirProfileEstablishmentsAndTheirInjuryCounts() {
        // No parameters are sent: the token decides whose profile comes back, whereas the G2G
        // check below names the person in paramInfo.
        Employer me = ((EmployerBE) call(BusinessServices.GET_EMPLOYER, params(), "employer1", "").data).getEmployer();
        assertEquals("Khalid Rashed Al Falasi", me.getName());
        assertEquals(12, me.getEstablishmentsCount());
        assertEquals(3, me.getEmployeesCount());

        // Of the employer's twelve establishments, only Gulf Falcon has an injury under review (703, Joseph Mathew).
        List<Establishment> reviewed = ((EstablishmentListBE) call(BusinessServices.GET_ALL_ESTABLISHMENTS, params(ParametersKeys.PERSON_CODE, "2001", false,
                ParametersKeys.IS_INJURIES_COUNT, "true", false, ParametersKeys.INJURY_REQUEST_STATUS_ID, "2", false,
                ParametersKeys.PAGE_NUMBER_KEY, "1", false), "employer1", "2001").data).getEstablishmentList();
        // Filtering by injury count and request status keeps only establishments with an injury in
        // that status, leaving one of the twelve.
        assertEquals(1, reviewed.size());
        assertEquals("1001", reviewed.get(0).getEstablishmentCode());
        assertEquals(1, reviewed.get(0).getTotalInjuries());

        // SEARCH is a path parameter and the search text goes in the query; "steel" matches one
        // establishment by name.
        List<Establishment> mol = ((EstablishmentListBE) call(BusinessServices.GET_ALL_MOL_ESTABLISHMENTS, params(ParametersKeys.SEARCH, "search", true,
                ParametersKeys.SEARCH_PARAMETER, "steel", false, ParametersKeys.PAGE_NUMBER_KEY, "1", false), "employer1", "").data).getEstablishmentList();
        assertEquals(1, mol.size());
        assertEquals("Falcon Steel Works", mol.get(0).getName());

        // A search without a match yields an empty list and no entity errors, not an error
        // callback.
        EstablishmentListBE none = (EstablishmentListBE) call(BusinessServices.GET_ALL_MOL_ESTABLISHMENTS, params(ParametersKeys.SEARCH, "search", true,
                ParametersKeys.SEARCH_PARAMETER, "bakery", false, ParametersKeys.PAGE_NUMBER_KEY, "1", false), "employer1", "").data;
        assertEquals(0, none.getEstablishmentList().size());
        assertEquals(0, none.getEntityErrors().size());
    }

    @Test
    public void anEstablishmentWithItsEmployersDocumentsAndInjuredEmployees() {
        // USER_ID_KEY carries the establishment code here, and the same code is sent as paramInfo.
        Establishment est = ((EstablishmentBE) call(BusinessServices.GET_ESTABLISHMENT, params(ParametersKeys.USER_ID_KEY, "1001", false), "employer1", "1001").data).getEstablishment();
        assertEquals("Gulf Falcon Contracting LLC", est.getName());
        assertEquals(2, est.getEmployeesCount());
        assertEquals(2, est.getTotalInjuredEmployee());
        // Compared with a tolerance because the latitude is a double; the dashboard carries seven
        // entries.
        assertEquals(25.1372, est.getLocation().getLatitude(), 1e-9);
        assertEquals(7, est.getDashboard().size());

        List<String> owners = new ArrayList<>();
        // ESTABLISHMENT_CODE is a path parameter for both the owners call and the documents call
        // below.
        for (Owner o : ((OwnerBE) call(BusinessServices.GET_ESTABLISHMENT_EMPLOYERS, params(ParametersKeys.ESTABLISHMENT_CODE, "1001", true), "employer1", null).data).getOwners())
            owners.add(o.getPersonCode());
        // Owner person codes come back in this order; 2001 is the PERSON_CODE used for employer1
        // above.
        assertEquals("[2001, 2002]", owners.toString());

        List<Document> docs = ((DocumentsBE) call(BusinessServices.LOAD_DOCUMENTS_ESTABLISHMENTS, params(ParametersKeys.ESTABLISHMENT_CODE, "1001", true), "employer1", null).data).getDocumentList();
        assertEquals(2, docs.size());
        // The company licence comes first and has two pages, and its second page must carry
        // content bytes.
        assertEquals(DocumentType.CompanyLicense, docs.get(0).getCode());
        assertEquals(2, docs.get(0).getPages().size());
        assertTrue(docs.get(0).getPages().get(1).getContent().getBytes().length > 0);

        // IS_IN_INJURIES limits the list to injured employees and the search text "joseph" narrows
        // it to one.
        List<Employee> injured = ((EmployeeListBE) call(BusinessServices.GET_ALL_EMPLOYEES, params(ParametersKeys.CODE, "1001", false,
                ParametersKeys.IS_IN_INJURIES, "true", false, ParametersKeys.IS_OWNER, "false", false, ParametersKeys.SEARCH_PARAMETER, "joseph", false,
                ParametersKeys.PAGE_NUMBER_KEY, "1", false), "employer1", "1001").data).getEmployeesList();
        assertEquals(1, injured.size());
        // The injured employee has two injuries on record.
        assertEquals(2, injured.get(0).getTotalInjuriesCount());

        // Here CODE and EMPLOYEES are path parameters, unlike the call above; an empty search text
        // lists both of the establishment's employees.
        List<Employee> staff = ((EmployeeListBE) call(BusinessServices.GET_ALL_MOL_EMPLOYEES, params(ParametersKeys.CODE, "1001", true, ParametersKeys.EMPLOYEES, "search", true,
                ParametersKeys.SEARCH_PARAMETER, "", false, ParametersKeys.PAGE_NUMBER_KEY, "1", false), "employer1", "1001").data).getEmployeesList();
        assertEquals(2, staff.size());
    }

    @Test
    public void anEmployeeSeesTheirProfileDocumentsAndInjuriesButNoOneElses() {
        // An empty EMPLOYEE_ID with IS_PROFILE_ONLY true gives the token's own employee, without a
        // dashboard.
        Employee me = ((EmployeeBE) call(BusinessServices.GET_EMPLOYEE, params(ParametersKeys.EMPLOYEE_ID, "", false,
                ParametersKeys.IS_PROFILE_ONLY, "true", false), "employee1", "").data).getEmployee();
        assertEquals("Sara Ahmed Qureshi", me.getName());
        assertEquals("Gulf Falcon Contracting LLC", me.getEstablishment().getName());
        assertNull(me.getDashboard());

        // The person code goes in the query and the labour card number in the path; three
        // documents come back.
        List<Document> docs = ((DocumentsBE) call(BusinessServices.LOAD_DOCUMENTS_EMPLOYEE, params(ParametersKeys.PERSON_CODE, "3001", false,
                ParametersKeys.LABOUR_CARD_NO, "LC-50001", true), "employee1", null).data).getDocumentList();
        assertEquals(3, docs.size());

        // employee1 may read employee 501's injuries, but asking for 502 below gives
        // ENTITY_NOT_FOUND rather than an empty list.
        List<Injury> injuries = ((InjuryListBE) call(BusinessServices.GET_ALL_INJURIES, params(ParametersKeys.EMPLOYEE_ID, "501", false,
                ParametersKeys.PAGE_NUMBER_KEY, "1", false), "employee1", null).data).getInjuryList();
        assertEquals(2, injuries.size());
        assertEquals("Approved", injuries.get(0).getInjuryRequest().getValue());   // newest first
        assertEquals("New", injuries.get(1).getInjuryRequest().getValue());
        // The severity colour is a six-digit hex string without a leading #.
        assertEquals("F2C94C", injuries.get(1).getInjurySeverity().getColor());

        assertEquals("ENTITY_NOT_FOUND", call(BusinessServices.GET_ALL_INJURIES, params(ParametersKeys.EMPLOYEE_ID, "502", false,
                ParametersKeys.PAGE_NUMBER_KEY, "1", false), "employee1", null).error);
    }

    @Test
    public void aG2gUserSearchesEveryoneAndOpensAnEmployerByPersonCode() {
        // Empty fields do not narrow the search, so EMIRATE 1 alone leaves one establishment,
        // whose contact emirate is 1.
        List<Establishment> abuDhabi = ((EstablishmentListBE) call(BusinessServices.GET_SEARCH_ESTABLISHMENTS, params(ParametersKeys.COMPANYNAME, "", false,
                ParametersKeys.COMPANYCODE, "", false, ParametersKeys.LICENSENUMBER, "", false, ParametersKeys.EMIRATE, "1", false), "g2guser", null).data).getEstablishmentList();
        assertEquals(1, abuDhabi.size());
        assertEquals(1, abuDhabi.get(0).getContact().getEmirate());

        // PASSPORTNO is passed as null rather than an empty string; nationality 2 alone leaves one
        // employer.
        List<Owner> indians = ((OwnerBE) call(BusinessServices.GET_SEARCH_EMPLOYERS, params(ParametersKeys.EMPLOYERNAME, "", false,
                ParametersKeys.NATIONALITY, "2", false, ParametersKeys.EMIRATESID, "", false, ParametersKeys.PASSPORTNO, null, false), "g2guser", null).data).getOwners();
        assertEquals(1, indians.size());
        assertEquals("Rajesh Kumar Menon", indians.get(0).getName());

        // Nationality 3 together with emirate 4 narrows the employees to one.
        List<Employee> pakistanis = ((EmployeeListBE) call(BusinessServices.GET_SEARCH_EMPLOYEES, params(ParametersKeys.EMPLOYEENAME, "", false,
                ParametersKeys.NATIONALITY, "3", false, ParametersKeys.EMIRATESID, "", false, ParametersKeys.PASSPORTNO, null, false,
                ParametersKeys.EMIRATE, "4", false), "g2guser", null).data).getEmployeesList();
        assertEquals(1, pakistanis.size());
        assertEquals("Ali Hassan Rahimi", pakistanis.get(0).getName());

        // For the G2G user the paramInfo JSON names whose employer profile opens, person 2003, not
        // the token's own user.
        Employer opened = ((EmployerBE) call(BusinessServices.GET_EMPLOYER, params(), "g2guser", "{\"UserId\":\"g2guser\",\"PersonCode\":\"2003\"}").data).getEmployer();
        assertEquals("Mariam Saeed Al Nuaimi", opened.getName());

        // The same establishment search sent with employer1's token is refused with ACCESS_DENIED.
        assertEquals("ACCESS_DENIED", call(BusinessServices.GET_SEARCH_ESTABLISHMENTS, params(ParametersKeys.COMPANYNAME, "", false), "employer1", null).error);
    }
}
