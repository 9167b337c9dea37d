package app.io.filter;

import app.io.TrackedIoException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.UUID;

/**
 * Wraps a standard stream with metadata indicating the origin of a particular
 * I/O error.
 */
public class TrackedStream extends DelegatingOutputStream
{
    private final Serializable sessionId;

    /**
     * Creates a tracked stream.
     * @param out the base stream.
     */
    public TrackedStream(OutputStream out)
    {
        super(out);
        sessionId = UUID.randomUUID();
    }

    /**
     * Indicates whether this stream created a TrackedIoException with the
     * associated session id.
     * @param t a possible created exception.
     */
    public boolean ownsException(Exception t)
    {
        return TrackedIoException.isOwnedBy(t, sessionId);
    }

    /**
     * Process a possible error for this object.
     * @param t the exception to process. If they originated at this object,
     * it will be re-thrown.
     */
    public void rethrowOwned(Exception t) throws IOException
    {
        TrackedIoException.rethrowIfOwnedBy(t, sessionId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void handleError(IOException ex) throws TrackedIoException
    {
        throw new TrackedIoException(ex, sessionId);
    }
}
