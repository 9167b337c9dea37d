/*
 * Holds shared iText fonts for report pages, all Helvetica from 8 to 18 points except the
 * ZapfDingbats symbolFont, plus one tag string. Being protected static, they are reachable from
 * this package and from subclasses.
 */
package lorvonor.johnnie.expenseit.report;

import com.lowagie.text.Font;

/** Shared font definitions. */
public class FontStyles {
	protected static final String headerFooterTag = "HeaderFooterBox";
	/**
	 * Font objects are mutable and these instances are shared, so calling a setter on one changes
	 * it for every user; build a new Font when a variant is needed.
	 */
	protected static final Font largeTitleFont = new Font(Font.HELVETICA, 18f, Font.BOLDITALIC);
	protected static final Font titleFont = new Font(Font.HELVETICA, 18f, Font.ITALIC);
	protected static final Font subtitleFont = new Font(Font.HELVETICA, 16f, Font.ITALIC);
	protected static final Font sectionFont = new Font(Font.HELVETICA, 12f, Font.ITALIC);
	protected static final Font largeFont = new Font(Font.HELVETICA, 16f, Font.NORMAL);
	protected static final Font mediumFont = new Font(Font.HELVETICA, 14f, Font.NORMAL);
	protected static final Font bodyFont = new Font(Font.HELVETICA, 10f, Font.NORMAL);
	protected static final Font smallFont = new Font(Font.HELVETICA, 9f, Font.NORMAL);
    protected static final Font smallItalicFont = new Font(Font.HELVETICA, 9f, Font.ITALIC);
	protected static final Font footerFont = new Font(Font.HELVETICA, 10f, Font.BOLD);
	protected static final Font symbolFont = new Font(Font.ZAPFDINGBATS, 12f, Font.BOLD);
	protected static final Font pageFooterFont = new Font(Font.HELVETICA, 8f, Font.NORMAL);
}
