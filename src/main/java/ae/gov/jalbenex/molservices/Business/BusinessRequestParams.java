/*
 * Collects the parameters of a business call in a map keyed by Values.ParametersKeys. Each value
 * is wrapped in an ApiParam holding the key, the string value and a flag marking it as an
 * additional query parameter. WebServiceRequestParams.createFromBusinessRequestParams later walks
 * this map and passes on each entry whose flag is false.
 */
package ae.gov.jalbenex.molservices.Business;

import ae.gov.jalbenex.molservices.Globals.Values;

import java.io.Serializable;
import java.util.HashMap;

public class BusinessRequestParams implements Serializable {
    /**
     * Holds at most one ApiParam per key; each add overload replaces any earlier entry under the
     * same key.
     */
    HashMap<Values.ParametersKeys, ApiParam> keyMap = new HashMap<>();
    private String postBody;

    public String getPostBody() {
        return postBody;
    }

    public void setPostBody(String postBody) {
        this.postBody = postBody;
    }

    public HashMap<Values.ParametersKeys, ApiParam> getKeyMap() {
        return keyMap;
    }

    public void setKeyMap(HashMap<Values.ParametersKeys, ApiParam> keyMap) {
        this.keyMap = keyMap;
    }

    public void add(Values.ParametersKeys key, String value, boolean isAdditionalQueryParameter) {
        keyMap.put(key, new ApiParam(key, value, isAdditionalQueryParameter));
    }

    /**
     * The map key comes from the argument, not from apiParam.getKey(), so the two can differ.
     */
    public void add(Values.ParametersKeys key, ApiParam apiParam) {
        keyMap.put(key, apiParam);
    }

    public void add(ApiParam apiParam) {
        keyMap.put(apiParam.getKey(), apiParam);
    }

    public ApiParam get(Values.ParametersKeys key) {
        return keyMap.get(key);
    }

    /**
     * Non-static inner class: an ApiParam keeps a reference to its enclosing
     * BusinessRequestParams, so serializing it also serializes that enclosing object.
     */
    public class ApiParam implements Serializable {
        Values.ParametersKeys key;
        String value;
        boolean isAdditionalQueryParameter = false;

        public ApiParam(Values.ParametersKeys key, String value, boolean isAdditionalQueryParameter) {
            this.key = key;
            this.value = value;
            this.isAdditionalQueryParameter = isAdditionalQueryParameter;
        }

        public Values.ParametersKeys getKey() {
            return key;
        }

        public void setKey(Values.ParametersKeys key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isAdditionalQueryParameter() {
            return isAdditionalQueryParameter;
        }

        /**
         * Sets the same flag that isAdditionalQueryParameter() reads.
         */
        public void setIsRequires(boolean isRequires) {
            this.isAdditionalQueryParameter = isRequires;
        }
    }


}
