/*
 * Declares one integer constant, _all, equal to zero.
 */
package tv.alnera.limepremium;

public class BR {
  public static final int _all = 0;
}
