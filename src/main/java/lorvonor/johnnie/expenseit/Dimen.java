package lorvonor.johnnie.expenseit;

/* Dimension resource ids. */

public final class Dimen {
    /**
     * This is the only dimension id: entry 0x0000 under type byte 0x09.
     */
    public static final int a=0x7f090000;
}
