/*
 * Stands in for the speech-recognition library's listener (com.maxwell.speechrecognition), which
 * is not served by any registry here. Part of a small replacement over
 * android.speech.SpeechRecognizer; see SpeechRecognition.
 */
package com.maxwell.speechrecognition;

public interface OnSpeechRecognitionListener {

    void OnSpeechRecognitionStarted();

    void OnSpeechRecognitionStopped();

    void OnSpeechRecognitionFinalResult(String result);

    void OnSpeechRecognitionCurrentResult(String result);

    void OnSpeechRecognitionError(int error, String errorMessage);
}
