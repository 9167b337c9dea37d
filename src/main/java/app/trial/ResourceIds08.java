/*
 * Holds sixteen int constants that cover 0x7f080000 through 0x7f08000F, none missing or repeated,
 * though they are declared in no numeric order.
 */
package app.trial;

/** Resource id constants. */
public final class ResourceIds08 {
  /**
   * Because the order is scrambled, the highest value is here on the first line rather than the
   * last, so checking for an unused value means scanning the whole list.
   */
  public static final int ID_7F08000F = 0x7f08000f;
  public static final int ID_7F080009 = 0x7f080009;
  public static final int ID_7F08000A = 0x7f08000a;
  public static final int ID_7F08000B = 0x7f08000b;
  public static final int ID_7F080004 = 0x7f080004;
  public static final int ID_7F080007 = 0x7f080007;
  public static final int ID_7F080006 = 0x7f080006;
  public static final int ID_7F080003 = 0x7f080003;
  public static final int ID_7F080005 = 0x7f080005;
  public static final int ID_7F080000 = 0x7f080000;
  public static final int ID_7F080002 = 0x7f080002;
  public static final int ID_7F080001 = 0x7f080001;
  public static final int ID_7F080008 = 0x7f080008;
  public static final int ID_7F08000D = 0x7f08000d;
  public static final int ID_7F08000E = 0x7f08000e;
  public static final int ID_7F08000C = 0x7f08000c;
}
