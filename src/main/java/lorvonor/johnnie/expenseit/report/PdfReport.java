package lorvonor.johnnie.expenseit.report;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Call writeReport, then setHeaders and addElement, and finish last: the metadata title is taken
 * from title and clientName when the document finishes.
 */
public class PdfReport {
	
	String title;
	String clientName;
	String footnote;
	String subtitle;
	private Document document;

	/**
	 * Creates the report file and opens the document for writing.
	 * 
	 * @param filename path of the PDF file
	 * @param sub subtitle printed in the page header
	 * @throws DocumentException 
	 * @throws FileNotFoundException 
	 */
	public void writeReport(String filename, String sub ) throws DocumentException, FileNotFoundException {
		
		subtitle = sub;
				
		// create document and metadata; open document
		File savePath = new File(filename);
		createDocument(savePath);
	}
	
	public void finish (){
		setMetadata();
		document.close();
	}
	
	public void newPage (){
		document.newPage();
	}

	public void addElement(Paragraph e) throws DocumentException {
		document.add(e);
	}
	
	public void setHeaders(String title, String clientName, String footnote){
		this.title = title;
		this.clientName = clientName;
		this.footnote = footnote;
	}
	
	/**
	 * Opens the document for page formatting and data insertion
	 * @throws DocumentException 
	 * @throws FileNotFoundException 
	 */
	private void createDocument(File savePath) throws DocumentException, FileNotFoundException  {
		// open document for data entry
		document = new Document(PageSize.A4, 50, 50, 75, 75);
		PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(savePath));
		// setup header/footer
		writer.setBoxSize(FontStyles.headerFooterTag,
				new Rectangle(36, 54, 559, 788));
		
		HeaderFooterHandler events = new HeaderFooterHandler(this);
		writer.setPageEvent(events);

		
		document.open();
	}

	private void setMetadata() {
		// The two values are joined with no separator, and a null field becomes the text "null".
		document.addTitle(title + clientName);
		document.addSubject("Expense IT reporting output.");
		document.addKeywords("Expense IT, PDF");
		document.addAuthor("Example Software");
		document.addCreator("Example Software");
	}
	
}
