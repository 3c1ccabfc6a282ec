/*
 * Declares an abstract base type with no members.
 */
package ae.gov.jalbenex.molservices;

public abstract class EntityProvider
{
}
