/*
 * Wraps another input stream and forwards every call to it unchanged, but first hands any
 * IOException thrown by the delegate to onReadError before rethrowing the same exception.
 * Subclasses override that hook to observe failures without changing what callers see. mark and
 * markSupported pass straight through because they throw no checked exception.
 */
package com.bytedance.ies.weboffline;

import java.io.IOException;
import java.io.InputStream;

class ErrorNotifyingInputStream extends InputStream {
    /**
     * All reads, skips, marks and closes go to this stream; the wrapper keeps no buffer or
     * position of its own.
     */
    private InputStream delegate;

    public ErrorNotifyingInputStream(InputStream delegate) {
        this.delegate = delegate;
    }

    @Override
    public int read(byte[] b) throws IOException {
        try {
            return delegate.read(b);
        } catch (IOException e) {
            onReadError(e);
            throw e;
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        try {
            return delegate.read(b, off, len);
        } catch (IOException e) {
            onReadError(e);
            throw e;
        }
    }

    @Override
    public long skip(long n) throws IOException {
        try {
            return delegate.skip(n);
        } catch (IOException e) {
            onReadError(e);
            throw e;
        }
    }

    @Override
    public int available() throws IOException {
        try {
            return delegate.available();
        } catch (IOException e) {
            onReadError(e);
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        try {
            delegate.close();
        } catch (IOException e) {
            onReadError(e);
            throw e;
        }
    }

    @Override
    public synchronized void mark(int readlimit) {
        delegate.mark(readlimit);
    }

    @Override
    public synchronized void reset() throws IOException {
        try {
            delegate.reset();
        } catch (IOException e) {
            onReadError(e);
            throw e;
        }
    }

    @Override
    public boolean markSupported() {
        return delegate.markSupported();
    }

    @Override
    public int read() throws IOException {
        try {
            return delegate.read();
        } catch (IOException e) {
            onReadError(e);
            throw e;
        }
    }

    /**
     * Runs on the calling thread before the exception is rethrown; the default does nothing. It
     * can fire several times for one stream, including from close, so an override that must act
     * once needs its own guard.
     */
    protected void onReadError(IOException e) {}
}
