/*
 * Stand-in for the vendored JSON library's JSONArray (package ...Parsers.json), with the members
 * the app calls. Written for this project: it keeps a Gson JsonArray and throws the unchecked
 * JSONException.
 */
package ae.gov.jalbenex.molservices.Data.WebServices.Parsers.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class JSONArray {

    final JsonArray json;

    public JSONArray() {
        this.json = new JsonArray();
    }

    public JSONArray put(Object value) {
        json.add(JSONObject.toElement(value));
        return this;
    }

    public int length() {
        return json.size();
    }

    public JSONObject getJSONObject(int index) {
        if (index < 0 || index >= json.size())
            throw new JSONException("JSONArray[" + index + "] not found.");
        JsonElement value = json.get(index);
        if (!value.isJsonObject())
            throw new JSONException("JSONArray[" + index + "] is not a JSONObject.");
        return new JSONObject(value.getAsJsonObject());
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
