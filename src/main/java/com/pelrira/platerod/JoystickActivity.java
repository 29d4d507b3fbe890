/*
 * The game controller screen; its home button sends homeButtonPressed with an empty argument to
 * the host, then closes this screen.
 */
package com.pelrira.platerod;

import android.app.Activity;
import android.os.Bundle;

import com.pelrira.platerod.Managers.HostCommunicationHandler;
import com.pelrira.platerod.Networking.GameMessageType;
import com.pelrira.platerod.databinding.ActivityJoystickBinding;

/**
 * The game controller: the move and aim sticks. Home returns to the remote pad.
 */
public class JoystickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityJoystickBinding binding = ActivityJoystickBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.controllerHomeButton.setOnClickListener(view -> {
            HostCommunicationHandler.instance.sendCommand(GameMessageType.homeButtonPressed, "");
            // Finishing goes back to the ConnectionNavigatorActivity below it, which stays
            // connected.
            finish();
        });
    }
}
