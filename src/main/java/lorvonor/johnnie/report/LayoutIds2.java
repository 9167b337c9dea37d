/*
 * Maps 34 names, LAYOUT_0 to LAYOUT_33, to the consecutive ints 0x7f030000 through 0x7f030021,
 * declared in ascending order so that each value is 0x7f030000 plus its name's suffix. The fields
 * are compile-time constants copied into the classes that read them when those are compiled, so a
 * changed value takes effect there only after recompiling them.
 */
package lorvonor.johnnie.report;

/** Constant declarations to be used in code for obtaining int ids for all resources defined in package */
public final class LayoutIds2 {

    /**
     * LAYOUT_0 has a zero low half, and the upper half 0x7f03 is used by no other constant class
     * in this package.
     */
    public static final int LAYOUT_0 = 0x7f030000;
    public static final int LAYOUT_1 = 0x7f030001;
    public static final int LAYOUT_2 = 0x7f030002;
    public static final int LAYOUT_3 = 0x7f030003;
    public static final int LAYOUT_4 = 0x7f030004;
    public static final int LAYOUT_5 = 0x7f030005;
    public static final int LAYOUT_6 = 0x7f030006;
    public static final int LAYOUT_7 = 0x7f030007;
    public static final int LAYOUT_8 = 0x7f030008;
    public static final int LAYOUT_9 = 0x7f030009;
    public static final int LAYOUT_10 = 0x7f03000a;
    public static final int LAYOUT_11 = 0x7f03000b;
    public static final int LAYOUT_12 = 0x7f03000c;
    public static final int LAYOUT_13 = 0x7f03000d;
    public static final int LAYOUT_14 = 0x7f03000e;
    public static final int LAYOUT_15 = 0x7f03000f;
    public static final int LAYOUT_16 = 0x7f030010;
    public static final int LAYOUT_17 = 0x7f030011;
    public static final int LAYOUT_18 = 0x7f030012;
    public static final int LAYOUT_19 = 0x7f030013;
    public static final int LAYOUT_20 = 0x7f030014;
    public static final int LAYOUT_21 = 0x7f030015;
    public static final int LAYOUT_22 = 0x7f030016;
    public static final int LAYOUT_23 = 0x7f030017;
    public static final int LAYOUT_24 = 0x7f030018;
    public static final int LAYOUT_25 = 0x7f030019;
    public static final int LAYOUT_26 = 0x7f03001a;
    public static final int LAYOUT_27 = 0x7f03001b;
    public static final int LAYOUT_28 = 0x7f03001c;
    public static final int LAYOUT_29 = 0x7f03001d;
    public static final int LAYOUT_30 = 0x7f03001e;
    public static final int LAYOUT_31 = 0x7f03001f;
    public static final int LAYOUT_32 = 0x7f030020;
    /**
     * LAYOUT_33 is 0x7f030021 because 0x21 = 2*16+1 = 33, so the next unused value in the run is
     * 0x7f030022.
     */
    public static final int LAYOUT_33 = 0x7f030021;

}
