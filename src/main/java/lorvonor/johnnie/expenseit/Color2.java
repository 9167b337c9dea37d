/*
 * Sixteen int constants that share the high half 0x7f08; their low halves cover 0x0000 to 0x000f
 * once each, but not in declaration order.
 */
package lorvonor.johnnie.expenseit;

/* Color resource ids. */

public final class Color2 {
    /**
     * a holds the last entry, 0x000f, while the lowest entry, 0x0000, belongs to j, so name order
     * here is not id order.
     */
    public static final int a=0x7f08000f;
    public static final int b=0x7f080009;
    public static final int c=0x7f08000a;
    public static final int d=0x7f08000b;
    public static final int e=0x7f080004;
    public static final int f=0x7f080007;
    public static final int g=0x7f080006;
    public static final int h=0x7f080003;
    public static final int i=0x7f080005;
    public static final int j=0x7f080000;
    public static final int k=0x7f080002;
    public static final int l=0x7f080001;
    public static final int m=0x7f080008;
    public static final int n=0x7f08000d;
    public static final int o=0x7f08000e;
    public static final int p=0x7f08000c;
}
