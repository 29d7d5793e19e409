package tech.sollaza.Message;

/**
 * startIndex and endIndex are assigned by BeaconFormat.Builder.build from the field order and
 * lengths.
 */
public abstract class Field {

	private boolean isDistinguishable; // True if distinguishable, otherwise false
	private int length;
	private String distinguisher = null; 

	public int startIndex;
	public int endIndex;
	private String value;

	public Field(int length) {
		this.isDistinguishable = false;
		this.length = length;
	}

	public int length() {
		return this.length;
	}

	public String getValue() {
		return value;
	}

	/**
	 * A value longer than the field returns false and leaves the old value. A shorter one is
	 * right-padded with '|', so "ab" in a length-3 field becomes "ab|". A null value throws.
	 */
	public boolean setValue(String value) {

		if (value.length() > this.length)
			return false;

		final StringBuilder sb = new StringBuilder(value);

		// Pad with '|' up to the field length
		if (value.length() < this.length) {
			for (int i = value.length(); i < this.length; i++)
				sb.append("|");
		}
		value = sb.toString();
		this.value = value;

		return true;

	}

	public abstract String decode(); // decodes formatted string and returns result

	public abstract boolean encode(Object o); // encodes some data and sets value

}
