package tech.sollaza.Message.Format;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import tech.sollaza.Constants.Types;
import tech.sollaza.Message.Field;
import tech.sollaza.Message.Reserved.Deadline;
import tech.sollaza.Message.Reserved.Header;
import tech.sollaza.Message.Reserved.HopCount;
import tech.sollaza.Message.Reserved.ServiceType;

/** 
 * BeaconFormat (BF) defines on what format a Beacon is constructed/parsed on. All of
 * the fields in this format are defined by one or multiple <code>Field</code>s 
 * retrieved in one <code>Beacon</code>.
 * 
 *
 */
public class BeaconFormat {

	private boolean isBuilt = false;

	private int max_len;
	private int cur_len = 0;

	private List<Field> fields;

	private Header header;
	private ServiceType serviceType;
	private Deadline deadline;
	private HopCount hopCount;

	private BeaconFormat(Builder builder) {

		this.fields = builder.fields;
		this.max_len = builder.max_len;
		this.cur_len = builder.cur_len;
		this.header = builder.header;
		this.serviceType = builder.serviceType;
		this.deadline = builder.deadline;
		this.hopCount = builder.hopCount;

	}

	public static class Builder {

		private boolean isBuilt = false;

		private List<Field> fields;

		private int max_len;
		private int cur_len = 0;

		/**
		 * The mandatory fields use 3+2+2+1 = 8 characters, leaving 24 of the 32 for application
		 * fields. That is why Payload(24) fits exactly.
		 */
		private Header header = new Header(3);
		private ServiceType serviceType = new ServiceType(2);
		private Deadline deadline = new Deadline(2);
		private HopCount hopCount = new HopCount(1);

		/**
		 * Only the SSID type sets max_len. For any other type it stays 0, so none of the mandatory
		 * fields are accepted.
		 */
		public Builder(Types.BeaconType beaconType) {

			if (beaconType.equals(Types.BeaconType.SSID))
				this.max_len = 32;

			this.fields = new ArrayList<Field>();

			// Mandatory fields in every BeaconFormat
			addField(header);
			addField(serviceType);
			addField(deadline);
			addField(hopCount);

		}

		/**
		 * This also removes the mandatory fields, and their length no longer counts against
		 * max_len.
		 */
		public Builder clear() {
			fields.clear();
			cur_len = 0;
			return this;
		}

		/**
		 * On overflow this returns null rather than this, so a chained call such as
		 * addField(x).build() then throws NullPointerException.
		 */
		public Builder addField(Field field) {
			Log.d("Cocoon", "FIELD length: " + field.length());
			if (cur_len + field.length() <= max_len) {
				this.fields.add(field);
				this.cur_len += field.length();
			}
			else
				return null;

			return this;

		}

		/**
		 * Offsets are laid end to end in list order: header 0–3, service type 3–5, deadline 5–7,
		 * hop count 7–8, further fields from 8. Client.searchCocoon hard-codes these indices.
		 */
		public BeaconFormat build() {

			// Set field start and end index
			int startIndex = 0;

			for (int i = 0; i < fields.size(); i++) {
				fields.get(i).startIndex = startIndex;
				fields.get(i).endIndex = startIndex + fields.get(i).length();
				startIndex = fields.get(i).endIndex;
			}

			// Change state
			this.isBuilt = true;

			// Finally, return
			return new BeaconFormat(this);

		}


	}

	public List<Field> getFieldList() { return fields; }

	/**
	 * indexOf compares by identity because Field does not override equals. A field from another
	 * format gives -1, and get throws. A value too long for the field gives false.
	 */
	public boolean setFieldValue(Field f, String s) {
		return fields.get(fields.indexOf(f)).setValue(s);
	}

	public String getFieldValue(Field field) {
		return fields.get(fields.indexOf(field)).getValue();
	}

	/**
	 * A field whose value was never set adds the text "null" to the identifier.
	 */
	public String getIdentifier() {

		String id = "";

		for (int i = 0; i < fields.size(); i++) 
			id += fields.get(i).getValue();

		return id;

	}

}
