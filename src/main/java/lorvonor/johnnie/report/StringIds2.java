/*
 * Gives 106 int constants, STRING_0 to STRING_105, whose values fill 0x7f050000 through 0x7f050069
 * with no gaps or repeats, the suffix of every name equal to the low 16 bits of its value. They
 * are declared in no numeric order, which has no effect since every value is written literally. As
 * compile-time constants they are copied into reading classes when those are compiled, so such
 * classes must be recompiled after any value here changes.
 */
package lorvonor.johnnie.report;

/** Constant declarations to be used in code for obtaining int ids for all resources defined in package */
public final class StringIds2 {

    /**
     * 0x33 = 3*16+3 = 51, so STRING_51 follows the suffix rule, and STRING_50 just below it is
     * 0x32 = 50.
     */
    public static final int STRING_51 = 0x7f050033;
    public static final int STRING_50 = 0x7f050032;
    public static final int STRING_6 = 0x7f050006;
    public static final int STRING_76 = 0x7f05004c;
    public static final int STRING_23 = 0x7f050017;
    public static final int STRING_41 = 0x7f050029;
    public static final int STRING_31 = 0x7f05001f;
    public static final int STRING_45 = 0x7f05002d;
    public static final int STRING_26 = 0x7f05001a;
    public static final int STRING_24 = 0x7f050018;
    public static final int STRING_28 = 0x7f05001c;
    public static final int STRING_30 = 0x7f05001e;
    public static final int STRING_8 = 0x7f050008;
    public static final int STRING_11 = 0x7f05000b;
    public static final int STRING_12 = 0x7f05000c;
    public static final int STRING_10 = 0x7f05000a;
    public static final int STRING_68 = 0x7f050044;
    /**
     * 0x62 = 6*16+2 = 98 and 0x63 = 99; above 99 the name's suffix grows to three digits while the
     * hex low part still fits in two, e.g. STRING_100 is 0x64.
     */
    public static final int STRING_98 = 0x7f050062;
    public static final int STRING_99 = 0x7f050063;
    public static final int STRING_15 = 0x7f05000f;
    public static final int STRING_101 = 0x7f050065;
    public static final int STRING_100 = 0x7f050064;
    public static final int STRING_102 = 0x7f050066;
    /**
     * STRING_0 is the base value: 0x7f05 is 127*256+5 = 32517, and 32517*65536 gives 2131034112,
     * the decimal form these ids take when printed as ints.
     */
    public static final int STRING_0 = 0x7f050000;
    public static final int STRING_5 = 0x7f050005;
    public static final int STRING_9 = 0x7f050009;
    public static final int STRING_13 = 0x7f05000d;
    public static final int STRING_57 = 0x7f050039;
    public static final int STRING_32 = 0x7f050020;
    public static final int STRING_65 = 0x7f050041;
    public static final int STRING_75 = 0x7f05004b;
    public static final int STRING_78 = 0x7f05004e;
    public static final int STRING_77 = 0x7f05004d;
    public static final int STRING_93 = 0x7f05005d;
    public static final int STRING_94 = 0x7f05005e;
    public static final int STRING_33 = 0x7f050021;
    public static final int STRING_43 = 0x7f05002b;
    public static final int STRING_36 = 0x7f050024;
    public static final int STRING_67 = 0x7f050043;
    public static final int STRING_61 = 0x7f05003d;
    public static final int STRING_62 = 0x7f05003e;
    public static final int STRING_3 = 0x7f050003;
    /**
     * STRING_105, with 0x69 = 6*16+9 = 105, is the highest value, so an int above 0x7f050069 or
     * below 0x7f050000 matches none of these fields.
     */
    public static final int STRING_105 = 0x7f050069;
    public static final int STRING_89 = 0x7f050059;
    public static final int STRING_90 = 0x7f05005a;
    public static final int STRING_88 = 0x7f050058;
    public static final int STRING_7 = 0x7f050007;
    public static final int STRING_56 = 0x7f050038;
    public static final int STRING_53 = 0x7f050035;
    public static final int STRING_4 = 0x7f050004;
    public static final int STRING_2 = 0x7f050002;
    public static final int STRING_63 = 0x7f05003f;
    public static final int STRING_72 = 0x7f050048;
    public static final int STRING_79 = 0x7f05004f;
    public static final int STRING_46 = 0x7f05002e;
    public static final int STRING_95 = 0x7f05005f;
    public static final int STRING_104 = 0x7f050068;
    public static final int STRING_16 = 0x7f050010;
    public static final int STRING_87 = 0x7f050057;
    public static final int STRING_83 = 0x7f050053;
    public static final int STRING_85 = 0x7f050055;
    public static final int STRING_82 = 0x7f050052;
    public static final int STRING_84 = 0x7f050054;
    public static final int STRING_39 = 0x7f050027;
    public static final int STRING_38 = 0x7f050026;
    public static final int STRING_17 = 0x7f050011;
    public static final int STRING_18 = 0x7f050012;
    public static final int STRING_19 = 0x7f050013;
    public static final int STRING_21 = 0x7f050015;
    public static final int STRING_49 = 0x7f050031;
    public static final int STRING_14 = 0x7f05000e;
    public static final int STRING_64 = 0x7f050040;
    /**
     * All values are positive ints because the leading hex digit 7 leaves the sign bit clear, so
     * range checks with < and > order them exactly as their suffixes.
     */
    public static final int STRING_81 = 0x7f050051;
    public static final int STRING_48 = 0x7f050030;
    public static final int STRING_52 = 0x7f050034;
    public static final int STRING_97 = 0x7f050061;
    public static final int STRING_58 = 0x7f05003a;
    public static final int STRING_60 = 0x7f05003c;
    public static final int STRING_59 = 0x7f05003b;
    public static final int STRING_22 = 0x7f050016;
    public static final int STRING_92 = 0x7f05005c;
    public static final int STRING_86 = 0x7f050056;
    public static final int STRING_40 = 0x7f050028;
    public static final int STRING_44 = 0x7f05002c;
    public static final int STRING_25 = 0x7f050019;
    public static final int STRING_20 = 0x7f050014;
    public static final int STRING_27 = 0x7f05001b;
    public static final int STRING_29 = 0x7f05001d;
    /**
     * The upper half 0x7f05 differs from 0x7f0a in IdIds and 0x7f03 in LayoutIds2, so the upper 16
     * bits alone show which of these classes a value belongs to, and STRING_1 (0x7f050001) can
     * never equal ID_1 or LAYOUT_1.
     */
    public static final int STRING_1 = 0x7f050001;
    public static final int STRING_69 = 0x7f050045;
    public static final int STRING_37 = 0x7f050025;
    public static final int STRING_66 = 0x7f050042;
    public static final int STRING_34 = 0x7f050022;
    public static final int STRING_35 = 0x7f050023;
    public static final int STRING_80 = 0x7f050050;
    public static final int STRING_47 = 0x7f05002f;
    public static final int STRING_96 = 0x7f050060;
    public static final int STRING_103 = 0x7f050067;
    public static final int STRING_91 = 0x7f05005b;
    public static final int STRING_55 = 0x7f050037;
    public static final int STRING_74 = 0x7f05004a;
    public static final int STRING_71 = 0x7f050047;
    public static final int STRING_54 = 0x7f050036;
    public static final int STRING_42 = 0x7f05002a;
    public static final int STRING_70 = 0x7f050046;
    /**
     * STRING_73 is 0x49 = 4*16+9 = 73; a new entry needs both a new name and an unused value,
     * since a repeated value would compile here but two case labels with it in one switch would
     * not.
     */
    public static final int STRING_73 = 0x7f050049;
}
