package com.pelrira.platerod;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelrira.platerod.Managers.HostCommunicationHandler;
import com.pelrira.platerod.Networking.GameMessageType;
import com.pelrira.platerod.databinding.ActivityRemoteBinding;

/**
 * The remote pad for the host's menus. The host link opens the game controller and the store
 * through the static methods, from its own thread. Leaving this screen ends the link.
 */
public class ConnectionNavigatorActivity extends Activity {
    private static ConnectionNavigatorActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRemoteBinding binding = ActivityRemoteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        instance = this;
        binding.homeBtn.setOnClickListener(view ->
                HostCommunicationHandler.instance.sendCommand(GameMessageType.homeButtonPressed, ""));
        // A lost link goes back to FindHostActivity, closing the connected screens above it.
        HostCommunicationHandler.instance.connectionLost = () -> runOnUiThread(() ->
                startActivity(new Intent(this, FindHostActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        if (isFinishing()) {
            HostCommunicationHandler.instance.stopClient();
        }
    }

    public static void gameEntered() {
        open(JoystickActivity.class, null);
    }

    public static void openStore(String url) {
        open(StoreWebActivity.class, url);
    }

    private static void open(Class<? extends Activity> screen, String url) {
        ConnectionNavigatorActivity activity = instance;
        if (activity != null) {
            activity.runOnUiThread(() -> activity.startActivity(new Intent(activity, screen)
                    .putExtra(StoreWebActivity.EXTRA_URL, url)));
        }
    }
}
