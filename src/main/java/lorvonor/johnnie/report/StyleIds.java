package lorvonor.johnnie.report;

/** Constant declarations to be used in code for obtaining int ids for all resources defined in package */
public final class StyleIds {

    /**
     * Type byte 0x09 marks a style; this is entry 0, the only one.
     */
    public static final int STYLE_0 = 0x7f090000;
	
}
