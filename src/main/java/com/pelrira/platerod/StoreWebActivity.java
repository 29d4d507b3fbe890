/*
 * Loads the address given in EXTRA_URL into a WebView.
 */
package com.pelrira.platerod;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebViewClient;

import com.pelrira.platerod.databinding.ActivityStoreWebBinding;

/**
 * Shows the store page whose address the host sent.
 */
public class StoreWebActivity extends Activity {
    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStoreWebBinding binding = ActivityStoreWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // With a WebViewClient set, links followed on the page load inside this WebView and are
        // not handed to a browser.
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
