// Stand-in for the Unity engine: the player view. UnitySendMessage prints each message as one line
// "object.method: msg" and keeps it in MESSAGES, where the host (the start, the tests) reads it.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static final List<String> MESSAGES = new ArrayList<>();
    private boolean paused;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String msg) {
        String line = gameObject + "." + method + ": " + msg;
        System.out.println(line);
        MESSAGES.add(line);
    }

    public void pause() {
        paused = true;
    }
}
