/*
 * Stand-in for the vendored JSON library's XML converter (package ...Parsers.json), as far as the
 * SOAP branch of WebServiceProvider uses it. Written for this project on the JDK's DOM parser.
 */
package ae.gov.jalbenex.molservices.Data.WebServices.Parsers.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XML {

    private XML() {
    }

    /**
     * Each element becomes a key holding its text, or an object of its attributes and child
     * elements (children met more than once become an array, text beside elements goes under
     * "content"). Values stay strings. Text outside any element ends up under "content".
     */
    public static JSONObject toJSONObject(String xml) {
        try {
            String body = xml.trim().replaceFirst("^<\\?xml[^>]*\\?>", "");
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader("<xml>" + body + "</xml>"))).getDocumentElement();
            JsonElement value = convert(root);
            if (value.isJsonObject())
                return new JSONObject(value.getAsJsonObject());
            JsonObject result = new JsonObject();
            if (!value.getAsString().isEmpty())
                result.add("content", value);
            return new JSONObject(result);
        } catch (Exception e) {
            throw new JSONException("Not XML: " + e.getMessage(), e);
        }
    }

    private static JsonElement convert(Element element) {
        JsonObject object = new JsonObject();
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
            object.addProperty(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        StringBuilder text = new StringBuilder();
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE)
                accumulate(object, child.getNodeName(), convert((Element) child));
            else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
                text.append(child.getNodeValue());
        }
        String content = text.toString().trim();
        if (object.size() == 0)
            return new JsonPrimitive(content);
        if (!content.isEmpty())
            accumulate(object, "content", new JsonPrimitive(content));
        return object;
    }

    private static void accumulate(JsonObject object, String key, JsonElement value) {
        JsonElement existing = object.get(key);
        if (existing == null) {
            object.add(key, value);
        } else if (existing.isJsonArray()) {
            existing.getAsJsonArray().add(value);
        } else {
            JsonArray array = new JsonArray();
            array.add(existing);
            array.add(value);
            object.add(key, array);
        }
    }
}
