package tech.sollaza.Monitor;

import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

import tech.sollaza.Constants.StatusText;
import tech.sollaza.Service.Cocoon;

/**
 * This class provides real-time status of this device. 
 * 
 * 
 */
public class Status extends Observable implements Observer {

	private Object received;
	private static TextView textConnectionStatus;

	/**
	 * The instance observes itself, so set() leads to update() on this same object.
	 */
	public Status() {
		this.addObserver(this);
	}

	/**
	 * Assigns the status TextView. 
	 * @param tw TextView to be assigned to this class.
	 */
	public static void assignView(TextView tw) {
		textConnectionStatus = tw;
	}

	private void updateStatusText() {

		// Before the first notification the default text is shown. The set call here posts one
		// more update carrying that same text.
		if (received == null) {
			received = StatusText.Cocoon_continues;
			set(StatusText.Cocoon_continues);
		}

		if (textConnectionStatus != null) {
			textConnectionStatus.setText(received.toString().replace("_", " "));
		}

	}

	@Override
	public void update(Observable observable, Object data) {

		received = data;
		// update may run on any thread, so the view is only touched through runOnUiThread.
		Cocoon.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateStatusText();	
			}
		});

	}

	/**
	 * Sets the status according to the StatusText given.
	 * @param ns StatusText
	 */
	public void set(StatusText ns) {

		// Until assignView is called, set does nothing, and get keeps returning the previous
		// value, or null.
		if (textConnectionStatus != null) { 
			setChanged();
			notifyObservers(ns);
		}

	}

	/**
	 * Returns the current StatusText for this device.
	 * @return current StatusText
	 */
	public StatusText get() {
		return (StatusText) received;
	}

}
