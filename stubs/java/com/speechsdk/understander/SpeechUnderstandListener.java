/* Stand-in for the Unisound (com.speechsdk) speech-understanding SDK's SpeechUnderstandListener (a vendor SDK, not
 * served by any registry): the callbacks of a SpeechUnderstander session. */
package com.speechsdk.understander;

public interface SpeechUnderstandListener {
    void onEvent(int type, int timeMs);

    /** type 1201 carries the recognition result as JSON. */
    void onResult(int type, String jsonResult);

    void onError(int type, String errorMsg);
}
