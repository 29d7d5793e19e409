/*
 * Fixes Inbox's element type to Beacon by passing Beacon.class upward.
 */
package tech.sollaza.Inbox;

import tech.sollaza.Message.Beacon;

public class BeaconInbox extends Inbox<Beacon> {

    public BeaconInbox() {
        super(Beacon.class);
    }
}
