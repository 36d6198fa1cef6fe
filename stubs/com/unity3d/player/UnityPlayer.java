// Stand-in for Unity's player, the game engine that hosts this app; it is not rebuilt here. It
// is the view the game would draw in, and it records the messages sent to the game's objects.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    // Every message sent to the game, as "object.method(message)", in order.
    public static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String object, String method, String message) {
        String sent = object + "." + method + "(" + message + ")";
        Log.i("UnityPlayer", "UnitySendMessage " + sent);
        messages.add(sent);
    }
}
