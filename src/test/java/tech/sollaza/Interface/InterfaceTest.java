/*
 * Tests the interface helpers through Robolectric shadows: dialogs built from DialogContent run
 * only the callback of the button clicked, a toast shows its text, and vibration starts the system
 * vibrator. Each step idles the main looper, so shown dialogs and click effects are in place
 * before the assertions.
 */
package tech.sollaza.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tech.sollaza.CocoonTestCase;
import tech.sollaza.Service.Cocoon;

public class InterfaceTest extends CocoonTestCase {

	private static AlertDialog click(int button) {
		// Always acts on the dialog shown last, then runs the looper so the callback has run
		// before returning.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
		return dialog;
	}

	@Test
	public void dialogsRunTheCallbackOfTheButtonClicked() {
		List<String> clicked = new ArrayList<String>();
		Dialog.DialogContent two = new Dialog.DialogContent();
		two.Message = "Send?";
		two.ButtonTextPositive = "Yes";
		two.ButtonTextNegative = "No";
		// Only the positive callback is set, so the later No click must add nothing.
		two.functionPositive = () -> clicked.add("yes");
		Dialog.showTwoOptions(two);
		idle();
		AlertDialog dialog = click(AlertDialog.BUTTON_POSITIVE);
		// With no Title the dialog shows Hoplite, and it cannot be cancelled by the back key.
		assertEquals("Hoplite", shadowOf(dialog).getTitle().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of("yes"), clicked);

		Dialog.DialogContent three = new Dialog.DialogContent();
		three.Title = "Relay";
		three.ButtonTextPositive = "Yes";
		three.ButtonTextNegative = "No";
		three.ButtonTextNeutral = "Later";
		// No positive callback here; the neutral and negative ones each add their entry in click
		// order.
		three.functionNeutral = () -> clicked.add("later");
		three.functionNegative = () -> clicked.add("no");
		Dialog.showThreeOptions(three);
		idle();
		click(AlertDialog.BUTTON_NEUTRAL);
		dialog = click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Relay", shadowOf(dialog).getTitle().toString());
		assertEquals(List.of("yes", "later", "no"), clicked);
	}

	@Test
	public void toastShowsTheText() {
		NotificationToast.show("Message sent", false);
		idle();
		assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void vibrationDrivesTheVibrator() {
		Vibration.vibrate();
		Vibrator vibrator = (Vibrator) Cocoon.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		// One vibration lasts 500 ms.
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
	}
}
