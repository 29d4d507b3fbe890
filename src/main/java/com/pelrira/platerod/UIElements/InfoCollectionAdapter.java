/*
 * Supplies two pages to a ViewPager2. Position 0 is a computer setup screen, and any other
 * position is a start screen whose two click handlers forward to the parent fragment's delegate.
 */
package com.pelrira.platerod.UIElements;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.pelrira.platerod.ComputerSetupFragment;
import com.pelrira.platerod.SetupInfoTabsFragment;
import com.pelrira.platerod.StartFragment;

public class InfoCollectionAdapter extends FragmentStateAdapter {
    private SetupInfoTabsFragment parentFrag;

    public InfoCollectionAdapter(@NonNull SetupInfoTabsFragment fragment) {
        super(fragment);
        this.parentFrag = fragment;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (position == 0)
            return new ComputerSetupFragment();
        // The lambdas read parentFrag.delegate when clicked, not when the page is built.
        return new StartFragment(view -> parentFrag.delegate.setupAccountClick(), view -> parentFrag.delegate.loginBtnClick());
    }

    @Override
    public int getItemCount() {
        // Must stay in step with the positions createFragment handles.
        return 2;
    }
}
