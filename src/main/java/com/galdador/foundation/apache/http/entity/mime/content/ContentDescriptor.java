package com.galdador.foundation.apache.http.entity.mime.content;

/**
 * Describes the content of a MIME body part. ContentBody builds on it.
 */
public interface ContentDescriptor {
}
