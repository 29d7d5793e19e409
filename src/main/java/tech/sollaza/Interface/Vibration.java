package tech.sollaza.Interface;

import android.content.Context;
import android.os.Vibrator;

import tech.sollaza.Service.Cocoon;

public class Vibration {

    public static Vibrator vibrator;
    static Context appState;

    /**
     * Blocks the caller about 1.3 s (591+131+589 ms), so keep it off the UI thread. vibrate
     * returns at once, so each sleep outlasts its pulse, leaving gaps of 91, 45 and 89 ms. An
     * interrupt ends the pattern and leaves the thread's interrupt flag set.
     */
    public static void vibrate() {

        appState = Cocoon.getAppContext();
        vibrator = (Vibrator) appState.getSystemService(Context.VIBRATOR_SERVICE);

        //Vibrate for 500 millisecond
        vibrator.vibrate(500);
        try {
            Thread.sleep(591);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }

        //Vibrate for 86 millisecond
        vibrator.vibrate(86);
        try {
            Thread.sleep(131);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }

        //Vibrate for 500 millisecond
        vibrator.vibrate(500);
        try {
            Thread.sleep(589);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
