/*
 * Supplies two pager pages, each a MomentCircleCategoryFragment. Each created fragment is kept in
 * fragmentCache, so a position always gets the same instance.
 */
package app.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.comment.ui.MomentCircleCategoryFragment;

public class HomePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public SparseArray<Fragment> fragmentCache = new SparseArray<>();
    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }
    //重写此方法以返回fragment的实例
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            // Position 0 requests category 0, and position 1 requests category 1.
            fragment = MomentCircleCategoryFragment.newInstance(position == 0 ? 0:1);
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

}
