/*
 * Holds thirty-four public int constants whose values run without gaps from 0x7f030000 to
 * 0x7f030021, so all of them share the upper half 0x7f03 and differ only in the low 16 bits. Each
 * name is the uppercase hex spelling of its own value, so a name and its value must be changed
 * together.
 */
package app.trial;

/** Resource id constants. */
public final class ResourceIds03 {
  /**
   * These are compile-time constants, so they are copied into any class that uses them when that
   * class is compiled. Editing a value here does not reach those classes until they are recompiled
   * too.
   */
  public static final int ID_7F030000 = 0x7f030000;
  public static final int ID_7F030001 = 0x7f030001;
  public static final int ID_7F030002 = 0x7f030002;
  public static final int ID_7F030003 = 0x7f030003;
  public static final int ID_7F030004 = 0x7f030004;
  public static final int ID_7F030005 = 0x7f030005;
  public static final int ID_7F030006 = 0x7f030006;
  public static final int ID_7F030007 = 0x7f030007;
  public static final int ID_7F030008 = 0x7f030008;
  public static final int ID_7F030009 = 0x7f030009;
  public static final int ID_7F03000A = 0x7f03000a;
  public static final int ID_7F03000B = 0x7f03000b;
  public static final int ID_7F03000C = 0x7f03000c;
  public static final int ID_7F03000D = 0x7f03000d;
  public static final int ID_7F03000E = 0x7f03000e;
  public static final int ID_7F03000F = 0x7f03000f;
  public static final int ID_7F030010 = 0x7f030010;
  public static final int ID_7F030011 = 0x7f030011;
  public static final int ID_7F030012 = 0x7f030012;
  public static final int ID_7F030013 = 0x7f030013;
  public static final int ID_7F030014 = 0x7f030014;
  public static final int ID_7F030015 = 0x7f030015;
  public static final int ID_7F030016 = 0x7f030016;
  public static final int ID_7F030017 = 0x7f030017;
  public static final int ID_7F030018 = 0x7f030018;
  public static final int ID_7F030019 = 0x7f030019;
  public static final int ID_7F03001A = 0x7f03001a;
  public static final int ID_7F03001B = 0x7f03001b;
  public static final int ID_7F03001C = 0x7f03001c;
  public static final int ID_7F03001D = 0x7f03001d;
  public static final int ID_7F03001E = 0x7f03001e;
  public static final int ID_7F03001F = 0x7f03001f;
  public static final int ID_7F030020 = 0x7f030020;
  public static final int ID_7F030021 = 0x7f030021;
}
