/*
 * Supplies one CertificateTabFragment per title, created on first request and cached by position
 * so repeated requests return the same instance. Titles are copied at construction: a null list
 * fails in addAll, and later changes by the caller are not seen.
 */
package app.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.comment.ui.CertificateTabFragment;

import java.util.ArrayList;
import java.util.List;

public class TopicPagerAdapter extends FragmentPagerAdapter {

    public SparseArray<Fragment> fragmentCache = new SparseArray<>();
    public List<String> titles;
    public TopicPagerAdapter(FragmentManager fm, List<String> mTitles) {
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
            // Each page receives its own title text.
            fragment = CertificateTabFragment.newInstance(titles.get(position));
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

}
