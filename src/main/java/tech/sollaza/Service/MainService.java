/*
 * Android service that keeps a foreground notification showing whether Cocoon is running or
 * paused. onCreate makes a NotificationStatus observable with this service as its observer, so
 * every notifyNew call leads to update, then displayNotificationMessage, which rebuilds the
 * notification from the static notificationMessage. onCreate also starts Cocoon.switch_task
 * through startMyTask. onStartCommand creates the Handler and Timer that checkApp relies on and
 * schedules a recurring process check. onDestroy turns the hotspot off, cancels the switcher task
 * and the timer, and marks the app status as paused.
 */
package tech.sollaza.Service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import tech.sollaza.Constants.StatusText;
import tech.sollaza.Interface.NotificationBar;
import tech.sollaza.Network.WifiManager.Wifi;
import tech.sollaza.Utilities.DateUtils;

public class MainService extends Service implements Observer
{
    // Tag
    private static final String TAG = "Cocoon";

    // notification message
    public static String notificationMessage = "Cocoon is running";
    
    // notification mute status
    public static boolean isMuted = true;
    
    // timer
    public Timer t;

    // notification status publisher
    public static volatile NotificationStatus notificationStatus;

    // track running apps
    public ActivityManager activityManager;

    // last time cocoon time Hoplite got news from the device
    public long lastCocoonHopliteTimeInMillis = -1;

    Handler handler;
    TimerTask scanTask;
    Intent intent;

    // returns the binder
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    // called when service is created
    @Override
    public void onCreate()
    {
        super.onCreate();

        // keep track of the notification status
        notificationStatus = new NotificationStatus();
        // The observer is registered before the first notifyNew, so that first call already shows
        // the notification and puts the service in the foreground.
        notificationStatus.addObserver(this);

        // initializing the wifi interface switcher AsyncTask
        Cocoon.switch_task = new Switcher();
        Log.d(TAG, "Switcher has started");
        startMyTask(Cocoon.switch_task);

        Log.i(TAG, "in onCreate()");

        notificationMessage = "Cocoon is running";
        notificationStatus.notifyNew();

        Log.d(TAG, "in onCreate()");

        // The suffix is added after the notification was posted, so it shows only on the next
        // notifyNew.
        if (Cocoon.isPaused())
            notificationMessage += ", but paused";

        Log.d(TAG, "in onCreate()");

        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();

        Log.d(TAG, "in onCreate()");

        // Each process whose name contains "services.cocoon.app" switches the text to "Already
        // running" and posts it again.
        for (int index = 0; index < procInfos.size(); index++)
        {
            if (procInfos.get(index).processName.contains("services.cocoon.app"))
            {
                notificationMessage = "Already running";
                if (Cocoon.isPaused())
                    notificationMessage += ", but paused";
                notificationStatus.notifyNew();
            }
        }

        Log.i(TAG, "end of onCreate()");
    }

    // runs the given task on the thread pool where supported
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startMyTask(AsyncTask<Integer, Integer, Integer> asyncTask)
    {
        // From Honeycomb on, the pool executor lets this task run in parallel with other
        // AsyncTasks instead of queueing on the serial default executor; 1 is passed as the task's
        // only parameter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1);
        else
            asyncTask.execute(1);
    }

    // called every time this service is started
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);

        Log.i(TAG, "in onStartCommand(), counter = " + ", startId = " + startId);
        // Handler and Timer must exist before checkApp, because its task posts through handler and
        // is scheduled on t; the Handler is tied to the thread running onStartCommand.
        handler = new Handler();
        t = new Timer();
        checkApp("services.cocoon.app.cocoon");
        
        // make sure the service is restarted
        return START_STICKY;
    }

    // when the app must get closed
    @Override
    public void onDestroy()
    {
        if (Wifi.isHotspotEnabled())
            Wifi.disableHotspot();

        // switch_task is set in onCreate, so it is non-null by the time the service is destroyed.
        if (!Cocoon.switch_task.isCancelled())
            Cocoon.switch_task.cancel(true);

        Log.i(TAG, "in onDestroy(). Interrupting threads and cancelling notifications");

        // t is null if onStartCommand never ran for this instance.
        if(t != null)
        	t.cancel();

        Cocoon.setStatus(StatusText.Cocoon_paused);

        super.onDestroy();
    }

    // creates the notification message
    private void displayNotificationMessage()
    {
        intent = new Intent(MainService.this, NotificationBar.class);

        // Paused and running states use different request codes (1 and 0) so their PendingIntents
        // stay distinct; both use notification id 1234, so each call replaces the same
        // notification, and FLAG_NO_CLEAR stops it from being swiped away.
        if (!Cocoon.isPaused())
        {
            intent.putExtra("buttonType", "pause");
            PendingIntent pendingIntent = PendingIntent.getActivity(MainService.this, 0, intent, 0);

            Notification notification = new Notification.Builder(MainService.this).setContentTitle("Cocoon").setContentText(notificationMessage)
                    .setShowWhen(true).addAction(0, "Pause", pendingIntent).build();
            notification.flags = Notification.FLAG_NO_CLEAR;
            startForeground(1234, notification);
        } else
        {
            intent.putExtra("buttonType", "resume");
            PendingIntent pendingIntent = PendingIntent.getActivity(MainService.this, 1, intent, 0);
            Notification notification = new Notification.Builder(MainService.this).setContentTitle("Cocoon").setContentText(notificationMessage)
                    .setShowWhen(true).addAction(0, "Resume", pendingIntent).build();

            notification.flags = Notification.FLAG_NO_CLEAR;

            startForeground(1234, notification);
        }
    }

    // checks whether the APP is running or not
    public void checkApp(final String packageName)
    {
        // Runs first after 120000 ms and then every 120000 ms; the work is posted to handler, so
        // it runs on the Handler's thread rather than the timer thread.
        scanTask = new TimerTask()
        {
            public void run()
            {
                handler.post(new Runnable()
                {
                    public void run()
                    { 
                        if (Cocoon.isPaused())
                            notificationMessage = "Paused";
                        else
                            notificationMessage = "Running";
                        
                        notificationStatus.notifyNew();

                        boolean run_flag = false;
                        List<ActivityManager.RunningAppProcessInfo> procInfos;
                        procInfos = activityManager.getRunningAppProcesses();

                        for (int i = 0; i < procInfos.size(); i++)
                        {
                            // Process names are compared exactly here, unlike the substring test
                            // in onCreate.
                            if (procInfos.get(i).processName.equals(packageName))
                            {
                                run_flag = true;
                            }
                        }

                        // When no matching process is found the text is replaced and posted a
                        // second time, so one tick can update the notification twice.
                        if (!run_flag)
                        {
                            notificationMessage = "Cocoon is running";
                            if (Cocoon.isPaused())
                                notificationMessage += ", but service is paused";
                            notificationStatus.notifyNew();
                        }

                        DateUtils.getElapsedMillis(lastCocoonHopliteTimeInMillis);
                    }

                });
            }
        };

        // check every two minutes
        t.scheduleAtFixedRate(scanTask, 120 * 1000, 120 * 1000);
    }

    public static class NotificationStatus extends Observable
    {
        // sends a new notification
        public void notifyNew()
        {
            // setChanged must come before notifyObservers, otherwise observers are not called;
            // observers run synchronously on the calling thread.
            setChanged();
            notifyObservers();
        }
    }

    // called when notification status observers are notified
    public void update(Observable observable, Object data)
    {
        // Rebuilds the notification from the current static notificationMessage; the Observable
        // and data arguments are not used.
        displayNotificationMessage();
    }
}
