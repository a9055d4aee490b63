/*
 * Provides exactly two medal pages: achievements at position 0 and honors at position 1. Each is
 * created once with its tab title and then served from a position-keyed cache.
 */
package app.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.comment.ui.MedalAchievementFragment;
import app.comment.ui.MedalHonorFragment;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    public SparseArray<Fragment> fragmentCache = new SparseArray<>();
    public List<String> titles = new ArrayList<>();

    public TabFragmentAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles.clear();
        // The titles are copied, so the caller's list can change afterwards without affecting the
        // tabs. The list must hold at least two entries, or getItem fails with an index error.
        this.titles.addAll(titles);
    }

    @Override
    public int getCount() {
        // The count is fixed at two regardless of how many titles were passed.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentCache.get(position);
        // Only positions 0 and 1 create a fragment, which matches the fixed count.
        if (fragment == null) {
            if (position == 0) {
                fragment = MedalAchievementFragment.newInstance(titles.get(position));
            } else if (position == 1) {
                fragment = MedalHonorFragment.newInstance(titles.get(position));
            }
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }
}
