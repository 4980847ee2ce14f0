// Stand-in for the maker's engine SDK (engine_common): the customer service. reply is the one entry
// that plays the service staff: it answers a ticket, which shows as a plain notice the player opens.
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.braletor.engine_common.listener.ICustomServiceListener;
import com.braletor.engine_common.listener.ICustomServiceNotificationListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class CssImpl {
    private static final CssImpl INSTANCE = new CssImpl();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, JSONObject> unread = new LinkedHashMap<>();
    private ICustomServiceListener listener;
    private ICustomServiceNotificationListener notificationListener;

    public static CssImpl getInstance() {
        return INSTANCE;
    }

    public void addCustomServiceListener(ICustomServiceListener listener) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                answerUnread();
            }
        });
    }

    private void answerUnread() {
        try {
            CssImpl.this.listener.onSuccess(unread.size(),
                    new JSONObject().put("tickets", new JSONArray(unread.values())).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addCustomServiceNotificationListener(ICustomServiceNotificationListener listener) {
        notificationListener = listener;
    }

    public void reply(final Activity activity, final int ticketId, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject ticket = new JSONObject();
                try {
                    ticket.put("ticket_id", ticketId).put("message", message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                unread.put(ticketId, ticket);
                if (notificationListener != null) {
                    notificationListener.onMessaging(ticket.toString());
                }
                if (listener != null) {
                    answerUnread();
                }
                new AlertDialog.Builder(activity).setTitle("客服回复").setMessage(message)
                        .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                unread.remove(ticketId);
                                if (notificationListener != null) {
                                    notificationListener.onClickNotification(ticketId, 1);
                                }
                            }
                        })
                        .setNegativeButton("稍后", null)
                        .show();
            }
        });
    }
}
