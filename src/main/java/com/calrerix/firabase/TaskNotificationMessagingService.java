/*
 * Posts a notification for each data message while a user is logged in, choosing one of three
 * paths from the payload. A type of "3" is a chat message: it opens ChatActivity for its chat
 * room, and its broadcast carries the message fields and the notification id. For any other type,
 * an empty notification_icon gives a text notification, shown only if user_id matches the
 * logged-in user. Otherwise notification_icon is an image URL that
 * generatePictureStyleNotification downloads off the main thread. The text and picture paths both
 * increment the stored notification_count before broadcasting.
 */
package com.calrerix.firabase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calrerix.ChatActivity;
import com.calrerix.GlobalElements;
import com.calrerix.MainActivity;
import com.calrerix.R;
import com.calrerix.netUtils.MyPreferences;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Turns incoming data messages into notifications and announces each one to the app with an
 * ordered broadcast on "com.calrerix.onMessageReceived". Every failure, including a missing
 * field, is caught at the end and the message is dropped.
 */
public class TaskNotificationMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Opened for each message in onMessageReceived and read again later by the picture task's
     * onPostExecute.
     */
    MyPreferences myPreferences;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {
            Log.d(TAG, "From: " + remoteMessage.getFrom());

            myPreferences = new MyPreferences(this);
            // An empty stored user id means nobody is logged in. The message is then ignored: no
            // notification, counter change or broadcast.
            if (!myPreferences.getPreferences(MyPreferences.id).equals("")) {


                String user_id = remoteMessage.getData().get("user_id");
                String notificationIcon = remoteMessage.getData().get("notification_icon");
                String title = remoteMessage.getData().get("title");
                String description = remoteMessage.getData().get("description");
                String type = remoteMessage.getData().get("type");

                // Only the chat path reads the sender and room fields. The other paths use title,
                // description, user_id and notification_icon.
                if (type.equals("3")) {
                    String sender = remoteMessage.getData().get("sender");
                    String sender_name = remoteMessage.getData().get("sender_name");
                    String receiver = remoteMessage.getData().get("receiver");
                    String sent_by = remoteMessage.getData().get("sent_by");
                    String content = remoteMessage.getData().get("content");
                    String adate = remoteMessage.getData().get("adate");
                    String image_path = remoteMessage.getData().get("image_path");
                    String message_type_1 = remoteMessage.getData().get("message_type_1");
                    String chat_room_id = remoteMessage.getData().get("chat_room_id");

                    Intent chatIntent = new Intent(this, ChatActivity.class);
                    chatIntent.putExtra("seller_id", sender);
                    chatIntent.putExtra("chat_id", chat_room_id);
                    chatIntent.putExtra("chatType", "chat");
                    // The chat room is the request code, so each room's notifications keep a
                    // PendingIntent of their own and open that room.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, ("" + chat_room_id).hashCode() /* Request code */, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // Ids range from 0 to 99. The manager replaces any shown notification that has
                    // the same id.
                    int notificationId = new Random().nextInt(100);//random id

                    // The launcher icon serves as the large icon; image_path from the payload is
                    // only forwarded in the broadcast.
                    Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    // From API 26 a notification needs a channel, so the channel is created before
                    // notify. Creating an id that already exists does not add a second channel.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                        // Newlines in the content are turned into <br> tags before the text passes
                        // through fromHtml. Concatenating with "" turns a missing sender_name into
                        // the text "null" instead of failing.
                        Notification notification = new Notification.Builder(this, "my_channel_01")
                                .setContentTitle("" + GlobalElements.fromHtml("" + sender_name))
                                .setStyle(new Notification.BigTextStyle().bigText("" + GlobalElements.fromHtml("" + content.replaceAll("\n", "<br>"))))
                                .setContentIntent(pendingIntent)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setLargeIcon(myBitmap)
                                .setChannelId("my_channel_01")
                                .setAutoCancel(true).build();


                        String NOTIFICATION_CHANNEL_ID = "my_channel_01";
                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "sa", NotificationManager.IMPORTANCE_HIGH);

                        // On API 26 and above, the vibration pattern belongs to the channel rather
                        // than the builder, so it is set here.
                        notificationChannel.setVibrationPattern(new long[]{1000, 1000, 1000, 1000, 1000});
                        notificationManager.createNotificationChannel(notificationChannel);

                        notificationManager.notify(notificationId, notification);
                    } else {
                        // Before API 26, vibration is set on the notification itself. The pattern
                        // alternates wait and vibrate, starting with a wait: five values of 1000
                        // ms each.
                        Notification notification = new Notification.Builder(this)
                                .setContentTitle("" + GlobalElements.fromHtml("" + sender_name))
                                .setStyle(new Notification.BigTextStyle().bigText("" + GlobalElements.fromHtml("" + content.replaceAll("\n", "<br>"))))
                                .setContentIntent(pendingIntent)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setLargeIcon(myBitmap)
                                .setVibrate(new long[]{1000, 1000, 1000,1000,1000})
                                .setAutoCancel(true).build();

                        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                        notificationManager.notify(notificationId, notification);
                    }
                    // The broadcast has no target component. setPackage limits delivery to
                    // receivers in this app, and ordered delivery lets a receiver stop it before
                    // the rest see it.
                    Intent intent = new Intent();


                    intent.putExtra("sender_name", sender_name);
                    intent.putExtra("sender", sender);
                    intent.putExtra("receiver", receiver);
                    intent.putExtra("sent_by", sent_by);
                    intent.putExtra("content", content);
                    intent.putExtra("adate", adate);
                    intent.putExtra("image_path", image_path);
                    intent.putExtra("message_type_1", message_type_1);
                    // Carries the id just passed to notify, so a receiver can address that
                    // notification.
                    intent.putExtra("notificationId", notificationId);
                    intent.setAction("com.calrerix.onMessageReceived");
                    intent.setPackage(getPackageName());
                    sendOrderedBroadcast(intent, null);
                } else {


                    // An empty notification_icon means a text notification; any other value is
                    // used as the image URL for a picture notification.
                    if (notificationIcon.equals("")) {

                        // Text notifications appear only when the payload's user_id equals the
                        // logged-in id. Otherwise nothing is shown, counted or broadcast.
                        if (myPreferences.getPreferences(MyPreferences.id).equals("" + user_id)) {

                            // Ids range from 65 to 79, because nextInt(15) gives 0 to 14. The
                            // picture task draws from the same range.
                            int notificationId = new Random().nextInt(15) + 65;//random integer


                            Intent intent = new Intent(this, MainActivity.class);

                            intent.putExtra("type", "2");
                            // Opening the notification clears the current task and starts
                            // MainActivity with type "2", kept out of history.
                            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);


                            // The notification id doubles as the request code, so this path can
                            // hold up to 15 separate PendingIntents.
                            PendingIntent pendingIntent = PendingIntent.getActivity(
                                    this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT
                            );


                            Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                                // This path uses the one-argument builder and sets the channel
                                // afterwards, reaching the same my_channel_01 channel as chat
                                // messages.
                                Notification notification = new Notification.Builder(this)
                                        .setContentTitle("" + GlobalElements.fromHtml("" + title))
                                        .setStyle(new Notification.BigTextStyle().bigText("" + GlobalElements.fromHtml("" + description.replaceAll("\n", "<br>"))))
                                        .setContentIntent(pendingIntent)
                                        .setSmallIcon(R.mipmap.ic_launcher)
                                        .setLargeIcon(myBitmap)
                                        .setChannelId("my_channel_01")
                                        .setAutoCancel(true).build();


                                String NOTIFICATION_CHANNEL_ID = "my_channel_01";
                                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "abc", NotificationManager.IMPORTANCE_HIGH);

                                notificationChannel.setVibrationPattern(new long[]{1000, 1000, 1000, 1000, 1000});
                                notificationManager.createNotificationChannel(notificationChannel);

                                notificationManager.notify(notificationId, notification);
                            } else {
                                Notification notification = new Notification.Builder(this)
                                        .setContentTitle("" + GlobalElements.fromHtml("" + title))
                                        .setStyle(new Notification.BigTextStyle().bigText("" + GlobalElements.fromHtml("" + description.replaceAll("\n", "<br>"))))
                                        .setContentIntent(pendingIntent)
                                        .setSmallIcon(R.mipmap.ic_launcher)
                                        .setLargeIcon(myBitmap)
                                        .setVibrate(new long[]{1000, 1000, 1000,1000,1000})
                                        .setAutoCancel(true).build();

                                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                                notificationManager.notify(notificationId, notification);
                            }


                            // The unread counter is stored as text. An empty value becomes "1";
                            // otherwise it is parsed and incremented, so "4" becomes "5".
                            if (myPreferences.getPreferences(MyPreferences.notification_count).equals("")) {
                                myPreferences.setPreferences(MyPreferences.notification_count, "1");
                            } else {
                                int count = Integer.parseInt(myPreferences.getPreferences(MyPreferences.notification_count));
                                myPreferences.setPreferences(MyPreferences.notification_count, "" + (count + 1));
                            }

                            // This broadcast carries no extras, only the action and the package
                            // restriction.
                            intent = new Intent();


                            intent.setAction("com.calrerix.onMessageReceived");
                            intent.setPackage(getPackageName());

                            sendOrderedBroadcast(intent, null);
                        }
                    } else {
                        // Runs asynchronously, so the counter update and broadcast for a picture
                        // notification happen after the download, in onPostExecute.
                        showPictureNotification(notificationIcon, title, description);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Concatenating with "" turns null arguments into the text "null", so the task always receives
     * non-null strings.
     */
    public void showPictureNotification(String url_path, String title, String des) {

        new generatePictureStyleNotification(this, "" + title, "" + des, "" + url_path).execute();


    }

    /**
     * An inner class: it calls the enclosing service for getSystemService, the PendingIntent
     * context, getPackageName and myPreferences. The service's myPreferences must therefore still
     * be set when the download finishes.
     */
    public class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

        private String title, desc, imageUrl;
        private Context mContext;

        public generatePictureStyleNotification(Context context, String title, String desc, String imageUrl) {
            super();
            this.mContext = context;
            this.title = title;
            this.desc = desc;
            this.imageUrl = imageUrl;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            InputStream in;
            try {
                URL url = new URL(this.imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                in = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(in);
                in.close();
                connection.disconnect();
                return myBitmap;

            } catch (Exception e) {
                Log.e("=>>", "" + e.getLocalizedMessage());
                e.printStackTrace();
                return null;
            }
        }


        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            try {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                Intent notificationIntent = new Intent(TaskNotificationMessagingService.this, MainActivity.class);

                notificationIntent.putExtra("type", "2");
                notificationIntent.setFlags(notificationIntent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);


                // Request code 0 with FLAG_UPDATE_CURRENT makes every picture notification share
                // one PendingIntent, whose extras the latest call overwrites; the extras are the
                // same each time.
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        TaskNotificationMessagingService.this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT
                );

                // The id, from 65 to 79, is reused as the channel id and name, so on API 26 and
                // above each id gets its own channel, at most 15 in all.
                int notificationId = new Random().nextInt(15) + 65;//random integer
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelId = "" + notificationId;
                    NotificationChannel channel = new NotificationChannel(
                            channelId, "" + notificationId, NotificationManager.IMPORTANCE_HIGH);
                    // Lights, vibration and the vibration pattern are set on the channel, because
                    // on API 26 and above the channel controls them.
                    channel.enableLights(true);
                    channel.enableVibration(true);
                    channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notificationManager.createNotificationChannel(channel);


                }

                // The builder names the same channel string; below API 26 NotificationCompat
                // ignores the channel id.
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(TaskNotificationMessagingService.this, "" + notificationId)
                                .setContentTitle(title)
                                .setContentText(GlobalElements.fromHtml(desc))
                                .setAutoCancel(true)
                                .setLargeIcon(result)
                                .setStyle(new NotificationCompat.BigPictureStyle()
                                        .bigPicture(result))
                                .setContentIntent(pendingIntent)
                                .setSmallIcon(R.mipmap.ic_launcher);
                notificationManager.notify(notificationId, mBuilder.build());

                // The same text counter as the text path, updated only after notify has returned.
                if (myPreferences.getPreferences(MyPreferences.notification_count).equals("")) {
                    myPreferences.setPreferences(MyPreferences.notification_count, "1");
                } else {
                    int count = Integer.parseInt(myPreferences.getPreferences(MyPreferences.notification_count));
                    myPreferences.setPreferences(MyPreferences.notification_count, "" + (count + 1));
                }

                Intent intent = new Intent();
                intent.setAction("com.calrerix.onMessageReceived");
                intent.setPackage(getPackageName());


                // An ordered broadcast with no extras, sent only if every earlier step ran without
                // an exception.
                sendOrderedBroadcast(intent, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
