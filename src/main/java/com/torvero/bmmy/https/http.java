/*
 * Contract for the picture-upload and version-lookup requests that httpmpl implements.
 */
package com.torvero.bmmy.https;

import java.io.File;

public interface http {

    void UploadPictures(File mFile, ResultData resultData);

    void VersionNumber(ResultData resultData);
}
