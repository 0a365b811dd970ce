/*
 * Callback for a download request, and for its end with an error flag and file.
 */
package com.zenmeren.apptransporteurbano;

import java.io.File;

public interface IOnItemDownloadingListener {
    void onItemDownloadingRequested();

    void onItemDownloadingFinished(boolean error, File file);
}
