package com.selsatec.mobile.sdk.network.lots;

/**
 * Response of a photo upload, also the shape of each entry of a lot's images.
 */
public class LotPhotoResult {

  private FileResult file;

  public FileResult getFile() {
    return file;
  }

  public static class FileResult {
    private String original_path;

    public String getOriginalPath() {
      return original_path;
    }
  }
}
