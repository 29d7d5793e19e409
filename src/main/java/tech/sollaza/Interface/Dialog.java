/*
 * Builds and shows modal alert dialogs with two or three buttons from a DialogContent. Both show
 * methods post their work to the UI thread of Cocoon's activity, so they may be called from any
 * thread and return before the dialog appears. Inside, one click listener per dialog switches on
 * the pressed button's id and runs that button's Callable, printing any exception it throws rather
 * than passing it on.
 */
package tech.sollaza.Interface;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.concurrent.Callable;

import tech.sollaza.Service.Cocoon;

public class Dialog {


    /**
     * Plain holder that the caller fills in before a show call; each button text pairs with the
     * Callable that runs for that button.
     */
    public static class DialogContent {
        public String Title;
        public String Message;
        public String ButtonTextPositive;
        public String ButtonTextNegative;
        public String ButtonTextNeutral;
        /**
         * Both show methods ignore the Boolean that each callback returns.
         */
        public Callable<Boolean> functionPositive;
        public Callable<Boolean> functionNegative;
        public Callable<Boolean> functionNeutral;

        public DialogContent() {
            // No field has an initializer, so Title is always null here and every instance starts
            // titled "Hoplite"; assign Title after construction to change it.
            if (Title == null || Title.isEmpty()) Title = "Hoplite";
        }
    }
    public static void showThreeOptions(final DialogContent dc) {
        Cocoon.getActivity().runOnUiThread(new Runnable() {

            public void run() {

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                // A missing callback for this button throws NullPointerException,
                                // which the catch only prints, so pressing an unset button just
                                // closes the dialog.
                                try {
                                    // Yes button clicked
                                    dc.functionPositive.call();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                try {
                                    // Negative button clicked
                                    dc.functionNegative.call();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case DialogInterface.BUTTON_NEUTRAL:
                                try {
                                    // Neutral button clicked
                                    dc.functionNeutral.call();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                        }
                    }
                };

                // The builder needs the activity rather than the application context, because a
                // dialog needs a window token.
                AlertDialog.Builder builder = new AlertDialog.Builder(Cocoon.getActivity());
                // setCancelable(false) stops Back and outside taps from dismissing the dialog, so
                // it closes only through one of its buttons.
                builder.setMessage(dc.Message).setPositiveButton(dc.ButtonTextPositive, dialogClickListener)
                        .setNeutralButton(dc.ButtonTextNeutral, dialogClickListener)
                        .setTitle(dc.Title)
                        .setCancelable(false)
                        .setNegativeButton(dc.ButtonTextNegative, dialogClickListener).show();
            }
        });
    }


    /**
     * Works like showThreeOptions but adds no neutral button, so functionNeutral and
     * ButtonTextNeutral are never used here.
     */
    public static void showTwoOptions(final DialogContent dc) {
        Cocoon.getActivity().runOnUiThread(new Runnable() {

            public void run() {

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive and negative ids can arrive, because no neutral button
                        // is added.
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                try {
                                    // Yes button clicked
                                    dc.functionPositive.call();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                try {
                                    // Negative button clicked
                                    dc.functionNegative.call();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(Cocoon.getActivity());
                builder.setMessage(dc.Message).setPositiveButton(dc.ButtonTextPositive, dialogClickListener)
                        .setTitle(dc.Title)
                        .setCancelable(false)
                        .setInverseBackgroundForced(true)
                        .setNegativeButton(dc.ButtonTextNegative, dialogClickListener).show();
            }
        });
    }
}
