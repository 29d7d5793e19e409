/*
 * Holds the app's tunable settings as a semicolon-separated "name=value" string in
 * Cocoon.currConfStr and turns it into integers in Cocoon.configurationMap, keyed by Item.
 * fetchContent or fetchDefaultContent produce the string and hand it to setCurrentContent, which
 * strips whitespace, saves it and marks the fetch Complete. parseContent splits it into entries,
 * assignItems then checkItems fill the map, and AssignStatus moves to Complete and then Checked.
 * Typed getters and setters read and write the map directly, with most setters replacing
 * non-positive values by defaults. Fetch, assign and backlog statuses are kept as static fields on
 * Cocoon, which must have created configurationMap before any of this runs.
 */
package tech.sollaza.Service;

import android.util.Log;

import tech.sollaza.Constants.Defaults;
import tech.sollaza.LogManager.ExternalLogger;
import tech.sollaza.LogManager.InternalLogger;
import tech.sollaza.Utilities.StringUtils;

public class Configuration
{

	// configuration items
	public enum Item
	{
		resetProfile,
		resetLogs,
		isBlackBoxTesting,
		scanInterval,
		hotspotServiceDuration,
		clientServiceDuration,
		serviceTicket,
		ttl,
		maxListSize,
		minEventCycle,
		maxEventCycle,
		hopCount
	}

	// configuration fetch statuses
	public enum FetchStatus
	{
		Initialized,
		Complete,
		Failed,
		TryAgain,
		ServerUnavailable,
		CopyRequest
	}

	// configuration assignment statuses
	public enum AssignStatus
	{
		Initialized,
		Failed,
		Complete,
		Checked
	}

	// no other configuration update allowed if an status is in the backlog
	public enum Backlog
	{
		free,
		overrideProfile
	}

	// configuration instance
	private static Configuration m_currentConfig = null;

	// loads the default configuration
	public static Configuration loadDefaultConfiguration()
	{
		return new Configuration();
	}

