/*
 * Six int compile-time constants that callers copy when compiled. Upper or lower case in the hex
 * digits does not change a value.
 */
package lorvonor.johnnie.report;

public final class StringIds {
    public static final int ID_ONE=0x7f060001;
    public static final int ID_TWO=0x7f060002;
    public static final int ID_ZERO=0x7f060000;
    public static final int ID_THREE=0x7F060003;
	public static final int ID_FOUR=0x7F060004;
	public static final int ID_FIVE=0x7F060005;
}
