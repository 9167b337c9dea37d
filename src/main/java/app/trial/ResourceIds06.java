/*
 * Holds six int constants, 0x7f060000 through 0x7f060005, declared out of numeric order, which
 * plain constants do not depend on.
 */
package app.trial;

/** Resource id constants. */
public final class ResourceIds06 {
  public static final int ID_7F060001 = 0x7f060001;
  public static final int ID_7F060002 = 0x7f060002;
  public static final int ID_7F060000 = 0x7f060000;
  public static final int ID_7F060003 = 0x7f060003;
  public static final int ID_7F060004 = 0x7f060004;
  public static final int ID_7F060005 = 0x7f060005;
}
