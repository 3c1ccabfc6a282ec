package ae.gov.jalbenex.molservices.Globals;

/**
 * The languages a request can ask for; the names are stored in and read back from preferences.
 */
public enum Languages {
    English,
    Arabic
}
