/*
 * Thirty-four int constants, named a to z and then A to H, whose values rise by one from
 * 0x7f030000 to 0x7f030021, so each entry index matches its position in the list. The 0x03 type
 * byte keeps them apart from the ids in the neighbouring classes, which use 0x02, 0x04, 0x05, 0x08
 * and 0x09.
 */
package lorvonor.johnnie.expenseit;

/* Layout resource ids. */

public final class Layout {
    public static final int a=0x7f030000;
    public static final int b=0x7f030001;
    public static final int c=0x7f030002;
    public static final int d=0x7f030003;
    public static final int e=0x7f030004;
    public static final int f=0x7f030005;
    public static final int g=0x7f030006;
    public static final int h=0x7f030007;
    public static final int i=0x7f030008;
    public static final int j=0x7f030009;
    public static final int k=0x7f03000a;
    public static final int l=0x7f03000b;
    public static final int m=0x7f03000c;
    public static final int n=0x7f03000d;
    public static final int o=0x7f03000e;
    public static final int p=0x7f03000f;
    public static final int q=0x7f030010;
    public static final int r=0x7f030011;
    public static final int s=0x7f030012;
    public static final int t=0x7f030013;
    public static final int u=0x7f030014;
    public static final int v=0x7f030015;
    public static final int w=0x7f030016;
    public static final int x=0x7f030017;
    public static final int y=0x7f030018;
    /**
     * z is index 0x19 (25), and A follows it at 0x1a.
     */
    public static final int z=0x7f030019;
    public static final int A=0x7f03001a;
    public static final int B=0x7f03001b;
    public static final int C=0x7f03001c;
    public static final int D=0x7f03001d;
    public static final int E=0x7f03001e;
    public static final int F=0x7f03001f;
    public static final int G=0x7f030020;
    /**
     * H closes the list at 0x21, which is 33, the index of the 34th constant.
     */
    public static final int H=0x7f030021;
}
