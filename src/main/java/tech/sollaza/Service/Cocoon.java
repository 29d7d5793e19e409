package tech.sollaza.Service;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.util.Log;
import android.widget.LinearLayout;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import tech.sollaza.Constants.Defaults;
import tech.sollaza.Constants.StatusText;
import tech.sollaza.Constants.Types;
import tech.sollaza.Inbox.BeaconInbox;
import tech.sollaza.Inbox.Inbox;
import tech.sollaza.Message.Format.BeaconFormat;
import tech.sollaza.Monitor.ConnectionState;
import tech.sollaza.Monitor.Status;
import tech.sollaza.Monitor.WifiState;
import tech.sollaza.Network.WifiManager.Wifi;
import tech.sollaza.Network.WifiManager.WifiRouter;
import tech.sollaza.Utilities.BaseUtils;

// application class
public class Cocoon extends Application
{

    // messaging service type
    public static Types.ServiceType serviceType = Types.ServiceType.GENERIC_MESSAGE;

    // main service instance
    private static MainService service;

    // beacon format to be sent over Wifi
    public static List<BeaconFormat> listBeaconFormat;

    // wifi
    private static Wifi wifi;

    // wifi router
    private static WifiRouter wifiRouter;

    // list of all inboxes
    private static List<Inbox<Object>> inboxList;

    // true if the cocoon service is paused
    private static boolean isPaused = false;

    // beacon inbox
    private static BeaconInbox beaconInbox;

    // active activities
    private static Activity activity;

    // context
    private static Context context;

    // User interface main screen
    public static LinearLayout screen;

    // application current state
    private String myState;

    // app status info for the user
    private static Status status;

    // battery level
    private static int batteryLevel;

    // user data socket
    public static DatagramSocket clientSocket;

    // server UDP socket
    public static DatagramSocket serverSocket;

    // cocoon device wifi state (in case user turns off or on the wifi)
    public static WifiState devWifiMonitor;

    // cocoon device connection state (in case some auth problem occurred)
    public static ConnectionState devConnectionMonitor;
    
    // SSID name
    public static String SSID;
    
    // wireless state
    public static volatile Types.wirelessState wirelessState;
    
    // base64 utility functions
    public static BaseUtils base64;
    
    // asynctask that switches between wifi states
    public static AsyncTask<Integer, Integer, Integer> switch_task;

    // asynctask that scans for wifi while the service is paused
    public static AsyncTask<Integer, Integer, Integer> play_task;

    // last configuration fetch status
    protected static Configuration.FetchStatus configurationStatus;

    // last configuration assignment status
    protected static Configuration.AssignStatus assignStatus;

    // current configuration string
    protected static String currConfStr;

    // current configuration map
    protected static Map<Configuration.Item, Integer> configurationMap;

    // any configuration override backlog
    public static Configuration.Backlog configurationBacklog;

