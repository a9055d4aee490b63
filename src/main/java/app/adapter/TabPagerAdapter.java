/*
 * Supplies one WidgetTabFragment per title, created on first request and cached by position so
 * each page keeps one instance. The titles are copied into the adapter's own list, so later
 * changes to the caller's list do not change the page count.
 */
package app.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.comment.ui.WidgetTabFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public SparseArray<Fragment> fragmentCache = new SparseArray<>();
    public List<String> titles;
    public TabPagerAdapter(FragmentManager fm, List<String> mTitles) {
        super(fm);
        titles = new ArrayList<>();
        titles.clear();
        titles.addAll(mTitles);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    //重写此方法以返回fragment的实例
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            fragment = WidgetTabFragment.newInstance(titles.get(position));
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

}
