package com.galdador.foundation.apache.http.entity.mime;

/**
 * HTTP multipart mode.
 */
public enum HttpMultipartMode {

    /**
     * These are the only two modes, so code that switches on them must handle both.
     */
    STRICT, BROWSER_COMPATIBLE
}
