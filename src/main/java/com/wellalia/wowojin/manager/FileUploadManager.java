/*
 * Declares the upload of one typed image file, or of three ID-card images together: front, back
 * and hold.
 */
package com.wellalia.wowojin.manager;

import java.io.File;

public interface FileUploadManager {
    void imageUpload(File file,int imageType);

    void idCardFileUpload(File idfront, File idBack,File idHold);
}
