/*
 * Three int compile-time constants, which callers copy into their own code.
 */
package lorvonor.johnnie.report;

public final class DimenIds {
    public static final int ID_ONE=0x7f070001;
    public static final int ID_TWO=0x7f070002;
    public static final int ID_ZERO=0x7f070000;
}
