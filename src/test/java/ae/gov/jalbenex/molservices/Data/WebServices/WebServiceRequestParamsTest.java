/*
 * Checks how WebServiceRequestParams turns a BusinessRequestParams into a URL query string and a
 * request body. The query check compares the pairs as a set because their order is not fixed, and
 * the body check expects POST_BODY back unchanged.
 */
package ae.gov.jalbenex.molservices.Data.WebServices;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Globals.Values;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class WebServiceRequestParamsTest {

    @Test
    public void queryStringEncodesTheValuesAndLeavesOutPathParameters() {
        BusinessRequestParams params = new BusinessRequestParams();
        // Flagged true as a path parameter, so it must not show up among the query pairs.
        params.add(Values.ParametersKeys.APPLICATION_ID, "2", true);
        params.add(Values.ParametersKeys.PAGE_NUMBER_KEY, "1", false);
        // The value holds a space, a plus and a slash, and each must come out percent-encoded in
        // the query.
        params.add(Values.ParametersKeys.SEARCH_PARAMETER, "Al Noor+Co/1", false);

        String query = WebServiceRequestParams.createFromBusinessRequestParams(params).getURLParametersQueryFormat();

        // The pairs come in HashMap order.
        assertEquals('?', query.charAt(0));
        assertEquals(new HashSet<>(Arrays.asList("page=1", "q=Al%20Noor%2BCo%2F1")),
                new HashSet<>(Arrays.asList(query.substring(1).split("&"))));
        // With no parameters the result is the empty string, without even the leading question
        // mark.
        assertEquals("", WebServiceRequestParams.createFromBusinessRequestParams(new BusinessRequestParams()).getURLParametersQueryFormat());
    }

    @Test
    public void postBodyIsThePostBodyValueAsWritten() {
        BusinessRequestParams params = new BusinessRequestParams();
        params.add(Values.ParametersKeys.POST_BODY, "[{\"Id\":7,\"Note\":\"a b+c\"}]", false);

        assertEquals("[{\"Id\":7,\"Note\":\"a b+c\"}]", WebServiceRequestParams.createFromBusinessRequestParams(params).getJSONFormat());
        // A null params object yields an empty JSON object rather than an error.
        assertEquals("{}", WebServiceRequestParams.createFromBusinessRequestParams(null).getJSONFormat());
    }
}
