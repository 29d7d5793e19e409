/*
 * Maps Types.ServiceType values to and from one digit of the Cocoon.base64 alphabet, so both ends
 * of a beacon must share that alphabet and the enum's order.
 */
package tech.sollaza.Message.Reserved;

import tech.sollaza.Constants.Types;
import tech.sollaza.Message.Field;
import tech.sollaza.Service.Cocoon;
import tech.sollaza.Utilities.BaseUtils;

/**
 * The service type of a beacon: one base-64 digit of the Types.ServiceType ordinal, padded with
 * '|' to the field length.
 */
public class ServiceType extends Field {

	public ServiceType(int length) {
		super(length);
	}

	/**
	 * Gives the name of the service type stored, or null if the digit is not a service type.
	 */
	@Override
	public String decode() {
		// Padding is removed first, and only the first remaining character is read; a null or
		// all-padding value gives null.
		final String digits = getValue() == null ? "" : getValue().replace("|", "");
		if (digits.isEmpty())
			return null;
		final int ordinal = BaseUtils.decode(digits.charAt(0), Cocoon.base64);
		// A negative result or one past the last constant gives null instead of an exception.
		if (ordinal < 0 || ordinal >= Types.ServiceType.values().length)
			return null;
		return Types.ServiceType.values()[ordinal].toString();
	}

	@Override
	public boolean encode(Object o) {
		if (!(o instanceof Types.ServiceType))
			return false;
		// An ordinal the alphabet cannot express gives null, and the stored value is left as it
		// was.
		final Character digit = BaseUtils.encode(((Types.ServiceType) o).ordinal(), Cocoon.base64);
		return digit != null && setValue(digit.toString());
	}

}
