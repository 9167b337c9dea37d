package app.io.filter;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * A writer that passes every call to an underlying writer, with hooks invoked
 * before and after each write and for handling errors of the underlying writer.
 */	
public class GuardedWriter extends FilterWriter
{
    /**
     * Constructs a guarded writer.
     * @param out The base writer.
     */
	public GuardedWriter(Writer out)
	{
		super(out);
	}

    /**
     * {@inheritDoc}
     */
	public Writer append(char c) throws IOException
	{
		try
		{
			beforeWrite(1);
			out.append(c);
			afterWrite(1);
		}
		catch (IOException ex)
		{
			handleError(ex);
		}
		return this;
	}

    /**
     * {@inheritDoc}
     */
	public Writer append(CharSequence seq, int start, int end) throws IOException
	{
		int count = end - start;
		try
		{
			beforeWrite(count);
			out.append(seq, start, end);
			afterWrite(count);
		}
		catch (IOException ex)
		{
			handleError(ex);
		}
		return this;
	}

    /**
     * {@inheritDoc}
     */
	public Writer append(CharSequence seq) throws IOException
	{
		try
		{
			int count = ((seq != null) ? seq.length() : 0);
			beforeWrite(count);
			out.append(seq);
			afterWrite(count);
		}
		catch (IOException ex)
		{
			handleError(ex);
		}
		return this;
	}

    /**
     * {@inheritDoc}
     */
	public void write(int c) throws IOException
	{
		try
		{
			beforeWrite(1);
			out.write(c);
			afterWrite(1);
		}
		catch (IOException ex)
		{
			handleError(ex);
		}
	}

    /**
     * {@inheritDoc}
     */
	public void write(char[] cbuf) throws IOException
	{
		try
		{
			int count = ((cbuf != null) ? cbuf.length : 0);
			beforeWrite(count);
			out.write(cbuf);
			afterWrite(count);
		}
		catch (IOException ex)
		{
			handleError(ex);
		}
	}

    /**
     * {@inheritDoc}
     */
	public void write(char[] cbuf, int off, int len) throws IOException
	{
		try
		{
			beforeWrite(len);
			out.write(cbuf, off, len);
			afterWrite(len);
		}
		catch (IOException ex)
		{
			handleError(ex);
		}
	}

    /**
     * {@inheritDoc}
     */
	public void write(String str) throws IOException
	{
		try
		{
			int count = ((str != null) ? str.length() : 0);
			beforeWrite(count);
			out.write(str);
			afterWrite(count);
		}
		catch (IOException ex)
		{
			handleError(ex);
		}
	}

    /**
     * {@inheritDoc}
     */
	public void write(String str, int off, int len) throws IOException
	{
		try
		{
			beforeWrite(len);
			out.write(str, off, len);
			afterWrite(len);
		}
		catch (IOException ex)
		{
			handleError(ex);
		}
	}

    /**
     * {@inheritDoc}
     */
	public void flush() throws IOException
	{
		try
		{
			out.flush();
		}
		catch (IOException ex)
		{
			handleError(ex);
		}
	}

    /**
     * {@inheritDoc}
     */
	public void close() throws IOException
	{
		try
		{
			out.close();
		}
		catch (IOException ex)
		{
			handleError(ex);
		}
	}

    /**
     * Invoked before a write operation of the provided size.  Classes that
     * extend this one can override the method to provide custom processing.
     * @param size the size of the object being written.
     */
	protected void beforeWrite(int size) { }

    /**
     * Invoked after a write operation of the provided size.  Classes that
     * extend this one can override the method to provide custom processing.
     * @param size the size of the object being written.
     */
	protected void afterWrite(int size) { }

    /**
     * Custom error handling for the class.
     * @param ex the exception thrown at the base object.
     */
	protected void handleError(IOException ex) throws IOException
	{
		throw ex;
	}
}
