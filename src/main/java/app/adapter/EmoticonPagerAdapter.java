/*
 * Supplies one emoticon-category fragment per page of a ViewPager. It works from its own copy of
 * the category list, so the page count does not change when the caller's list changes. Created
 * fragments are cached by position and reused.
 */
package app.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dradera.app.model.EmoticonClassifyModel;

import java.util.ArrayList;
import java.util.List;

import app.comment.ui.EmoticonFragment;

public class EmoticonPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public List<EmoticonClassifyModel.Data> classifyList;
    public SparseArray<Fragment> fragmentCache = new SparseArray<>();

    public EmoticonPagerAdapter(FragmentManager fm, List<EmoticonClassifyModel.Data> list) {
        super(fm);
        // classifyList has no initializer, so it is always null at this point and a new list is
        // always created. The later clear then runs on an empty list.
        if (classifyList == null) {
            classifyList = new ArrayList<>();
        }
        classifyList.clear();
        classifyList.addAll(list);
    }

    @Override
    public int getCount() {
        return classifyList == null ? 0 : classifyList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A cached fragment is returned for a position that was already built. The position and
        // category are fixed when the fragment is first created.
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            fragment = EmoticonFragment.newInstance(position, classifyList.get(position));
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }
}
