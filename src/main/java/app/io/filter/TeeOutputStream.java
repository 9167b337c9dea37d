package app.io.filter;

import org.apache.commons.io.output.ProxyOutputStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that writes the contents to two streams.
 */
public class TeeOutputStream
	extends ProxyOutputStream
{
    /**
     * The second stream that will receive the content.
     */
	protected OutputStream tee;

    /**
     * Constructs a new tee stream.
     * @param outStream the main stream for writing.
     * @param teeStream the stream that will receive the content.
     */
    public TeeOutputStream(OutputStream outStream, OutputStream teeStream)
    {
        super(outStream);
        tee = teeStream;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized void write(byte[] b)
        throws IOException
    {
        super.write(b);
        tee.write(b);
    }

    /**
     * {@inheritDoc}
     */
    public synchronized void write(byte[] b, int off, int len)
        throws IOException
    {
        super.write(b, off, len);
        tee.write(b, off, len);
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized void write(int b)
        throws IOException
    {
        super.write(b);
        tee.write(b);
    }

    /**
     * {@inheritDoc}
     */
    public void flush()
        throws IOException
    {
        super.flush();
        tee.flush();
    }

    /**
     * {@inheritDoc}
     */
    public void close()
        throws IOException
    {
        try
        {
            super.close();
        }
        finally
        {
            tee.close();
        }
    }
}
