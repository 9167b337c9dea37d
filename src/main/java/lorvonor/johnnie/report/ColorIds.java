package lorvonor.johnnie.report;

/**
 * Constant declarations to be used in code for obtaining int ids for all
 * resources defined in package
 */
public final class ColorIds {

	/**
	 * Colors use type byte 0x08, so COLOR_15 = 0x7f08000f as 0x0f = 15. Entries span 0x00 to 0x0f,
	 * sixteen in all, declared out of order.
	 */
	public static final int COLOR_15 = 0x7f08000f;
	public static final int COLOR_9 = 0x7f080009;
	public static final int COLOR_10 = 0x7f08000a;
	public static final int COLOR_11 = 0x7f08000b;
	public static final int COLOR_4 = 0x7f080004;
	public static final int COLOR_7 = 0x7f080007;
	public static final int COLOR_6 = 0x7f080006;
	public static final int COLOR_3 = 0x7f080003;
	public static final int COLOR_5 = 0x7f080005;
	public static final int COLOR_0 = 0x7f080000;
	public static final int COLOR_2 = 0x7f080002;
	public static final int COLOR_1 = 0x7f080001;
	public static final int COLOR_8 = 0x7f080008;
	public static final int COLOR_13 = 0x7f08000d;
	public static final int COLOR_14 = 0x7f08000e;
	public static final int COLOR_12 = 0x7f08000c;

}
