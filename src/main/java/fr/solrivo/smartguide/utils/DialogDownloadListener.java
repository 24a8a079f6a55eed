/*
 * Called on the UI thread with the path of the unpacked package folder.
 */
package fr.solrivo.smartguide.utils;

public interface DialogDownloadListener {

    void onFinishTask(String filename);
}
