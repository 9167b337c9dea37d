/*
 * Seven int constants, a through g, whose values count up by one from 0x7f040000 to 0x7f040006 in
 * declaration order.
 */
package lorvonor.johnnie.expenseit;

/* Animation resource ids. */

public final class Anim {
    public static final int a=0x7f040000;
    public static final int b=0x7f040001;
    public static final int c=0x7f040002;
    public static final int d=0x7f040003;
    public static final int e=0x7f040004;
    public static final int f=0x7f040005;
    public static final int g=0x7f040006;
}
