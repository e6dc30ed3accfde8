/*
 * Handles Google Cloud Messaging broadcasts. Send errors and deleted-message notices are only
 * logged. A message carrying data.content is parsed as JSON and dispatched by its collapse key to
 * a method of this class annotated with a matching GcmAction. A message without content triggers a
 * single sync.
 */
package com.tallevex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tallevex.actions.AppHelper;
import com.tallevex.codec.JsonObject;

import java.lang.reflect.Method;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String messageType = null;

        com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(context);

        String action = intent.getAction();
        if("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            messageType = intent.getStringExtra("message_type");
            // A RECEIVE intent with no message_type is an ordinary message. Any other action
            // leaves the type null, which also falls through to the final branch.
            if(messageType == null) {
                messageType = "gcm";
            }
        }

        if("send_error".equals(messageType)) {
            Log.e("GCMBroadcastReceiver", "Send error: " + intent.getExtras());
        } else if("deleted_messages".equals(messageType)) {
            Log.d("GCMBroadcastReceiver", "Deleted messages on server: " + intent.getExtras());
        } else {
            try {
                String gcmAction = intent.getStringExtra("collapse_key");

                String content = intent.getStringExtra("data.content");
                if (content != null) {
                    JsonObject object = new JsonObject(content);

                    // getDeclaredMethods sees only methods declared on the runtime class. The
                    // first annotated method whose action equals the collapse key is invoked with
                    // the context and the parsed JSON; a key with no match does nothing.
                    Method[] methods = getClass().getDeclaredMethods();
                    for (Method method : methods) {
                        if (method.isAnnotationPresent(GcmAction.class)) {
                            GcmAction annotation = method.getAnnotation(GcmAction.class);
                            if (annotation.action().equals(gcmAction)) {
                                method.invoke(this, context, object);
                                break;
                            }
                        }
                    }
                } else {
                    AppHelper.getInstance().runSyncOnce(context);
                }
            } catch(Exception e) {
                Log.e("GCMBroadcastReceiver", "Error processing GCM message", e);
            }
        }
    }
}
