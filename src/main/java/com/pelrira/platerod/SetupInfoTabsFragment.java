/*
 * Shows the setup pages in a ViewPager2 whose adapter is built on this fragment. The page buttons
 * reach the MainActivity through delegate.
 */
package com.pelrira.platerod;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.pelrira.platerod.UIElements.InfoCollectionAdapter;

/**
 * The setup pages in a ViewPager2. The buttons on the pages report to delegate.
 */
public class SetupInfoTabsFragment extends Fragment {
    public SetupInfoDelegate delegate;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the pager itself; the fragment manager attaches it, so it is not
        // attached here.
        ViewPager2 pager = (ViewPager2) inflater.inflate(R.layout.fragment_setup_info_tabs, container, false);
        // Passing the fragment makes the pages its child fragments.
        pager.setAdapter(new InfoCollectionAdapter(this));
        return pager;
    }

    public interface SetupInfoDelegate {
        void setupAccountClick();

        void loginBtnClick();
    }
}
