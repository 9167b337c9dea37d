/*
 * Holds one int constant per drawable name, numbered 0 to 76, for code to use instead of literal
 * ids. Because each field is a static final compile-time constant, callers copy the value into
 * their own code, so changing a value here means recompiling those callers.
 */
package lorvonor.johnnie.report;

/** Constant declarations to be used in code for obtaining int ids for all resources defined in package */
public final class DrawableIds {

    /**
     * Each value is the base 0x7f020000 plus the number in the field's name. For example,
     * DRAWABLE_26 is 0x7f020000 + 0x1a, and 0x1a is 26.
     */
    public static final int DRAWABLE_26 = 0x7f02001a;
    public static final int DRAWABLE_27 = 0x7f02001b;
    public static final int DRAWABLE_28 = 0x7f02001c;
    public static final int DRAWABLE_29 = 0x7f02001d;
    public static final int DRAWABLE_30 = 0x7f02001e;
    public static final int DRAWABLE_31 = 0x7f02001f;
    public static final int DRAWABLE_32 = 0x7f020020;
    public static final int DRAWABLE_33 = 0x7f020021;
    public static final int DRAWABLE_34 = 0x7f020022;
    public static final int DRAWABLE_35 = 0x7f020023;
    public static final int DRAWABLE_36 = 0x7f020024;
    public static final int DRAWABLE_37 = 0x7f020025;
    public static final int DRAWABLE_38 = 0x7f020026;
    public static final int DRAWABLE_39 = 0x7f020027;
    public static final int DRAWABLE_40 = 0x7f020028;
    public static final int DRAWABLE_41 = 0x7f020029;
    public static final int DRAWABLE_42 = 0x7f02002a;
    public static final int DRAWABLE_43 = 0x7f02002b;
    public static final int DRAWABLE_44 = 0x7f02002c;
    public static final int DRAWABLE_45 = 0x7f02002d;
    public static final int DRAWABLE_46 = 0x7f02002e;
    public static final int DRAWABLE_47 = 0x7f02002f;
    public static final int DRAWABLE_48 = 0x7f020030;
    public static final int DRAWABLE_49 = 0x7f020031;
    public static final int DRAWABLE_50 = 0x7f020032;
    public static final int DRAWABLE_51 = 0x7f020033;
    /**
     * The fields are not in numeric order, but the same rule holds. DRAWABLE_0 is the base
     * 0x7f020000 itself, and DRAWABLE_52 below it is the base plus 0x34, which is 52.
     */
    public static final int DRAWABLE_0 = 0x7f020000;
    public static final int DRAWABLE_52 = 0x7f020034;
    public static final int DRAWABLE_53 = 0x7f020035;
    public static final int DRAWABLE_54 = 0x7f020036;
    public static final int DRAWABLE_55 = 0x7f020037;
    public static final int DRAWABLE_56 = 0x7f020038;
    public static final int DRAWABLE_57 = 0x7f020039;
    public static final int DRAWABLE_58 = 0x7f02003a;
    public static final int DRAWABLE_59 = 0x7f02003b;
    public static final int DRAWABLE_60 = 0x7f02003c;
    public static final int DRAWABLE_61 = 0x7f02003d;
    public static final int DRAWABLE_62 = 0x7f02003e;
    public static final int DRAWABLE_63 = 0x7f02003f;
    public static final int DRAWABLE_64 = 0x7f020040;
    public static final int DRAWABLE_65 = 0x7f020041;
    public static final int DRAWABLE_66 = 0x7f020042;
    public static final int DRAWABLE_67 = 0x7f020043;
    public static final int DRAWABLE_68 = 0x7f020044;
    public static final int DRAWABLE_69 = 0x7f020045;
    public static final int DRAWABLE_70 = 0x7f020046;
    public static final int DRAWABLE_71 = 0x7f020047;
    public static final int DRAWABLE_72 = 0x7f020048;
    public static final int DRAWABLE_73 = 0x7f020049;
    public static final int DRAWABLE_74 = 0x7f02004a;
    public static final int DRAWABLE_75 = 0x7f02004b;
    public static final int DRAWABLE_76 = 0x7f02004c;
    /**
     * The numbers 1 to 25 start here and end with DRAWABLE_25 = 0x7f020019, just below
     * DRAWABLE_26. Together with the fields above, they give 77 distinct values with no gaps, so a
     * new entry must take the next number, 77, or it will clash with an existing one.
     */
    public static final int DRAWABLE_1 = 0x7f020001;
    public static final int DRAWABLE_2 = 0x7f020002;
    public static final int DRAWABLE_3 = 0x7f020003;
    public static final int DRAWABLE_4 = 0x7f020004;
    public static final int DRAWABLE_5 = 0x7f020005;
    public static final int DRAWABLE_6 = 0x7f020006;
    public static final int DRAWABLE_7 = 0x7f020007;
    public static final int DRAWABLE_8 = 0x7f020008;
    public static final int DRAWABLE_9 = 0x7f020009;
    public static final int DRAWABLE_10 = 0x7f02000a;
    public static final int DRAWABLE_11 = 0x7f02000b;
    public static final int DRAWABLE_12 = 0x7f02000c;
    public static final int DRAWABLE_13 = 0x7f02000d;
    public static final int DRAWABLE_14 = 0x7f02000e;
    public static final int DRAWABLE_15 = 0x7f02000f;
    public static final int DRAWABLE_16 = 0x7f020010;
    public static final int DRAWABLE_17 = 0x7f020011;
    public static final int DRAWABLE_18 = 0x7f020012;
    public static final int DRAWABLE_19 = 0x7f020013;
    public static final int DRAWABLE_20 = 0x7f020014;
    public static final int DRAWABLE_21 = 0x7f020015;
    public static final int DRAWABLE_22 = 0x7f020016;
    public static final int DRAWABLE_23 = 0x7f020017;
    public static final int DRAWABLE_24 = 0x7f020018;
    public static final int DRAWABLE_25 = 0x7f020019;

}
