package lorvonor.johnnie.expenseit.report;

import com.lowagie.text.Font;

/** Shared font definitions. */
public class FontStyles {
	/**
	 * Tag text shared by the report classes in this package.
	 */
	protected static final String headerFooterTag = "HeaderFooterBox";
	/**
	 * Entries with the same family and size differ only in the third argument, so each of these
	 * pairs can be told apart only by that value.
	 */
	protected static final Font largeTitleFont = new Font(Font.HELVETICA, 18f, 3);
	protected static final Font titleFont = new Font(Font.HELVETICA, 18f, 2);
	protected static final Font subtitleFont = new Font(Font.HELVETICA, 16f, 2);
	protected static final Font sectionFont = new Font(Font.HELVETICA, 12f, 2);
	protected static final Font largeFont = new Font(Font.HELVETICA, 16f, 0);
	protected static final Font mediumFont = new Font(Font.HELVETICA, 14f, 0);
	protected static final Font bodyFont = new Font(Font.HELVETICA, 10f, 0);
	protected static final Font smallFont = new Font(Font.HELVETICA, 9f, 0);
    protected static final Font smallBoldFont = new Font(Font.HELVETICA, 9f, 2);
	protected static final Font footerFont = new Font(Font.HELVETICA, 10f, 1);
	protected static final Font symbolFont = new Font(Font.ZAPFDINGBATS, 12f, 1);
	protected static final Font pageFooterFont = new Font(Font.HELVETICA, 8f, 0);
}
