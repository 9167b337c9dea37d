/*
 * Holds three int constants, 0x7f070000 through 0x7f070002, declared out of numeric order.
 */
package app.trial;

/** Resource id constants. */
public final class ResourceIds07 {
  public static final int ID_7F070001 = 0x7f070001;
  public static final int ID_7F070002 = 0x7f070002;
  public static final int ID_7F070000 = 0x7f070000;
}
