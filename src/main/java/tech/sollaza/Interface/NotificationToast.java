/*
 * Shows a toast from any thread by posting it to the UI thread of Cocoon's activity, long or short
 * as the flag says.
 */
package tech.sollaza.Interface;

import android.widget.Toast;

import tech.sollaza.Service.Cocoon;

public class NotificationToast {

    public static void show (final String message, boolean durationLong) {
        final int duration = durationLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Cocoon.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(Cocoon.getAppContext(), message, duration).show();

            }
        });

    }
}
