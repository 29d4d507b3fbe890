package com.pelrira.platerod;

import androidx.fragment.app.Fragment;

/**
 * The page that tells how to set up the host program on the computer.
 */
public class ComputerSetupFragment extends Fragment {
    public ComputerSetupFragment() {
        super(R.layout.fragment_computer_setup);
    }
}
