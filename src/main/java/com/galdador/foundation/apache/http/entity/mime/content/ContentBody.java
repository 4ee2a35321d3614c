package com.galdador.foundation.apache.http.entity.mime.content;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A generic content body for a MIME multipart.
 */
public interface ContentBody extends ContentDescriptor {

    /**
     * Returns the body's name. This can be a file name, a description or
     * some other string.
     *
     * @return the body name
     */
    String getFilename();

    /**
     * Writes this content to the given output stream.
     *
     * @param out the output
     * @throws IOException if there's an I/O error
     */
    void writeTo(OutputStream out) throws IOException;

}
