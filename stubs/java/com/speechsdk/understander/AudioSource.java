/* Stand-in for the Unisound (com.speechsdk) speech-understanding SDK's AudioSource (a vendor SDK, not served by any
 * registry): the device the engine records from, implemented by the app. */
package com.speechsdk.understander;

public interface AudioSource {
    /** Opens the device; 0 on success, a negative code otherwise. */
    int startRecord();

    /** Reads up to size bytes of PCM into buffer; the count read, or a negative error code. */
    int readRecord(byte[] buffer, int size);

    void stopRecord();
}
