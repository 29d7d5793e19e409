package tech.sollaza.Message.Reserved;

import tech.sollaza.Message.Field;

/** 
 * Every beacon uses these 3 bytes to represent its header. This header is reserved
 * in every beacon, and it only has one possible value (i.e. [C|).
 * 
 *
 */
public class Header extends Field {

	/**
	 * The value is fixed here. If the length is below 3, setValue refuses and the value stays
	 * null.
	 */
	public Header(int length) {
		super(length);
		this.setValue("[C|"); 
	}

	@Override
	public String decode() { return null; }

	@Override
	public boolean encode(Object o) { return false; }

}
