/*
 * Read-only lookup tables built once in the static initializer. Document type codes 1 to 5 map to
 * an English string resource, an Arabic string resource and a drawable, and service group ids map
 * to a collapsed and an expanded icon. Both maps are wrapped unmodifiable, so put or remove throws
 * UnsupportedOperationException, and get returns null for an unknown key.
 */
package ae.gov.jalbenex.salama.constants;

import ae.gov.jalbenex.salama.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Lookups {
    /**
     * Filled for codes 1 through 5 only, so any other code, such as 0 or 6, gets null back and
     * callers must check for it.
     */
    public final static Map<Integer, DocumentTypes> DOCUMENT_TYPES_LOOKUP;
    /**
     * Built from a map that receives no entries, so every lookup here returns null.
     */
    public final static Map<Integer, ServiceGroupIcon> SERVICE_GROUP_ICON_LOOKUP;

    /**
     * The map is read-only, but these holders keep public setters. A setter call therefore changes
     * the shared entry that every later lookup sees.
     */
    public static class DocumentTypes {
        int englishTextResource;
        int arabicTextResource;
        int drawableResource;

        public DocumentTypes(int englishTextResource, int arabicTextResource, int drawableResource) {
            this.englishTextResource = englishTextResource;
            this.arabicTextResource = arabicTextResource;
            this.drawableResource = drawableResource;
        }

        public int getEnglishTextResource() {
            return englishTextResource;
        }

        public void setEnglishTextResource(int englishTextResource) {
            this.englishTextResource = englishTextResource;
        }

        public int getArabicTextResource() {
            return arabicTextResource;
        }

        public void setArabicTextResource(int arabicTextResource) {
            this.arabicTextResource = arabicTextResource;
        }

        public int getDrawableResource() {
            return drawableResource;
        }

        public void setDrawableResource(int drawableResource) {
            this.drawableResource = drawableResource;
        }
    }

    /**
     * Holds two resource ids per group, one for the collapsed state and one for the expanded
     * state, read through getResourceCollapsed and getRespourceExpanded.
     */
    public static class ServiceGroupIcon {
        int resourceCollapsed;
        int respourceExpanded;

        public ServiceGroupIcon(int resourceCollapsed, int respourceExpanded) {
            this.resourceCollapsed = resourceCollapsed;
            this.respourceExpanded = respourceExpanded;
        }

        public int getResourceCollapsed() {
            return resourceCollapsed;
        }

        public void setResourceCollapsed(int resourceCollapsed) {
            this.resourceCollapsed = resourceCollapsed;
        }

        public int getRespourceExpanded() {
            return respourceExpanded;
        }

        public void setRespourceExpanded(int respourceExpanded) {
            this.respourceExpanded = respourceExpanded;
        }
    }

    static {
        Map<Integer, DocumentTypes> documentTypesMap = new HashMap<>();
        documentTypesMap.put(1, new DocumentTypes(R.string.employee_card_document,
                                                  R.string.employee_card_document_ar,
                                                  R.drawable.labourcard_placeholder));

        documentTypesMap.put(2, new DocumentTypes(R.string.passport_document,
                                                  R.string.passport_document_ar,
                                                  R.drawable.passport_placeholder));
        // Codes 3, 4 and 5 share the contract_placeholder drawable and differ only in their two
        // text resources.
        documentTypesMap.put(3, new DocumentTypes(R.string.license_document,
                                                  R.string.license_document_ar,
                                                  R.drawable.contract_placeholder));
        documentTypesMap.put(4, new DocumentTypes(R.string.employee_contract_document,
                                                  R.string.employee_contract_document_ar,
                                                  R.drawable.contract_placeholder));
        documentTypesMap.put(5, new DocumentTypes(R.string.other_attachments,
                                                  R.string.other_attachments_ar,
                                                  R.drawable.contract_placeholder));
        // The local map is referenced nowhere else once wrapped, so the set of keys is fixed after
        // class loading.
        DOCUMENT_TYPES_LOOKUP = Collections.unmodifiableMap(documentTypesMap);

        Map<Integer, ServiceGroupIcon> serviceGroupIconHashMap = new HashMap<Integer, ServiceGroupIcon>();


        SERVICE_GROUP_ICON_LOOKUP = Collections.unmodifiableMap(serviceGroupIconHashMap);
    }


}
