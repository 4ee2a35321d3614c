/*
 * Event carrying the Result of an image upload request.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

public class ImageUploadEvent extends EventMessage {

  public ImageUploadEvent(Result result) {
    super(result);
  }
}