    /**
     * Order matters here: configurationMap must exist before loadInternalConfiguration writes
     * parsed items into it, and inboxList must exist before addInbox appends the beacon inbox.
     */
    @Override
    public void onCreate()
    {
        // Every other static field of this class is null until this method has run, so the static
        // getters and adders below must not be used before the application is created.
        super.onCreate();

        // store the context statically
        context = getApplicationContext();

        // set the wifi manager
        setWifi(new Wifi(this));

        // assign the cocoon udp port to the wifi router
        setWifiRouter(new WifiRouter(Defaults.COCOON_UDP_PORT));

        // initialize 'fetch configuration' data
        configurationMap = new EnumMap<Configuration.Item, Integer>(Configuration.Item.class);

        // specify a initialized configuration status
        Configuration.set(Configuration.FetchStatus.Initialized);

        // specify a initialized assignment status
        Configuration.set(Configuration.AssignStatus.Initialized);

        // above all, have a free configuration backlog status
        Configuration.setBacklogFree();

        // load the default configuration
        loadInternalConfiguration();
        
        // initialize inbox list
        inboxList = new ArrayList<Inbox<Object>>();

        // initialize template list
        listBeaconFormat = new ArrayList<BeaconFormat>();

        // initialize a inbox for the beacon data
        setBeaconInbox(new BeaconInbox());

        // add beacon inbox
        addInbox((Inbox) getBeaconInbox());

        // initialize wifi monitor
        devWifiMonitor = new WifiState();

        // initialize connection monitor
        devConnectionMonitor = new ConnectionState();

        // initialize status
        status = new Status();

        // initialize utils
        base64 = new BaseUtils(64);

        // register battery receiver
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static Context getAppContext()
    {
        // This holds the application context rather than an activity, so it stays valid for the
        // life of the process.
        return context;
    }

    public static void setActivity(Activity a)
    {
        // Only one activity is kept; each call replaces the previous one.
        activity = a;
    }

    public static Activity getActivity()
    {
        return activity;
    }

    public String getState()
    {
        return myState;
    }

    public void setState(String s)
    {
        myState = s;
    }

    // adds an inbox to the list of all inboxes in the app
    public static void addInbox(Inbox<Object> inbox)
    {
        // The list is created in onCreate, so calling this earlier throws NullPointerException.
        inboxList.add(inbox);
    }

    // adds a beacon message format
    public static void addBeaconFormat(BeaconFormat bf)
    {
        listBeaconFormat.add(bf);
    }

    // getter method for inbox list
    public static List<Inbox<Object>> getInboxList()
    {
        return inboxList;
    }

    // loads the internal configuration
    public static boolean loadInternalConfiguration()
    {
        // Passing false selects the hard-coded settings string, which fetchContent stores in
        // currConfStr for the parse steps below to read.
        boolean res = Configuration.fetchContent(false);
        Log.d("Cocoon Library", res + "dddd");

        // process the configuration string
        String currentConfig[] = Configuration.parseContent(Configuration.getCurrentContent());

        // assign the proper value to each configuration item
        Configuration.assignItems(currentConfig);

        // re-check each configuration item
        Configuration.checkItems(Configuration.parseContent(Configuration.getCurrentContent()));

        Log.d("Cocoon Library", "Conf loaded");

        // This returns true whatever fetchContent reported.
        return true;
    }

    // retrieve cocoon devising status
    public static boolean isPaused()
    {
        return isPaused;
    }

    // starts the main app service
    public static void startService(Activity activity)
    {    
        Log.d("Cocoon", "Starting service");
        // The start request is queued. When called from the main thread, MainService.onCreate runs
        // only after this method returns, so it sees isPaused already cleared.
        Intent intent = new Intent(activity, MainService.class);
        activity.startService(intent);

        Log.d("Cocoon", "Started service");

        // specify that the service is not paused
        isPaused = false;
    }

    // stops the main app service
    public static void stopService(Activity activity)
    {
        Intent intent = new Intent(activity, MainService.class);
        // Stopping the service runs MainService.onDestroy, which turns off the hotspot, cancels
        // switch_task and sets the status to Cocoon_paused.
        activity.stopService(intent);

        // specify that the service is paused
        isPaused = true;
    }

    // pauses the main Cocoon service
    public static void pauseService(Activity activity)
    {
        // stop the service
        stopService(activity);

        // start scanning
        Cocoon.play_task = new WifiScanner();
        // The scanner is created only after stopService has been called, and play_task keeps a
        // handle to it. It runs on the thread pool, so it does not wait behind other AsyncTasks.
        MainService.startMyTask(play_task);
    }

    // service getter
    private static MainService getService()
    {
        return service;
    }

    // service setter
    private static void setService(MainService service)
    {
        Cocoon.service = service;
    }

    public static Wifi wifi()
    {
        return wifi;
    }

    public static void setWifi(Wifi wifi)
    {
        Cocoon.wifi = wifi;
    }

    public static WifiRouter wifiRouter()
    {
        return wifiRouter;
    }

    public static void setWifiRouter(WifiRouter router)
    {
        wifiRouter = router;
    }

    // app status getter
    public static StatusText getStatus()
    {
        // status is created in onCreate; before that this call throws NullPointerException.
        return status.get();
    }

    // app status setter
    public static void setStatus(StatusText cs)
    {
        status.set(cs);
    }

    // beacon inbox getter
    public static BeaconInbox getBeaconInbox()
    {
        return beaconInbox;
    }

    // beacon inbox setter
    public static void setBeaconInbox(BeaconInbox beaconInbox)
    {
        Cocoon.beaconInbox = beaconInbox;
    }

    // set the current battery level
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context ctxt, Intent intent)
        {
            // EXTRA_LEVEL is the raw level, not a percentage, so it must be divided by EXTRA_SCALE
            // to get one. A missing extra stores 0. Because ACTION_BATTERY_CHANGED is sticky,
            // registering the receiver delivers the current value at once.
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        }
    };
}
