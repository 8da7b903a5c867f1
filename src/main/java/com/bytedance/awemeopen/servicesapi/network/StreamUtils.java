/*
 * Byte-stream helpers: readAllBytes buffers a whole InputStream in memory through copyStream.
 * copyStream delegates to copyStreamLong, which does the copying in 4096-byte chunks. None of the
 * methods closes either stream, so the caller keeps ownership of both.
 */
package com.bytedance.awemeopen.servicesapi.network;

import androidx.annotation.RestrictTo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public class StreamUtils {
    public StreamUtils() {
    }

    public static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        copyStream(in, os);
        return os.toByteArray();
    }

    // Returns -1 when the copied byte count does not fit in an int
    public static int copyStream(InputStream in, OutputStream os) throws IOException {
        long l = copyStreamLong(in, os);
        // Example: copying 3 GB gives a count above 2147483647, so this returns -1 even though
        // every byte was written.
        return l <= Integer.MAX_VALUE ? (int)l : -1;
    }

    public static long copyStreamLong(InputStream in, OutputStream os) throws IOException {
        byte[] buffer = new byte[4096];
        long count = 0L;

        int rbytes;
        // read returns -1 at end of stream, which ends the loop, and a blocking read into this
        // 4096-byte buffer otherwise returns at least one byte.
        while((rbytes = in.read(buffer)) > 0) {
            os.write(buffer, 0, rbytes);
            count += (long)rbytes;
        }

        return count;
    }
}
