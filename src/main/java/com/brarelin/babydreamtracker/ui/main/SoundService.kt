/*
 * Plays one raw sound resource on a loop inside a foreground service, with a low-importance
 * notification. onStartCommand takes the resource from the SOUND_TAG extra, defaults to
 * white_noise, and creates the player again. Bound clients reach the instance through LocalBinder
 * to call stop(), which releases the player and ends the service.
 */
package com.brarelin.babydreamtracker.ui.main

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.brarelin.babydreamtracker.R

class SoundService : Service() {
    private val mBinder: IBinder = LocalBinder()
    var notificationBuilder: NotificationCompat.Builder? = null

    private var mMediaPlayer: MediaPlayer? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.e("onStartCommand", "onStartCommand")

        // With START_STICKY the system may restart the service with a null intent, which falls
        // back to white_noise here.
        val resId = intent?.getIntExtra(SOUND_TAG, R.raw.white_noise) ?: R.raw.white_noise

        // A second start replaces the playing sound, so the old player is released first.
        mMediaPlayer?.release()
        mMediaPlayer = MediaPlayer.create(this, resId)
        mMediaPlayer?.start()
        mMediaPlayer?.isLooping = true

        //Create and show notification
        createNotificationChannel()
        val notificationIntent = Intent(this, MainActivity::class.java)

        // From Android 12 a PendingIntent must declare its mutability explicitly, so FLAG_MUTABLE
        // is passed only on those versions.
        val pendingIntent = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_MUTABLE)
            }
            else -> {
                PendingIntent.getActivity(this, 0, notificationIntent, 0)
            }
        }

        notificationBuilder = NotificationCompat.Builder(this, "TimeService")
                .setContentTitle(getString(R.string.white_noise))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(pendingIntent)
                .setVibrate(null)

        // Notification id 1 is shared with updateNotification, which replaces this same
        // notification.
        startForeground(1, notificationBuilder?.build())

        return START_STICKY
    }

    /**
     * Does nothing until onStartCommand has built notificationBuilder.
     */
    private fun updateNotification(duration: String?) {
        notificationBuilder?.let {
            it.setContentTitle(duration)
            NotificationManagerCompat.from(this).notify(1, it.build())
        }
    }

    private fun createNotificationChannel() {
        // Channels exist only from Android 8. Creating a channel that already exists has no
        // effect, so calling this on every start changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel("TimeService", "Speedometer", NotificationManager.IMPORTANCE_LOW)
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(notificationChannel)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return mBinder
    }

    fun stop() {
        mMediaPlayer?.release()
        mMediaPlayer = null
        // Removes the notification as the service leaves the foreground, before it stops itself.
        stopForeground(true)
        stopSelf()
    }

    inner class LocalBinder : Binder() {
        fun getService() : SoundService = this@SoundService
    }

    override fun onDestroy() {
        mMediaPlayer?.release()
        mMediaPlayer = null
        super.onDestroy()
    }

    companion object {
        const val SOUND_TAG = "SOUND_TAG"
    }
}
