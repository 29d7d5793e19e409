/*
 * Free text: encode stores any object's toString, and decode strips only trailing '|'.
 */
package tech.sollaza.Message.Reserved;

import tech.sollaza.Message.Field;

/**
 * The application's text carried by a beacon, padded with '|' to the field length.
 */
public class Payload extends Field {

	public Payload(int length) {
		super(length);
	}

	/**
	 * Gives the text without its trailing '|' padding.
	 */
	@Override
	public String decode() {
		// So a text that itself ends in '|' loses those characters as well; a null value stays
		// null.
		return getValue() == null ? null : getValue().replaceAll("\\|+$", "");
	}

	@Override
	public boolean encode(Object o) {
		return setValue(o.toString());
	}

}
