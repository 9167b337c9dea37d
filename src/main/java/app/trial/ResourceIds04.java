/*
 * Holds seven int constants, 0x7f040000 through 0x7f040006 without gaps, each named by the
 * uppercase hex spelling of its value.
 */
package app.trial;

/** Resource id constants. */
public final class ResourceIds04 {
  public static final int ID_7F040000 = 0x7f040000;
  public static final int ID_7F040001 = 0x7f040001;
  public static final int ID_7F040002 = 0x7f040002;
  public static final int ID_7F040003 = 0x7f040003;
  public static final int ID_7F040004 = 0x7f040004;
  public static final int ID_7F040005 = 0x7f040005;
  public static final int ID_7F040006 = 0x7f040006;
}