	// get the configuration
	public static Configuration getConfiguration()
	{
		// The instance is created on first request; the private constructor also stores itself in
		// m_currentConfig when none exists, so both paths leave the same object there.
		if (m_currentConfig == null)
		{
			try
			{
				// load new config
				m_currentConfig = loadDefaultConfiguration();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return m_currentConfig;
	}

	// get configuration in string format
	public static String getCurrentContent()
	{
		return Cocoon.currConfStr;
	}

	// configuration content must be transformed and then assigned
	public static void setCurrentContent(String str)
	{
		// Spaces, carriage returns and newlines are removed so entries split cleanly on ";" and
		// "="; for example "ttl = 5;\n" becomes "ttl=5;".
		Cocoon.currConfStr = str.replace(" ", "").replace("\r", "").replace("\n", "");

		// save Configuration
		InternalLogger.saveConfiguration(Cocoon.currConfStr);

		// update configuration status
		set(FetchStatus.Complete);
	}

	// configuration instance setter
	public static void setConfiguration(Configuration config)
	{
		m_currentConfig = config;
	}

	// private constructor
	private Configuration()
	{
		if (m_currentConfig == null)
			m_currentConfig = this;
	}

	// fetch internal configuration content
	public static boolean fetchContent(boolean externally)
	{
		// hard coded configuration content
		if (!externally)
		{
			// Built-in content, one "name=value;" entry per setting, filled from Defaults where a
			// constant exists; keys that match no Item name, such as serviceDuration, are skipped
			// by assignItems.
			String local_conf_content = "resetProfile" + "=" + "true" + ";" + "resetLogs" + "=" + "false" + ";"
					+ "isBlackBoxTesting" + "=" + "false" + ";" + "scanInterval" + "=" + Defaults.CONFIG_SCAN_INTERVAL_SECONDS + ";" + // scan interval (wifi scanner)
					"serviceDuration" + "=" + 30 + ";"+
					"hotspotServiceDuration" + "=" + Defaults.CONFIG_HOTSPOT_SERVICE_SECONDS + ";" +
					"clientServiceDuration" + "=" + Defaults.CONFIG_CLIENT_SERVICE_SECONDS + ";" +
					"serviceTicket" + "=" + Defaults.CONFIG_SERVICE_TICKET + ";" +
					"ttl" + "=" + Defaults.CONFIG_TIME_TO_LIVE_MINUTES + ";" +
					"maxListSize" + "=" + Defaults.CONFIG_MAX_LIST_SIZE + ";" +
					"minEventCycle" + "=" + 5 + ";" +
					"maxEventCycle" + "=" + 10 + ";" +
					"hopCount" + "=" + Defaults.CONFIG_HOP_COUNT + ";";

			if (local_conf_content != null)
			{
				// set configuration that was fetched
				setCurrentContent(local_conf_content);
				return true;
			}

			// faced some problem; update fetching status
			set(FetchStatus.Failed);

			return false;
		}

		// With externally set to true nothing is fetched and the fetch status is left unchanged.
		return false;
	}

	// parse the configuration string
	public static String[] parseContent(String confStr)
	{
		// String.split drops trailing empty strings, so the final ";" adds no empty entry; a null
		// string throws NullPointerException.
		return confStr.split(";");
	}

	// assign items
	public static synchronized boolean assignItems(String[] confItems)
	{
		for (String conf_item : confItems)
		{
			// The key must match an Item constant name exactly, case included; a matching key with
			// nothing after "=" makes index 1 throw ArrayIndexOutOfBoundsException.
			String[] conf_item_lr = conf_item.split("=");
			for (Item c : Item.values())
			{
				if (c.toString().equals(conf_item_lr[0]))
				{
					// Values ending in "true" or "false" become 1 or 0, numeric ones are parsed,
					// and any other value leaves the existing map entry untouched; for example
					// "hopCount=3" stores 3 under hopCount.
					if (conf_item_lr[1].endsWith("true"))
						Cocoon.configurationMap.put(c, 1);

					else if (conf_item_lr[1].endsWith("false"))
						Cocoon.configurationMap.put(c, 0);

					else if (StringUtils.isNumeric(conf_item_lr[1]))
					{
						Cocoon.configurationMap.put(c, Integer.parseInt(conf_item_lr[1]));
					}

				}
			}
		}

		// set status to indicate whether configuration is assigned completely or not
		set(AssignStatus.Complete);

		return true;
	}

	// check items (must be done after assignment)
	public static synchronized boolean checkItems(String[] confItems)
	{
		// Applies the same mapping as assignItems, so running it on the same parsed content leaves
		// the map unchanged and only moves the status to Checked.
		String[] conf_item_lr = null;

		// re-assign each item
		for (String conf_item : confItems)
		{
			conf_item_lr = conf_item.split("=");
			for (Item c : Item.values())
			{
				if (c.toString().equals(conf_item_lr[0]))
				{
					if (conf_item_lr[1].endsWith("true"))
						Cocoon.configurationMap.put(c, 1);

					else if (conf_item_lr[1].endsWith("false"))
						Cocoon.configurationMap.put(c, 0);

					else if (StringUtils.isNumeric(conf_item_lr[1]))
					{
						Cocoon.configurationMap.put(c, Integer.parseInt(conf_item_lr[1]));
					}
				}

			}

		}

		// set the status to checked
		set(AssignStatus.Checked);

		return true;
	}

	// used to override the configuration in the configuration model
	public static void overrideContent(Item changedItem, String newVal)
	{
		// Rebuilds the content in Item declaration order, one entry per line; only changedItem
		// takes newVal, every other item is written from its current map value.
		String new_conf_content = "";
		for (Item c : Item.values())
		{
			if (c == changedItem)
			{
				new_conf_content += (c.toString() + "=" + newVal + ";" + "\n");
			} else
			{
				// The three flag items are written back as "true" or "false"; a flag stored as
				// anything other than 0 or 1 is left out of the text.
				if (c == Item.isBlackBoxTesting || c == Item.resetLogs || c == Item.resetProfile)
				{
					// Unboxing needs every item present in the map; a missing entry throws
					// NullPointerException.
					int val = Cocoon.configurationMap.get(c);
					if (val == 0)
						new_conf_content += (c.toString() + "=" + "false" + ";" + "\n");
					else if (val == 1)
						new_conf_content += (c.toString() + "=" + "true" + ";" + "\n");

				} else
					new_conf_content += (c.toString() + "=" + Cocoon.configurationMap.get(c).toString() + ";" + "\n");
			}
		}

		// save the new configuration
		InternalLogger.saveConfiguration(new_conf_content);
		// The new value only reaches the saved text; Cocoon.currConfStr and the map keep the
		// values they had here.
		ExternalLogger.saveConfiguration();

		// update backlog
		setBacklogFree();
	}

	// fetch default configuration
	public static boolean fetchDefaultContent(boolean externally)
	{
		// Reads uploads/gen_conf.txt through ExternalLogger; the externally argument is not
		// consulted.
		String general_conf_file_content = null;

		// check whether the file is available
		if (ExternalLogger.isFileAvailable("uploads/gen_conf.txt"))
		{

			// get the content of fetched file
			byte[] b;
			try
			{
				b = ExternalLogger.getInstance().get_File("uploads/gen_conf.txt");

				// get file contents
				general_conf_file_content = new String(b).trim();
				Log.i("Hoplite", general_conf_file_content);

				// good file?
				if (general_conf_file_content == null || general_conf_file_content.isEmpty() || general_conf_file_content.contains("<title>404"))
				{
					return false;
				}

				setCurrentContent(general_conf_file_content);
			} catch (Exception e)
			{
				// Any read or decode failure sets TryAgain so a later attempt can be made.
				e.printStackTrace();

				// update status
				set(FetchStatus.TryAgain);
				return false;
			}

			return true;
		}

		// A missing file returns false and leaves the fetch status unchanged.
		return false;
	}

	// getters and setters
	public static boolean isBlackBoxTesting()
	{
		// default value
		if (Cocoon.configurationMap.get(Item.isBlackBoxTesting) == null)
			return true;

		if (Cocoon.configurationMap.get(Item.isBlackBoxTesting) == 1)
			return true;
		else
			return false;
	}

	public static int getTTL()
	{
		// The int getters unbox the map value, so each item must have been assigned first or a
		// NullPointerException follows.
		return Cocoon.configurationMap.get(Item.ttl);
	}

	public static void setTTL(int ttl)
	{
		// Non-positive values fall back to the default TTL in minutes.
		if (ttl <= 0)
		{
			ttl = Defaults.CONFIG_TIME_TO_LIVE_MINUTES;
			Log.d("Cocoon", "TTL is set to its default value");
		}

		Cocoon.configurationMap.put(Item.ttl, ttl);
	}

	public static int getHopCount()
	{
		return Cocoon.configurationMap.get(Item.hopCount);
	}

	public static void setHopCount(int hop_count)
	{
		if (hop_count <= 0)
		{
			hop_count = Defaults.CONFIG_HOP_COUNT;
			Log.e("Cocoon", "Hop count is set to its default value");
		}

		// After the default substitution values are capped at 9; for example 12 is stored as 9 and
		// 0 becomes Defaults.CONFIG_HOP_COUNT.
		if (hop_count > 9)
		{
			hop_count = 9;
			Log.e("Cocoon", "Hop count is set to 9 (max val)");
		}
			
		Cocoon.configurationMap.put(Item.hopCount, hop_count);
	}

	public static String getExternalServerIP()
	{
		return Defaults.COCOON_SERVER_IP;
	}

    public static String getDeviceID()
    {
        return Defaults.deviceID;
    }

	public static int getExternalServerPort()
	{
		return Defaults.COCOON_SERVER_PORT;
	}

	public static int getMinEventCycle()
	{
		return Cocoon.configurationMap.get(Item.minEventCycle);
	}

	public static void setMinEventCycle(int min_event_cycle)
	{
		// Stored without checks; nothing here keeps minEventCycle at or below maxEventCycle.
		Cocoon.configurationMap.put(Item.minEventCycle, min_event_cycle);
	}

	public static int getMaxEventCycle()
	{
		return Cocoon.configurationMap.get(Item.maxEventCycle);
	}

	public static void setMaxEventCycle(int max_event_cycle)
	{
		Cocoon.configurationMap.put(Item.maxEventCycle, max_event_cycle);
	}

	public static int getMaxMessageListSize()
	{
		return Cocoon.configurationMap.get(Item.maxListSize);
	}

	public static void setMaxMessageListSize(int max_list_size)
	{
		if (max_list_size <= 0)
		{
			max_list_size = Defaults.CONFIG_MAX_LIST_SIZE;
			Log.d("Cocoon", "Maximum list size is set to its default value");
		}

		Cocoon.configurationMap.put(Item.maxListSize, max_list_size);
	}

    public static int getClientServiceDuration()
    {
        return Cocoon.configurationMap.get(Item.clientServiceDuration);
    }

	public static int getHotspotServiceDuration()
	{
		return Cocoon.configurationMap.get(Item.hotspotServiceDuration);
	}

	public static void setHotspotServiceDuration(int time_s)
	{
		if (time_s <= 0)
		{
			time_s = Defaults.CONFIG_HOTSPOT_SERVICE_SECONDS;
			Log.d("Cocoon", "Hotspot service time is set to its default value");
		}
		Cocoon.configurationMap.put(Item.hotspotServiceDuration, time_s);
	}

    public static void setClientServiceDuration(int time_s)
    {
        if (time_s <= 0)
        {
            time_s = Defaults.CONFIG_CLIENT_SERVICE_SECONDS;
            Log.d("Cocoon", "Client service time is set to its default value");
        }
        Cocoon.configurationMap.put(Item.clientServiceDuration, time_s);
    }

    public static int getHotspotServiceTicket()
	{
		return Cocoon.configurationMap.get(Item.serviceTicket);
	}

	public static void setHotspotServiceTicket(int hotspot_service_ticket)
	{
		if (hotspot_service_ticket <= 0)
		{
			hotspot_service_ticket = Defaults.CONFIG_SERVICE_TICKET;
			Log.d("Cocoon", "Hotspot service ticket is set to its default value");
		}

		Cocoon.configurationMap.put(Item.serviceTicket, hotspot_service_ticket);
	}

	public static int getScanInterval()
	{
		return Cocoon.configurationMap.get(Item.scanInterval);
	}

	public static void setScanInterval(int scan_interval)
	{
		if(scan_interval <= 0)
		{
			scan_interval = Defaults.CONFIG_SCAN_INTERVAL_SECONDS;
			Log.d("Cocoon", "Client scan interval is set to its default value");
		}
		
		Cocoon.configurationMap.put(Item.scanInterval, scan_interval);
	}

	public static void setExternalServerIP(String ip_str)
	{
		// Writes the shared Defaults field, so getExternalServerIP returns this value from now on.
		Defaults.COCOON_SERVER_IP = ip_str;
	}

	/**
	 * This int overload changes the port read by getExternalServerPort, not the IP.
	 */
	public static void setExternalServerIP(int port)
	{
		Defaults.COCOON_SERVER_PORT = port;
	}

	// fetch configuration status getter
	public static FetchStatus getFetchStatus()
	{
		return Cocoon.configurationStatus;
	}

	// fetch configuration status setter
	public static void set(FetchStatus f)
	{
		// The set overloads are chosen by argument type; each writes one status field on Cocoon.
		Cocoon.configurationStatus = f;
	}

	// assign configuration status getter
	public static AssignStatus getAssignStatus()
	{
		return Cocoon.assignStatus;
	}

	// assign configuration status setter
	public static void set(AssignStatus a)
	{
		Cocoon.assignStatus = a;
	}

	// backlog status getter
	public static Backlog getBacklog()
	{
		return Cocoon.configurationBacklog;
	}

	// backlog status setter
	public static void set(Backlog p)
	{
		Cocoon.configurationBacklog = p;
	}

	// set backlog in free state
	public static void setBacklogFree()
	{
		Cocoon.configurationBacklog = Backlog.free;
	}

	// check whether the backlog status is free or not
	public static boolean isBackLogFree()
	{
		// Only Backlog.free counts as free; a null backlog is reported as not free.
		if (Cocoon.configurationBacklog == Backlog.free)
			return true;

		else
			return false;
	}
}
