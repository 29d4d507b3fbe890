/*
 * The sign-in form; RESTMethod.login reports its result to a callback. On success the callback
 * starts FindHostActivity and closes the hosting activity, and on failure it shows the error text.
 */
package com.pelrira.platerod;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.pelrira.platerod.Managers.RESTMethod;

/**
 * The sign-in form. A successful sign-in goes on to FindHostActivity; a failed one shows the error.
 */
public class LoginFragment extends Fragment {
    public LoginFragment() {
        super(R.layout.fragment_login);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        EditText email = view.findViewById(R.id.emailInput);
        EditText password = view.findViewById(R.id.passwordInput);
        TextView errorText = view.findViewById(R.id.errorText);
        view.findViewById(R.id.signInButton).setOnClickListener(button -> {
            errorText.setText("");
            RESTMethod.login(requireContext(), email.getText().toString(), password.getText().toString(), (success, error) -> {
                // The answer can come after the fragment has left its activity; requireContext
                // would then throw, so the result is dropped.
                if (!isAdded()) {
                    return;
                }
                if (success) {
                    startActivity(new Intent(requireContext(), FindHostActivity.class));
                    // Finishing the hosting activity keeps Back from returning to the setup pages.
                    requireActivity().finish();
                } else {
                    errorText.setText(error);
                }
            });
        });
    }
}
