/*
 * Keeps the relay count as plain text: decode returns the stored string unchanged, and encode
 * stores any object's toString.
 */
package tech.sollaza.Message.Reserved;

import tech.sollaza.Message.Field;

/**
 * How many more devices may relay the beacon: a single digit.
 */
public class HopCount extends Field {

	public HopCount(int length) {
		super(length);
	}

	@Override
	public String decode() {
		return getValue();
	}

	/**
	 * A count that does not fit the field, e.g. 10 in one character, is refused.
	 */
	@Override
	public boolean encode(Object o) {
		return setValue(o.toString());
	}

}
