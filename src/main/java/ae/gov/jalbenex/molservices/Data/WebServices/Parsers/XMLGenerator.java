/*
 * Builds SOAP 1.1 request envelopes as strings for web service calls. The simple overload emits an
 * empty, self-closing method element. The parameter overload can add a soap:Header auth block
 * taken from the first two parameters. It can also wrap the body in an XMLInput CDATA section when
 * a parameter's value names a dataset root, and it writes each parameter as a child element with
 * an escaped value. Errors while building are printed, and whatever was appended so far is
 * returned.
 */
package ae.gov.jalbenex.molservices.Data.WebServices.Parsers;

import ae.gov.jalbenex.molservices.Globals.Values;

import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;

public class XMLGenerator {

    /**
     * Produces an envelope whose body holds only methodName xmlns="namespace" as a self-closing
     * element; methodName and namespace are inserted unescaped.
     */
    public static String generateSOAPRequest(String methodName, String namespace)
	{
		StringBuffer request = new StringBuffer();
		try
		{
		    request.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
		    request.append("<soap:Body>");
		    request.append("<");
		    request.append(methodName + " xmlns=\"" + namespace + "\"");
		    request.append("/>");
		    request.append("</soap:Body>");
		    request.append("</soap:Envelope>");
	    } 	
		catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }

	    String generatedXML = request.toString();

		Log.v("", "request XLM: " + generatedXML);
		
	    // Clearing the buffer after toString does not affect generatedXML, which is a separate
	    // String.
	    request.delete(0, request.length());

	    return generatedXML;
	}
	
    /**
     * When isAuth is true, params is changed: its first two entries go into the header and are
     * removed. Callers must put the auth values first and must not expect them in the list
     * afterwards.
     */
    public static String generateSOAPRequest(String methodName, String namespace,
    		List<NameValuePair> params, Boolean isAuth)
	{
		StringBuffer request = new StringBuffer();
		try 
		{
		    request.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");


		    // Build the auth header if it is required
		    if(isAuth)
		    	request.append(buildAuthHeader(namespace, params));
		 
		    request.append("<soap:Body>");
		    request.append("<");
		    request.append(methodName + " xmlns=\"" + namespace + "\"");
		    request.append(">");

		    String xmlInputRoot = containsXMLInputTechnique(params);
		    // The root element opens inside CDATA, so the parameter elements that follow are sent
		    // as text, not as child elements of the method. The marker parameter itself is also
		    // written as an element.
		    if(xmlInputRoot != null)
		    	request.append("<XMLInput><![CDATA[<" + xmlInputRoot + ">");
		    
		    for (NameValuePair nameValuePair : params) 
		    {
		        request.append("<");
		        request.append(nameValuePair.getName());
		        
		        // A null or empty value becomes a self-closing element such as <Id/>; otherwise
		        // the element holds the escaped value, as in <Id>v</Id>.
		        if (nameValuePair.getValue() == null || nameValuePair.getValue().length() <= 0) 
		        {
		            request.append("/>");
		        } 
		        else 
		        {
		            request.append(">");
		            request.append(escapeXml(nameValuePair.getValue()));
		            request.append("</");
		            request.append(nameValuePair.getName());
		            request.append(">");
		        }
		    }
		    if(xmlInputRoot != null)
		    	request.append("</" + xmlInputRoot + ">]]></XMLInput>");
		    
		    request.append("</");
		    request.append(methodName);
		    request.append(">");
		    request.append("</soap:Body>");
		    request.append("</soap:Envelope>");

		} 
		catch (Exception ex) 
		{
		    ex.printStackTrace();
		}

		String generatedXML = request.toString();
	
		request.delete(0, request.length());

		return generatedXML;
	}

    
    // Returns the root element name when a parameter value marks the XMLInput technique, otherwise null
    private static String containsXMLInputTechnique(List<NameValuePair> params)
    {
    	// The whole list is searched for REQUEST_TYPE_NEWDATASET first, so it wins over
    	// REQUEST_TYPE_COMINFO even when the latter appears earlier.
    	for (NameValuePair nameValuePair : params)
			if(Values.WebServices.REQUEST_TYPE_NEWDATASET.equals(nameValuePair.getValue()))
				return Values.WebServices.REQUEST_TYPE_NEWDATASET;
    	for (NameValuePair nameValuePair : params)
			if(Values.WebServices.REQUEST_TYPE_COMINFO.equals(nameValuePair.getValue()))
				return Values.WebServices.REQUEST_TYPE_COMINFO;
    	return null;
    }

    // Escapes XML special characters in element text
    private static String escapeXml(String value)
    {
    	// value must not be null, and both callers check this. For example, "a<b&c" becomes
    	// "a&lt;b&amp;c".
    	StringBuilder escaped = new StringBuilder(value.length());
    	for (int i = 0; i < value.length(); i++)
    	{
    		char c = value.charAt(i);
    		switch (c)
    		{
    			case '&': escaped.append("&amp;"); break;
    			case '<': escaped.append("&lt;"); break;
    			case '>': escaped.append("&gt;"); break;
    			case '"': escaped.append("&quot;"); break;
    			case '\'': escaped.append("&apos;"); break;
    			default: escaped.append(c);
    		}
    	}
    	return escaped.toString();
    }

    // Builds the Authheader header if it is required
    private static String buildAuthHeader(String namespace,  List<NameValuePair> params)
    {
    	// Requires at least two params. Their names become child elements under AUTH_HEADER_NAME,
    	// with empty values self-closing as in the body.
    	StringBuffer authHeader = new StringBuffer();
    	authHeader.append("<soap:Header>");
    	authHeader.append("<");
    	authHeader.append(Values.WebServices.AUTH_HEADER_NAME + " xmlns=\"" + namespace + "\"");
		authHeader.append(">");
		
			for(int i = 0; i < 2; i++)
			{
		    authHeader.append("<");
		    authHeader.append(params.get(i).getName());
		    
			if(params.get(i).getValue() ==  null || params.get(i).getValue().length() <= 0)
				authHeader.append("/>");
			else
			{
				authHeader.append(">");
				authHeader.append(escapeXml(params.get(i).getValue()));
				authHeader.append("</");
				authHeader.append(params.get(i).getName());
				authHeader.append(">");
			}
		}
		authHeader.append("</");
		authHeader.append(Values.WebServices.AUTH_HEADER_NAME);
		authHeader.append(">");
		authHeader.append("</soap:Header>");

		// Remove the header elements from the list
		params.remove(0);
		// Removing index 0 twice drops the first two entries, because the list shifts after the
		// first removal.
		params.remove(0);

    	return authHeader.toString();
    }
}
