/*
 * Pages two fragments, PetUserFragment at position 0 and PetAllFragment at the other position, and
 * keeps each created fragment in fragmentCache.
 */
package app.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.comment.ui.PetAllFragment;
import app.comment.ui.PetUserFragment;

import androidx.fragment.app.FragmentPagerAdapter;

public class TabPagerAdapter2 extends FragmentPagerAdapter {
    public SparseArray<Fragment> fragmentCache = new SparseArray<>();

    public TabPagerAdapter2(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // The count is fixed at 2, so the only positions are 0 and 1.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem returns the cached instance for a position, so repeated calls never create a
        // second fragment for the same page.
        Fragment retFragment = fragmentCache.get(position);
        if (retFragment == null) {
            if (position == 0) {
                retFragment = PetUserFragment.newInstance();
            } else {
                retFragment = PetAllFragment.newInstance();
            }
            fragmentCache.put(position, retFragment);
        }
        return retFragment;
    }
}
