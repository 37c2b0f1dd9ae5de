/*
 * Package-private callback that receives an integer progress value as a file is read.
 */
package com.valdalix.stick.meecaastickapp.ota.OTAFirmwareUpdate;

interface FileReadStatusUpdater {

    void onFileReadProgressUpdate(int progress);

}
