/*
 * A page with two buttons, whose click listeners are passed in through the constructor and set
 * once the view exists.
 */
package com.pelrira.platerod;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * The page with the account buttons: one to set up an account, one to log in.
 */
public class StartFragment extends Fragment {
    private View.OnClickListener setupAccount;
    private View.OnClickListener login;

    /**
     * The framework recreates fragments through this constructor; both listeners are then null and
     * the buttons do nothing.
     */
    public StartFragment() {
        this(null, null);
    }

    public StartFragment(View.OnClickListener setupAccount, View.OnClickListener login) {
        super(R.layout.fragment_start);
        this.setupAccount = setupAccount;
        this.login = login;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        view.findViewById(R.id.setupAccountButton).setOnClickListener(setupAccount);
        view.findViewById(R.id.loginButton).setOnClickListener(login);
    }
}
