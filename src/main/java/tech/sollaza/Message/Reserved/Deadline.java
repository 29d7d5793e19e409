/*
 * Converts between HHmm text and the stored characters only through DateUtils, while setValue
 * decides whether the result fits the field.
 */
package tech.sollaza.Message.Reserved;

import tech.sollaza.Message.Field;
import tech.sollaza.Utilities.DateUtils;

/**
 * The deadline of a beacon as an HHmm time in the two-digit cocoon time notation.
 */
public class Deadline extends Field {

	public Deadline(int length) {
		super(length);
	}

	/**
	 * Gives the deadline as HHmm; an invalid notation throws IllegalArgumentException.
	 */
	@Override
	public String decode() {
		return DateUtils.convertTimeFromBase64(getValue());
	}

	/**
	 * Takes an HHmm time, e.g. "1345", stored as "VB".
	 */
	@Override
	public boolean encode(Object o) {
		// Any object is taken through its toString; a null o throws before setValue is reached.
		return setValue(DateUtils.getTimeInBase64(o.toString()));
	}

}
