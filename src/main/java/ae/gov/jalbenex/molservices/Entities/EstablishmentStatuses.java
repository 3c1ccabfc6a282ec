/*
 * Two establishment statuses. Lacking @SerializedName, Gson reads them by constant name.
 */
package ae.gov.jalbenex.molservices.Entities;

public enum EstablishmentStatuses {
    OK,
    Banned
}
