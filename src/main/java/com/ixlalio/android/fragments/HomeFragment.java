/*
 * Builds the home screen: inflates its layout, fills the ViewPager with four child fragments and
 * ties the TabLayout to the pager so that tab titles come from the adapter.
 */
package com.ixlalio.android.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlalio.android.fragments.innerfragments.InnerHomeFragment;
import com.ixlalio.android.fragments.innerfragments.LatestFragment;
import com.ixlalio.android.fragments.innerfragments.ListFragment;
import com.ixlalio.android.utils.ViewPagerCallback;
import com.ixlalio.app.R;

/**
 * Home tab: Home, Latest, List and Downloads pages in a ViewPager under a TabLayout.
 */
public class HomeFragment extends Fragment {

    /**
     * The array length is the page count, and its order must match the positions in getItem: 0
     * Home, 1 Latest, 2 List, 3 Downloads.
     */
    private static final String[] TITLES = {"Home", "Latest", "List", "Downloads"};
    private ViewPagerCallback cb;

    public HomeFragment(ViewPagerCallback cb) {
        this.cb = cb;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        TabLayout tabs = (TabLayout) rootView.findViewById(R.id.home_tabs);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.home_pager);

        // Using the child fragment manager ties the pages to this fragment's lifecycle.
        // FragmentPagerAdapter keeps created pages there and asks getItem only for positions it
        // does not already hold.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 1:
                        return new LatestFragment();
                    case 2:
                        return new ListFragment();
                    case 3:
                        return new DownloadsFragment();
                    // Covers position 0, the Home page.
                    default:
                        return new InnerHomeFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // Run after setAdapter, this creates one tab per page from getPageTitle and keeps tab taps
        // and swipes in step.
        tabs.setupWithViewPager(pager);

        return rootView;
    }
}
