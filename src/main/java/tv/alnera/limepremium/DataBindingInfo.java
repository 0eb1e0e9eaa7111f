/*
 * Declares an empty public class with no members.
 */
package tv.alnera.limepremium;

public class DataBindingInfo {
}
