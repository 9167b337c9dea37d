/*
 * Seventy-seven int constants, one for each name from a to z, A to Z and aa to ay, each value one
 * above the last from 0x7f020000 to 0x7f02004c. In the Android resource id layout, 0x7f is the
 * package byte, the next byte (0x02 here) is the type, and the low 16 bits are the entry index. As
 * a result, each constant's index equals its position in the list.
 */
package lorvonor.johnnie.expenseit;

/* Drawable resource ids. */

public final class Drawable {
    /**
     * These are static final ints with constant initializers, so Java copies their values into
     * each class that reads them at compile time. A changed value reaches those classes only when
     * they are recompiled.
     */
    public static final int a=0x7f020000;
    public static final int b=0x7f020001;
    public static final int c=0x7f020002;
    public static final int d=0x7f020003;
    public static final int e=0x7f020004;
    public static final int f=0x7f020005;
    public static final int g=0x7f020006;
    public static final int h=0x7f020007;
    public static final int i=0x7f020008;
    public static final int j=0x7f020009;
    public static final int k=0x7f02000a;
    public static final int l=0x7f02000b;
    public static final int m=0x7f02000c;
    public static final int n=0x7f02000d;
    public static final int o=0x7f02000e;
    public static final int p=0x7f02000f;
    public static final int q=0x7f020010;
    public static final int r=0x7f020011;
    public static final int s=0x7f020012;
    public static final int t=0x7f020013;
    public static final int u=0x7f020014;
    public static final int v=0x7f020015;
    public static final int w=0x7f020016;
    public static final int x=0x7f020017;
    public static final int y=0x7f020018;
    /**
     * z is entry 0x19, or 25, the twenty-sixth name; the uppercase run picks up at 0x1a with A.
     */
    public static final int z=0x7f020019;
    public static final int A=0x7f02001a;
    public static final int B=0x7f02001b;
    public static final int C=0x7f02001c;
    public static final int D=0x7f02001d;
    public static final int E=0x7f02001e;
    public static final int F=0x7f02001f;
    public static final int G=0x7f020020;
    public static final int H=0x7f020021;
    public static final int I=0x7f020022;
    public static final int J=0x7f020023;
    public static final int K=0x7f020024;
    public static final int L=0x7f020025;
    public static final int M=0x7f020026;
    public static final int N=0x7f020027;
    public static final int O=0x7f020028;
    public static final int P=0x7f020029;
    public static final int Q=0x7f02002a;
    public static final int R=0x7f02002b;
    public static final int S=0x7f02002c;
    public static final int T=0x7f02002d;
    public static final int U=0x7f02002e;
    public static final int V=0x7f02002f;
    public static final int W=0x7f020030;
    public static final int X=0x7f020031;
    public static final int Y=0x7f020032;
    /**
     * Z ends the single-letter names at entry 0x33, which is 51, since 26 lowercase plus 26
     * uppercase names fill indices 0 to 51.
     */
    public static final int Z=0x7f020033;
    /**
     * Two-letter names begin here at 0x34, or 52, and continue one by one in order.
     */
    public static final int aa=0x7f020034;
    public static final int ab=0x7f020035;
    public static final int ac=0x7f020036;
    public static final int ad=0x7f020037;
    public static final int ae=0x7f020038;
    public static final int af=0x7f020039;
    public static final int ag=0x7f02003a;
    public static final int ah=0x7f02003b;
    public static final int ai=0x7f02003c;
    public static final int aj=0x7f02003d;
    public static final int ak=0x7f02003e;
    public static final int al=0x7f02003f;
    public static final int am=0x7f020040;
    public static final int an=0x7f020041;
    public static final int ao=0x7f020042;
    public static final int ap=0x7f020043;
    public static final int aq=0x7f020044;
    public static final int ar=0x7f020045;
    public static final int as=0x7f020046;
    public static final int at=0x7f020047;
    public static final int au=0x7f020048;
    public static final int av=0x7f020049;
    public static final int aw=0x7f02004a;
    public static final int ax=0x7f02004b;
    /**
     * ay is the last id, 0x7f02004c: index 76 for the 77th entry, which leaves 0x4d as the next
     * index in the sequence.
     */
    public static final int ay=0x7f02004c;
}
