/*
 * Enumerates document kinds, each with a numeric code. Gson maps the JSON strings 1 through 5 to
 * the constants through @SerializedName, and the codes repeat those same numbers.
 */
package ae.gov.jalbenex.molservices.Entities;

import com.google.gson.annotations.SerializedName;

public enum DocumentType {
    @SerializedName("1")
    EmployeeCard(1),
    @SerializedName("2")
    Passport(2),
    @SerializedName("3")
    CompanyLicense(3),
    @SerializedName("4")
    EmployeeContract(4),

    @SerializedName("5")
    QuotaAttachments(5);

    int code = 0;

    DocumentType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
