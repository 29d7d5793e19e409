/*
 * A blocking pause for worker loops that never throws, so callers learn of an interrupt only from
 * the thread's flag.
 */
package tech.sollaza.Utilities;

public class Timer {

	/**
	 * Sleeps for the given milliseconds. An interrupt ends the wait early and leaves the thread's
	 * interrupt flag set, so the loops that check isInterrupted() stop.
	 */
	public static void waitFor(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
