/*
 * Holds 175 int constants whose values run without gaps or repeats from 0x7f0a0000 to 0x7f0a00ae,
 * with the decimal suffix of every name equal to the low 16 bits of its value. Nothing is computed
 * at run time, and there is no shared state or call order: a caller reads a field by name and gets
 * its fixed number. Every field is a compile-time constant, so javac copies the number into each
 * class that reads it, and a changed value reaches those classes only after they are recompiled
 * too. The upper half 0x7f0a differs from the upper halves used in ArrayIds, ColorIds, LayoutIds2,
 * StringIds2 and StyleIds, so none of these values can equal a constant from those classes.
 */
package lorvonor.johnnie.report;

/** Constant declarations to be used in code for obtaining int ids for all resources defined in package */
public final class IdIds {

    /**
     * Fields are declared in no numeric order, and the order has no effect because each value is
     * written out rather than counted from its position, so entries can be moved or regrouped
     * freely; for example 0x29 is 2*16+9 = 41, matching ID_41.
     */
    public static final int ID_41 = 0x7f0a0029;
    public static final int ID_143 = 0x7f0a008f;
    public static final int ID_33 = 0x7f0a0021;
    public static final int ID_34 = 0x7f0a0022;
    public static final int ID_133 = 0x7f0a0085;
    public static final int ID_50 = 0x7f0a0032;
    public static final int ID_47 = 0x7f0a002f;
    public static final int ID_153 = 0x7f0a0099;
    public static final int ID_49 = 0x7f0a0031;
    public static final int ID_52 = 0x7f0a0034;
    public static final int ID_14 = 0x7f0a000e;
    public static final int ID_13 = 0x7f0a000d;
    public static final int ID_21 = 0x7f0a0015;
    public static final int ID_20 = 0x7f0a0014;
    public static final int ID_22 = 0x7f0a0016;
    public static final int ID_12 = 0x7f0a000c;
    public static final int ID_11 = 0x7f0a000b;
    public static final int ID_18 = 0x7f0a0012;
    public static final int ID_17 = 0x7f0a0011;
    public static final int ID_16 = 0x7f0a0010;
    public static final int ID_70 = 0x7f0a0046;
    public static final int ID_65 = 0x7f0a0041;
    public static final int ID_38 = 0x7f0a0026;
    public static final int ID_40 = 0x7f0a0028;
    public static final int ID_69 = 0x7f0a0045;
    public static final int ID_36 = 0x7f0a0024;
    /**
     * ID_0 is the lowest value, with a zero low half; keeping names and values in step means a new
     * entry after the current highest would be ID_175 with 0x7f0a00af.
     */
    public static final int ID_0 = 0x7f0a0000;
    public static final int ID_102 = 0x7f0a0066;
    public static final int ID_105 = 0x7f0a0069;
    public static final int ID_145 = 0x7f0a0091;
    public static final int ID_137 = 0x7f0a0089;
    public static final int ID_136 = 0x7f0a0088;
    public static final int ID_59 = 0x7f0a003b;
    public static final int ID_57 = 0x7f0a0039;
    public static final int ID_62 = 0x7f0a003e;
    /**
     * 0xac is 10*16+12 = 172; the hex digits a to f stand for 10 to 15, which is the step most
     * easily slipped when checking a name against its value by hand.
     */
    public static final int ID_172 = 0x7f0a00ac;
    public static final int ID_82 = 0x7f0a0052;
    public static final int ID_68 = 0x7f0a0044;
    public static final int ID_74 = 0x7f0a004a;
    public static final int ID_66 = 0x7f0a0042;
    public static final int ID_64 = 0x7f0a0040;
    public static final int ID_84 = 0x7f0a0054;
    public static final int ID_67 = 0x7f0a0043;
    public static final int ID_63 = 0x7f0a003f;
    public static final int ID_72 = 0x7f0a0048;
    public static final int ID_53 = 0x7f0a0035;
    public static final int ID_60 = 0x7f0a003c;
    public static final int ID_54 = 0x7f0a0036;
    public static final int ID_79 = 0x7f0a004f;
    public static final int ID_80 = 0x7f0a0050;
    public static final int ID_170 = 0x7f0a00aa;
    public static final int ID_148 = 0x7f0a0094;
    public static final int ID_169 = 0x7f0a00a9;
    public static final int ID_35 = 0x7f0a0023;
    public static final int ID_37 = 0x7f0a0025;
    public static final int ID_75 = 0x7f0a004b;
    public static final int ID_78 = 0x7f0a004e;
    public static final int ID_77 = 0x7f0a004d;
    public static final int ID_92 = 0x7f0a005c;
    public static final int ID_91 = 0x7f0a005b;
    public static final int ID_88 = 0x7f0a0058;
    public static final int ID_87 = 0x7f0a0057;
    public static final int ID_94 = 0x7f0a005e;
    public static final int ID_93 = 0x7f0a005d;
    /**
     * Values must stay distinct: two fields with the same number would still compile, but code
     * comparing an incoming id against them could not tell them apart, and using both as case
     * labels in one switch would be a compile error.
     */
    public static final int ID_116 = 0x7f0a0074;
    public static final int ID_115 = 0x7f0a0073;
    public static final int ID_114 = 0x7f0a0072;
    public static final int ID_112 = 0x7f0a0070;
    public static final int ID_111 = 0x7f0a006f;
    public static final int ID_110 = 0x7f0a006e;
    public static final int ID_113 = 0x7f0a0071;
    public static final int ID_108 = 0x7f0a006c;
    public static final int ID_107 = 0x7f0a006b;
    public static final int ID_106 = 0x7f0a006a;
    public static final int ID_109 = 0x7f0a006d;
    public static final int ID_118 = 0x7f0a0076;
    public static final int ID_117 = 0x7f0a0075;
    public static final int ID_104 = 0x7f0a0068;
    public static final int ID_103 = 0x7f0a0067;
    public static final int ID_2 = 0x7f0a0002;
    public static final int ID_147 = 0x7f0a0093;
    public static final int ID_81 = 0x7f0a0051;
    public static final int ID_31 = 0x7f0a001f;
    public static final int ID_7 = 0x7f0a0007;
    public static final int ID_30 = 0x7f0a001e;
    public static final int ID_32 = 0x7f0a0020;
    public static final int ID_135 = 0x7f0a0087;
    public static final int ID_134 = 0x7f0a0086;
    public static final int ID_5 = 0x7f0a0005;
    public static final int ID_46 = 0x7f0a002e;
    public static final int ID_45 = 0x7f0a002d;
    public static final int ID_154 = 0x7f0a009a;
    public static final int ID_150 = 0x7f0a0096;
    public static final int ID_152 = 0x7f0a0098;
    public static final int ID_151 = 0x7f0a0097;
    public static final int ID_76 = 0x7f0a004c;
    public static final int ID_149 = 0x7f0a0095;
    public static final int ID_126 = 0x7f0a007e;
    public static final int ID_166 = 0x7f0a00a6;
    public static final int ID_124 = 0x7f0a007c;
    public static final int ID_123 = 0x7f0a007b;
    public static final int ID_125 = 0x7f0a007d;
    public static final int ID_164 = 0x7f0a00a4;
    public static final int ID_161 = 0x7f0a00a1;
    public static final int ID_162 = 0x7f0a00a2;
    public static final int ID_160 = 0x7f0a00a0;
    public static final int ID_89 = 0x7f0a0059;
    public static final int ID_95 = 0x7f0a005f;
    public static final int ID_90 = 0x7f0a005a;
    public static final int ID_99 = 0x7f0a0063;
    public static final int ID_96 = 0x7f0a0060;
    public static final int ID_98 = 0x7f0a0062;
    public static final int ID_141 = 0x7f0a008d;
    public static final int ID_140 = 0x7f0a008c;
    public static final int ID_97 = 0x7f0a0061;
    public static final int ID_58 = 0x7f0a003a;
    public static final int ID_100 = 0x7f0a0064;
    public static final int ID_73 = 0x7f0a0049;
    public static final int ID_121 = 0x7f0a0079;
    public static final int ID_119 = 0x7f0a0077;
    public static final int ID_120 = 0x7f0a0078;
    public static final int ID_122 = 0x7f0a007a;
    /**
     * ID_174, 0x7f0a00ae (10*16+14 = 174), is the highest value, so together with ID_0 it bounds
     * the range and any int outside 0x7f0a0000..0x7f0a00ae is none of these constants.
     */
    public static final int ID_174 = 0x7f0a00ae;
    public static final int ID_101 = 0x7f0a0065;
    public static final int ID_156 = 0x7f0a009c;
    public static final int ID_142 = 0x7f0a008e;
    public static final int ID_83 = 0x7f0a0053;
    public static final int ID_48 = 0x7f0a0030;
    public static final int ID_173 = 0x7f0a00ad;
    public static final int ID_168 = 0x7f0a00a8;
    public static final int ID_144 = 0x7f0a0090;
    public static final int ID_171 = 0x7f0a00ab;
    public static final int ID_3 = 0x7f0a0003;
    public static final int ID_167 = 0x7f0a00a7;
    public static final int ID_131 = 0x7f0a0083;
    public static final int ID_130 = 0x7f0a0082;
    public static final int ID_51 = 0x7f0a0033;
    public static final int ID_165 = 0x7f0a00a5;
    public static final int ID_129 = 0x7f0a0081;
    /**
     * Every value here is a positive int because the leading hex digit 7 leaves the sign bit
     * clear, so comparisons with < and > order the fields the same way as their suffixes, e.g.
     * ID_127 (0x7f0a007f) is below ID_128 (0x7f0a0080).
     */
    public static final int ID_128 = 0x7f0a0080;
    public static final int ID_127 = 0x7f0a007f;
    public static final int ID_132 = 0x7f0a0084;
    public static final int ID_159 = 0x7f0a009f;
    public static final int ID_163 = 0x7f0a00a3;
    public static final int ID_10 = 0x7f0a000a;
    public static final int ID_55 = 0x7f0a0037;
    public static final int ID_61 = 0x7f0a003d;
    public static final int ID_56 = 0x7f0a0038;
    public static final int ID_158 = 0x7f0a009e;
    public static final int ID_39 = 0x7f0a0027;
    public static final int ID_157 = 0x7f0a009d;
    public static final int ID_146 = 0x7f0a0092;
    /**
     * 0x7f0a is 127*256+10 = 32522, and 32522*65536+1 gives 2131361793, the decimal form in which
     * ID_1 appears when printed as an int.
     */
    public static final int ID_1 = 0x7f0a0001;
    public static final int ID_29 = 0x7f0a001d;
    public static final int ID_155 = 0x7f0a009b;
    public static final int ID_86 = 0x7f0a0056;
    public static final int ID_4 = 0x7f0a0004;
    public static final int ID_85 = 0x7f0a0055;
    public static final int ID_8 = 0x7f0a0008;
    public static final int ID_6 = 0x7f0a0006;
    public static final int ID_71 = 0x7f0a0047;
    public static final int ID_9 = 0x7f0a0009;
    public static final int ID_19 = 0x7f0a0013;
    public static final int ID_27 = 0x7f0a001b;
    public static final int ID_26 = 0x7f0a001a;
    public static final int ID_28 = 0x7f0a001c;
    public static final int ID_24 = 0x7f0a0018;
    public static final int ID_25 = 0x7f0a0019;
    public static final int ID_23 = 0x7f0a0017;
    public static final int ID_15 = 0x7f0a000f;
    public static final int ID_139 = 0x7f0a008b;
    public static final int ID_138 = 0x7f0a008a;
    public static final int ID_44 = 0x7f0a002c;
    public static final int ID_43 = 0x7f0a002b;
    /**
     * The class has no methods, so a new constant can go anywhere in the body; the only rules it
     * must keep are a unique name and a value not already used.
     */
    public static final int ID_42 = 0x7f0a002a;

}
