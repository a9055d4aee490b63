/*
 * Supplies a two-page pager: a stopwatch fragment at position 0 and a countdown fragment at the
 * other position, both created with detailId. Each fragment is cached in the sparse array by
 * position, so repeated getItem calls return the same instance.
 */
package app.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.comment.ui.TomatoCountdownFragment;
import app.comment.ui.TomatoStopwatchFragment;

public class PetPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public SparseArray<Fragment> fragments = new SparseArray<>();
    public String detailId;

    public PetPagerAdapter(FragmentManager fm, String detailId) {
        super(fm);
        this.detailId = detailId;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);

        if (fragment == null) {
            if (position == 0) {
                fragment = TomatoStopwatchFragment.newInstance(0, detailId);
            } else {
                fragment = TomatoCountdownFragment.newInstance(1, detailId);
            }
            fragments.put(position, fragment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
