/*
 * One hundred six int constants whose values share the high half 0x7f05. Their low halves use
 * every index from 0x0000 to 0x0069 exactly once, yet declaration order does not follow index
 * order. Names run a to z, A to Z, aa to az, aA to aZ, then ba and bb. Unlike Layout and Drawable,
 * an id cannot be found by counting positions, so finding the name for a value means searching the
 * whole list.
 */
package lorvonor.johnnie.expenseit;

/* String resource ids. */

public final class Strings {
    /**
     * a is index 0x0d (13), not 0; the zero index belongs to X further down.
     */
    public static final int a=0x7f05000d;
    public static final int b=0x7f050016;
    public static final int c=0x7f050028;
    public static final int d=0x7f05002c;
    public static final int e=0x7f050019;
    public static final int f=0x7f050014;
    public static final int g=0x7f05001b;
    public static final int h=0x7f05001d;
    /**
     * i holds index 0x01, the smallest among the lowercase single-letter names.
     */
    public static final int i=0x7f050001;
    public static final int j=0x7f050045;
    public static final int k=0x7f050025;
    public static final int l=0x7f050042;
    public static final int m=0x7f050022;
    public static final int n=0x7f050023;
    public static final int o=0x7f050050;
    public static final int p=0x7f05002f;
    public static final int q=0x7f050060;
    /**
     * r holds 0x67 (103), the largest in the lowercase run; only ad at 0x68 and aP at 0x69 sit
     * higher.
     */
    public static final int r=0x7f050067;
    public static final int s=0x7f05005b;
    public static final int t=0x7f050037;
    public static final int u=0x7f05004a;
    public static final int v=0x7f050047;
    public static final int w=0x7f050036;
    public static final int x=0x7f05002a;
    public static final int y=0x7f050046;
    public static final int z=0x7f050049;
    public static final int A=0x7f050033;
    public static final int B=0x7f050032;
    public static final int C=0x7f050006;
    public static final int D=0x7f05004c;
    public static final int E=0x7f050017;
    public static final int F=0x7f050029;
    public static final int G=0x7f05001f;
    public static final int H=0x7f05002d;
    public static final int I=0x7f05001a;
    public static final int J=0x7f050018;
    public static final int K=0x7f05001c;
    public static final int L=0x7f05001e;
    public static final int M=0x7f050008;
    public static final int N=0x7f05000b;
    public static final int O=0x7f05000c;
    public static final int P=0x7f05000a;
    public static final int Q=0x7f050044;
    public static final int R=0x7f050062;
    public static final int S=0x7f050063;
    public static final int T=0x7f05000f;
    public static final int U=0x7f050065;
    public static final int V=0x7f050064;
    public static final int W=0x7f050066;
    /**
     * X holds index 0x0000, the first slot of this range.
     */
    public static final int X=0x7f050000;
    public static final int Y=0x7f050005;
    public static final int Z=0x7f050009;
    /**
     * Two-letter names start here, and their indices still jump around: aa is at 0x4f and ab at
     * 0x2e.
     */
    public static final int aa=0x7f05004f;
    public static final int ab=0x7f05002e;
    public static final int ac=0x7f05005f;
    public static final int ad=0x7f050068;
    public static final int ae=0x7f050010;
    public static final int af=0x7f050057;
    public static final int ag=0x7f050053;
    public static final int ah=0x7f050055;
    public static final int ai=0x7f050052;
    public static final int aj=0x7f050054;
    public static final int ak=0x7f050027;
    public static final int al=0x7f050026;
    public static final int am=0x7f050011;
    public static final int an=0x7f050012;
    public static final int ao=0x7f050013;
    public static final int ap=0x7f050015;
    public static final int aq=0x7f050031;
    public static final int ar=0x7f05000e;
    public static final int as=0x7f050040;
    public static final int at=0x7f050051;
    public static final int au=0x7f050030;
    public static final int av=0x7f050034;
    public static final int aw=0x7f050061;
    public static final int ax=0x7f05003a;
    public static final int ay=0x7f05003c;
    public static final int az=0x7f05003b;
    /**
     * The mixed-case names aA to aZ follow the lowercase two-letter run. Java identifiers are
     * case-sensitive, so aA (0x39) and aa (0x4f) are separate fields with different ids.
     */
    public static final int aA=0x7f050039;
    public static final int aB=0x7f050020;
    public static final int aC=0x7f050041;
    public static final int aD=0x7f05004b;
    public static final int aE=0x7f05004e;
    public static final int aF=0x7f05004d;
    public static final int aG=0x7f05005d;
    public static final int aH=0x7f05005e;
    public static final int aI=0x7f050021;
    public static final int aJ=0x7f05002b;
    public static final int aK=0x7f050024;
    public static final int aL=0x7f050043;
    public static final int aM=0x7f05003d;
    public static final int aN=0x7f05003e;
    public static final int aO=0x7f050003;
    /**
     * aP holds 0x69, which is 105, the highest index and the last of the 106 slots.
     */
    public static final int aP=0x7f050069;
    public static final int aQ=0x7f050059;
    public static final int aR=0x7f05005a;
    public static final int aS=0x7f050058;
    public static final int aT=0x7f050007;
    public static final int aU=0x7f050038;
    public static final int aV=0x7f050035;
    public static final int aW=0x7f050004;
    public static final int aX=0x7f050002;
    public static final int aY=0x7f05003f;
    public static final int aZ=0x7f050048;
    /**
     * ba and bb close the list with indices 0x5c and 0x56; no constant here uses an index above
     * 0x69.
     */
    public static final int ba=0x7f05005c;
    public static final int bb=0x7f050056;
}
