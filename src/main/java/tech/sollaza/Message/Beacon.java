package tech.sollaza.Message;

import java.util.HashMap;
import java.util.Map;

import tech.sollaza.Constants.Types;
import tech.sollaza.Message.Format.BeaconFormat;
import tech.sollaza.Service.Cocoon;
import tech.sollaza.Service.Configuration;
import tech.sollaza.Utilities.BaseUtils;
import tech.sollaza.Utilities.DateUtils;

/**
 * Beacon is an information exchange element representing service advertisement in Cocoon infrastructure.
 * Its distinction from Segment and Packet is that Beacon is the smallest
 * information exchange element that Hotspot and Client use to broadcast/discover an
 * advertised SSID.
 * 
 */
public class Beacon { 

	public boolean isCreated = false;
	private String timeReceived;

	public int hopCount; 
	public BeaconFormat beaconFormat; 

	public String identifier; 
	public Types.ServiceType serviceType;

	public Map<Field, String> fieldMap;	
	
	/**
	 * With a null format, isCreated stays false and no fields are written. The caller must then
	 * assign beaconFormat before calling regenerateIdentifier, as Client.searchCocoon does.
	 */
	public Beacon(BeaconFormat beaconFormat, Types.ServiceType servType) {

		if (beaconFormat == null)
			isCreated = false;
		else 
			isCreated = true;

		this.serviceType = servType;
		// The reception time is taken when the object is built, in HHmm form, not when its fields
		// are later parsed.
		this.timeReceived = DateUtils.now("HHmm");
		this.fieldMap = new HashMap<Field, String>();

		if (isCreated) {

			this.beaconFormat = beaconFormat;
			// Initialize beacon fields.
			this.beaconFormat.getFieldList().get(0).setValue("[C|");
			// The service type is sent as one character taken from its enum ordinal. setValue pads
			// it with '|' to the field's two characters.
			this.beaconFormat.getFieldList().get(1).setValue(BaseUtils.encode(this.serviceType.ordinal(), Cocoon.base64).toString());
			this.beaconFormat.getFieldList().get(2).setValue(DateUtils.getDeadlineInBase64());
			// The hop-count field is one character wide, so only 0 to 9 fit. setValue rejects a
			// longer string and keeps the old value.
			this.beaconFormat.getFieldList().get(3).setValue(Integer.toString(Configuration.getHopCount()));
			this.hopCount = Configuration.getHopCount();
			// The identifier is the concatenation of the field values just set. It must reach the
			// last field's endIndex, or substring throws.
			regenerateIdentifier(this.beaconFormat.getIdentifier());
			
		}
		
	}
	
	/**
	 * Returns the value of the specified field in this beacon.
	 * @param f <code>Field</code> to check for and retrieve from the contents.
	 * @return the value stored for this specific <code>Field</code> 
	 */
	public String getFieldValue(Field f) {
		return this.fieldMap.get(f);
	}
	
	/**
	 * Returns the specific <code>Field</code> in this beacon.
	 * @param f <code>Field</code> to check for and retrieve from the contents.
	 * @return this specific <code>Field</code>, or null if it is not in this beacon
	 */
	public Field getField(Field f) {
		return fieldMap.containsKey(f) ? f : null;
	}
	
	/**
	 * Returns the SSID in String, which is also the identifier of this <code>Beacon</code>.
	 * @return SSID of the beacon that represents this <code>Beacon</code>'s ID. 
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * Regenerates the ID of the beacon based from its SSID, and fills the fields
	 * associated to this beacon.
	 * @param ssid SSID string broadcasted or received by the device
	 */
	public void regenerateIdentifier(String ssid) {
		
		// WARNING: BEACON FORMAT MUST CONTAIN EVERYTHING
		
		this.identifier = ssid;
		// Every field value is re-sliced from ssid, which overwrites anything set on the fields
		// before. fieldMap keys are the format's own Field instances, compared by identity.
		for (int i = 0; i < beaconFormat.getFieldList().size(); i++) {
			final Field f = beaconFormat.getFieldList().get(i);
			final String s = identifier.substring(f.startIndex, f.endIndex);
			fieldMap.put(f, s);
			beaconFormat.getFieldList().get(i).setValue(s);
		}
		
	}

	/**
	 * Gets the reception time of this beacon.
	 * @return String representing the reception time.
	 */
	public String getReceptionTime() {
		return timeReceived;
	}

	/**
	 * Retrieves the deadline of this <code>Beacon</code> from the parsed SSID application field.
	 * @return String representing the deadline of the <code>Beacon</code> in human-readable format.
	 */
	public String getDeadline() {
		// This reads field 2 from fieldMap, not from the format, whose Field objects other beacons
		// of the same format overwrite.
		return DateUtils.convertTimeFromBase64(fieldMap.get(beaconFormat.getFieldList().get(2)));
	}
    
	/**
	 * Retrieves the fourth parsed field representing the hop count of this <code>Beacon</code>.
	 * @return String representing the hop count of this <code>Beacon</code>
	 */
	public String getHopCount() {
		return fieldMap.get(beaconFormat.getFieldList().get(3));
	}

}
