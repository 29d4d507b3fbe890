/*
 * Launch screen. Saved credentials send the user straight on to FindHostActivity; otherwise it
 * shows SetupInfoTabsFragment with itself as delegate. It then answers the page buttons by opening
 * the sign-up address or revealing the login form.
 */
package com.pelrira.platerod;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.pelrira.platerod.Managers.Authintication;
import com.pelrira.platerod.databinding.ActivityMainBinding;

/**
 * Launcher. Saved credentials go straight on to FindHostActivity; otherwise the setup pages show,
 * and this activity answers their buttons.
 */
public class MainActivity extends FragmentActivity implements SetupInfoTabsFragment.SetupInfoDelegate {
    private ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before inflating, so a signed-in user never builds the setup pages.
        if (Authintication.isAuthinticated(this)) {
            startActivity(new Intent(this, FindHostActivity.class));
            finish();
            return;
        }
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        SetupInfoTabsFragment tabs = new SetupInfoTabsFragment();
        tabs.delegate = this;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainerView, tabs).commit();
    }

    @Override
    public void setupAccountClick() {
        // An implicit view intent, so the sign-up page opens in whatever app handles the address.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.signup_url))));
    }

    @Override
    public void loginBtnClick() {
        // The form is added only once; later taps just make its container visible again.
        if (getSupportFragmentManager().findFragmentById(R.id.loginContainerView) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.loginContainerView, new LoginFragment()).commit();
        }
        binding.loginContainerView.setVisibility(View.VISIBLE);
    }
}
