/*
 * Wraps one TextToSpeech engine created in init, whose setup completes later in onInit.
 * setLanguage and getAvilableLalnguag read the engine's language set, which they use only from
 * Lollipop on. speek sends short text straight to the engine and cuts long text at spaces,
 * queueing the pieces in order. The remaining methods pass straight through to the same engine.
 */
package in.caltetor.yajan.media;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Set;

public class TextSpeech {

    LinkedList mChunks;
    TextToSpeech ttobj;
    ArrayList<Locale> languages;
    String text;
    String playText;
    Activity ma;
    Context mContect;

    public TextSpeech(Activity main) {
        this.ma = main;
        this.init();
    }


    public void init() {
        this.ttobj=new TextToSpeech(ma.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Only below Lollipop does a successful init choose a language, Hindi for India;
                // newer versions keep the engine's default until setLanguage.
                if (i!=TextToSpeech.ERROR){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if(ttobj != null)
                        {
                        }
                    } else {
                        ttobj.setLanguage(new Locale("hi", "IN"));
                    }
                }
            }
        });

    }

    public void setLanguage(String lang){
        // Expects a tag such as en-US split into language and country; a bare en never matches,
        // since both parts must agree. Below Lollipop nothing changes.
        String[] parts = lang.split("-");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Set<Locale> listlanguage = ttobj.getAvailableLanguages();
            if (listlanguage == null) return;
            for(Locale locale : listlanguage) {
                if(locale.getLanguage().equals(parts[0]) && parts.length > 1 && locale.getCountry().equals(parts[1])) {
                    ttobj.setLanguage(locale);
                }
            }
        }
    }

    public String getAvilableLalnguag() {
        String result = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Set<Locale> listlanguage = ttobj.getAvailableLanguages();
            if (listlanguage == null) return result;
            int i = 0;
            String out = "[";
            for(Locale locale : listlanguage) {
                // Two locales give [{"lang":"en","country":"US"},{"lang":"hi","country":"IN"}];
                // the counter adds a comma after every entry but the last.
                out = out + "{\"lang\":\""+locale.getLanguage()+"\",\"country\":\""+locale.getCountry()+"\"}";
                if(i < listlanguage.size()-1) out = out + ",";
                i++;
            }
            out = out + "]";
            result = out;
        }
        return result;
    }


    public void _speek(boolean begining) {
        if(begining) {
            ttobj.speak(this.playText,TextToSpeech.QUEUE_FLUSH,null);
        }else{
            ttobj.speak(this.playText,TextToSpeech.QUEUE_ADD,null);
        }
    }

    public void pouse(){
    }



    public void speek(String textForReading){




        System.out.println( this.getAvilableLalnguag() );

        int dividerLimit = 512;
        int tl = 0;

        String text = textForReading;
        // Text of 512 characters or more is split; each cut falls at the first space at or after
        // 512 characters past the previous cut.
        if(text.length() >= dividerLimit)
        {
            ArrayList<String> dividedText = new ArrayList<String>();
            tl = text.length();
            // Length 1200 gives 2 full blocks plus 176 left over, so count is 3; with spaces at
            // 515 and 1030 the pieces run 0–515, 515–1030 and 1030–1200.
            int count = (tl/dividerLimit) + ( (tl%dividerLimit) == 0 ? 0 : 1 );
            int s = 0;
            int e = text.indexOf(" ",dividerLimit);
            // no further space: take the rest of the text
            if (e < 0) e = tl;
            // count is fixed from the length alone, so once a cut has reached the end, the
            // remaining passes add substring(tl, tl), an empty piece.
            for(int i = 1; i <= count; i++) {

                dividedText.add(  text.substring(s,e) );
                // Each piece after the first begins with the space it was cut at.
                s = e;
                if((s+dividerLimit) < tl)
                {
                    e = text.indexOf(" ",s+dividerLimit);
                    if (e < 0) e = tl;
                }else{
                    e = tl;
                }
            }
            for(int i = 0; i < dividedText.size(); i++) {

                this.playText = dividedText.get(i);
                // The first piece flushes speech already queued; the rest queue behind it.
                if(i == 0) {
                    this._speek(true);
                }else {
                    this._speek(false);
                }
            }
        }else{
            ttobj.speak(text,TextToSpeech.QUEUE_FLUSH,null);
        }
    }

    public boolean isSpeeking() {
        return ttobj.isSpeaking();
    }


    public void stop() {

        if(ttobj.isSpeaking()) {
            ttobj.stop();
        }
    }

    public void setSpeechRate(float rate) {
        ttobj.setSpeechRate(rate);
    }

    public void setPitch(float pitch) {
        ttobj.setPitch(pitch);
    }

    public void close() {
        ttobj.shutdown();
    }
}
