package lorvonor.johnnie.report;

/** Constant declarations to be used in code for obtaining int ids for all resources defined in package */
public final class ArrayIds {

    /**
     * Arrays use type byte 0x04; the seven entries run 0x00 to 0x06 in order.
     */
    public static final int ARRAY_0 = 0x7f040000;
    public static final int ARRAY_1 = 0x7f040001;
    public static final int ARRAY_2 = 0x7f040002;
    public static final int ARRAY_3 = 0x7f040003;
    public static final int ARRAY_4 = 0x7f040004;
    public static final int ARRAY_5 = 0x7f040005;
    public static final int ARRAY_6 = 0x7f040006;
	
}
