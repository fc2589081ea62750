/*
 * Asks the platform speech recogniser for free-form English input and hands the recognised strings
 * to the subclass's callback. Set appCompatActivity before prompting, and forward that activity's
 * onActivityResult here, since the result comes back to the activity under request code 1011.
 */
package in.caltetor.yajan.media;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

public abstract class SpeechText {
    int INTANT_REQUEST_CODE = 1011;
    int RESULT_OK = Activity.RESULT_OK;
    public FragmentActivity appCompatActivity = null;
    public abstract void callback(ArrayList<String> results);

    public void promptSpeechInput(String titlePrompt,String deviceError) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH);

        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, titlePrompt);

        try {
            this.appCompatActivity.startActivityForResult(intent, INTANT_REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(this.appCompatActivity.getApplicationContext(),deviceError, Toast.LENGTH_SHORT).show();
        }
    }

    public void onActivityResult(int request_code, int result_code, Intent intent) {
        if(request_code == INTANT_REQUEST_CODE) {
            // A cancelled result or a missing intent skips the callback entirely.
            if (result_code == RESULT_OK && intent != null) {
                ArrayList<String> result = intent
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                this.callback(result);
            }
        }
    }
}
