/*
 * A service that counts time from a start date and, once a second, reports it to an optional
 * listener and to the title of its ongoing notification. onCreate starts the tick with the start
 * set to now. onStartCommand may replace that start with a Date passed under DEFAULT_TIMER_TAG,
 * then builds the notification and moves the service to the foreground. Clients bind through
 * LocalBinder to reach this instance and set timeUpdateListener. Tick updates call
 * updateNotification, which needs the builder that onStartCommand creates. stop ends the tick,
 * drops the notification and stops the service.
 */
package com.brarelin.babydreamtracker.ui.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.brarelin.babydreamtracker.MetricsUtils;
import com.brarelin.babydreamtracker.R;

import java.util.Date;

public class TimeService extends Service {
    public static final String DEFAULT_TIMER_TAG = "DEFAULT_TIMER_TAG";
    /**
     * The same binder is returned to every client, and it hands out this instance directly.
     */
    private final IBinder mBinder = new LocalBinder();
    boolean isKmh = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, so
     * ticks and listener callbacks run on that thread.
     */
    Handler handler = new Handler();
    Runnable runnable;
    /**
     * The tick period in milliseconds.
     */
    int delay = 1000;

    public TimeUpdateListener timeUpdateListener;

    public interface TimeUpdateListener {

        public void onTimeUpdate(Date startTime, Date currentTime);
    }
    /**
     * currentTime is a single Date that each tick changes in place, so the listener receives the
     * same object every time and sees its value move.
     */
    Date startTime = null;
    Date currentTime  = null;

    public static final String CHANNEL_ID = "TimeService";
    public static final int NOTIFICATION_ID = 1;
    NotificationCompat.Builder notificationBuilder;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("onCreate", "onCreate");
        startTrackTime();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("onStartCommand", "onStartCommand");
        // When the intent or the extra is missing, for example on a sticky restart with a null
        // intent, the start time chosen in onCreate is kept.
        if (intent != null && intent.getSerializableExtra(DEFAULT_TIMER_TAG) != null) {
            // Replacing the field takes effect because the tick reads startTime on each run
            // instead of capturing it. For example, with an extra of 10:00 and a tick at 10:05,
            // the duration is computed from 10:00.
            startTime = (Date) intent.getSerializableExtra(DEFAULT_TIMER_TAG);
            Log.e("onStartCommand", "startTime = " + startTime.toString());
        }

        createNotificationChannel();

        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent;

        // From Android 12, a PendingIntent must declare its mutability, so a flag is required on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        }

        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.baby_sleep))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(pendingIntent)
                .setVibrate(null);

        Notification notification = notificationBuilder.build();

        // Reusing NOTIFICATION_ID lets updateNotification replace this notification instead of
        // posting a second one.
        startForeground(NOTIFICATION_ID, notification);

        // START_STICKY asks the system to recreate the service after it is killed and then call
        // this method with a null intent, which the check above handles.
        return START_STICKY;
    }

    private void updateNotification(String duration) {
        // Only the title changes. Rebuilding from the same builder keeps the icon, channel and tap
        // intent.
        notificationBuilder.setContentTitle(duration);
        Notification notification = notificationBuilder.build();
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notification);
    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26. Creating a channel that already exists
        // does not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Speedometer",
                    NotificationManager.IMPORTANCE_LOW
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    @Override
    public void onDestroy() {
        // The tick would otherwise keep reposting itself after a stop that did not go through stop().
        stopTrackTime();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    public void startTrackTime() {
        // Both dates start at the same instant, so the first report, about one second later, shows
        // roughly one second elapsed.
        startTime = new Date();
        currentTime = new Date();
        // Reposts itself every `delay` ms until stopTrackTime() removes it, at the latest in onDestroy
        runnable = () -> {
            if (timeUpdateListener != null) {
                // This updates the shared currentTime in place rather than allocating a new Date.
                currentTime.setTime(System.currentTimeMillis());
                String duration = MetricsUtils.Companion.getDuration(startTime, currentTime);
                timeUpdateListener.onTimeUpdate(startTime, currentTime);
                updateNotification(getString(R.string.baby_sleep) + " " + duration);
            }
            // The tick is reposted whether or not a listener is set, so reports resume as soon as
            // a client sets one.
            handler.postDelayed(runnable, delay);
        };
        handler.postDelayed(runnable, delay);
    }

    public void stopTrackTime(){
        // This only removes the pending tick. startTime is kept, and a later startTrackTime resets
        // it to now.
        handler.removeCallbacks(runnable);
    }

    public void stop() {
        stopTrackTime();
        // Passing true also removes the foreground notification.
        stopForeground(true);
        stopSelf();
    }

    public class LocalBinder extends Binder {
        /**
         * This method is package-private, so only code in this package can get the service
         * instance from the binder.
         */
        TimeService getService() {
            return TimeService.this;
        }
    }


}
