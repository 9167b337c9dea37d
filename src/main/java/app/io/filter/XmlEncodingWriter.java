package app.io.filter;

import org.apache.commons.io.input.XmlStreamReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A writer that detects the encoding declared in the XML header and writes the
 * output with either the detected value or a configured default encoding.
 */
public class XmlEncodingWriter
	extends Writer
{
    private static final int BUFFER_LIMIT = 4096;
    static final Pattern ENCODING_PATTERN = XmlStreamReader.ENCODING_PATTERN;

    private final String defaultEncoding;
    private final OutputStream output;
    private StringWriter header = new StringWriter(BUFFER_LIMIT);
    private Writer delegate;
    private String detectedEncoding;

    /**
     * Constructs a writer.
     * @param out where the buffered output will go after the encoding has been
        * determined.
     * @param defaultEnc the default encoding that will be used if the encoding
     * isn't found in the XML header.  If this value is null, then "UTF-8" is
     * used.
     */
	public XmlEncodingWriter(OutputStream out, String defaultEnc)
	{
		output = out;
        defaultEncoding = ((defaultEnc == null) ? "UTF-8" : defaultEnc);
    }

    /**
     * Constructs a writer with "UTF-8" as the default encoding.
     * @param out where the buffered output will go after the encoding has been
        * determined.
     */
	public XmlEncodingWriter(OutputStream out)
	{
        this(out, null);
	}

    /**
     * Constructs a writer with "UTF-8" as the default encoding.
     * @param out the file to write buffered output to after the encoding has
     * been determined.
     */
	public XmlEncodingWriter(File out)
        throws FileNotFoundException
	{
		this(out, null);
	}

    /**
     * Constructs a writer.
     * @param out the file to write buffered output to after the encoding has
     * been determined.
     * @param defaultEnc the default encoding that will be used if the encoding
     * isn't found in the XML header.  If this value is null, then "UTF-8" is
     * used.
     */
	public XmlEncodingWriter(File out, String defaultEnc)
        throws FileNotFoundException
	{
		this(new FileOutputStream(out), defaultEnc);
	}

    /**
     * @return the detected content-encoding value of the XML content written
     * to the stream.
     */
    public String getDetectedEncoding()
    {
        return detectedEncoding;
    }

    /**
     * @return the encoding set when the object was created.
     */
    public String getDefaultEncoding()
    {
        return defaultEncoding;
    }

    /**
     * {@inheritDoc}
     */
	public void close()
		throws IOException
	{
		if (delegate == null)
		{
			detectedEncoding = defaultEncoding;
            delegate = new OutputStreamWriter(output, detectedEncoding);
            delegate.write(header.toString());
		}
        delegate.close();
	}

    /**
     * {@inheritDoc}
     */
	public void flush()
		throws IOException
	{
		if (delegate != null)
            delegate.flush();
	}

	private void writeBuffered(char[] arr, int off, int len)
		throws IOException
	{
		StringBuffer buffer = header.getBuffer();
        int buffLen = (buffer.length() + len > BUFFER_LIMIT) ?
            (BUFFER_LIMIT - buffer.length()) : len;

        header.write(arr, off, buffLen);

        if (buffer.length() >= 5)
        {
			if (buffer.substring(0, 5).equals("<?xml"))
			{
				int end = buffer.indexOf("?>");
				if (end > 0)
				{
					Matcher matcher = ENCODING_PATTERN.matcher(buffer.substring(0, end));
					if (matcher.find())
					{
						detectedEncoding = matcher.group(1).toUpperCase();
						detectedEncoding = detectedEncoding.substring(1, detectedEncoding.length() - 1);
					}
					else
						detectedEncoding = defaultEncoding;
				}
                else if (buffer.length() >= BUFFER_LIMIT)
                {
                    detectedEncoding = defaultEncoding;
                }
			}
			else
				detectedEncoding = defaultEncoding;

            if (detectedEncoding != null)
            {
                delegate = new OutputStreamWriter(output, detectedEncoding);
                header = null;
                delegate.write(buffer.toString());
                if (len > buffLen)
                    delegate.write(arr, off + buffLen, len - buffLen);
            }
		}
	}

    /**
     * {@inheritDoc}
     */
	public void write(char[] arr, int off, int len)
		throws IOException
	{
		if (header != null)
			writeBuffered(arr, off, len);
		else
			delegate.write(arr, off, len);
	}
}
