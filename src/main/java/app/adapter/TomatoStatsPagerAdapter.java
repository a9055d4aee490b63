/*
 * Supplies a two-page pager: statistics at position 0 and the record list at the other position.
 * Each fragment is cached in the sparse array by position, so it is created once and reused on
 * every later getItem call.
 */
package app.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.comment.ui.TomatoRecordFragment;
import com.dradera.app.fragment.TomatoStatisticsFragment;

public class TomatoStatsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public SparseArray<Fragment> fragments = new SparseArray<>();

    public TomatoStatsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            if (position == 0) {
                fragment = TomatoStatisticsFragment.newInstance();
            }
            else {
                fragment = TomatoRecordFragment.newInstance();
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
