/*
 * Short-lived full-screen activity started from notification buttons: it reads the "buttonType"
 * extra, pauses or resumes Cocoon, updates the notification text through MainService, then
 * finishes at once.
 */
package tech.sollaza.Interface;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import tech.sollaza.Service.Cocoon;
import tech.sollaza.Service.MainService;

public class NotificationBar extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //enable full screen

        Log.d("CocoonService", "Button clicked");

        // Without extras the type stays empty, matches neither branch, and the activity just
        // closes.
        String buttonClicked = "";
        if (getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();
            buttonClicked = b.getString("buttonType") ;
        }
        if ( buttonClicked.equals("pause") ) {
            // The message is set before notifyNew so that the refreshed notification shows it.
            MainService.notificationMessage = "Pause signal sent to Cocoon+";
            Cocoon.pauseService(this);
            MainService.notificationStatus.notifyNew();
        }
        else if( buttonClicked.equals("resume") ) {
            MainService.notificationMessage = "Continues now";
            Cocoon.startService(this);
            MainService.notificationStatus.notifyNew();
        }
        // Finishing in onCreate keeps the activity from staying on screen.
        finish();
    }

}
