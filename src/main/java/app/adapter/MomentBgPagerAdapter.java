/*
 * Supplies one MomentBgSkinFragment page per background type and caches each created fragment by
 * position. The behavior flag is passed straight to FragmentPagerAdapter.
 */
package app.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.comment.ui.MomentBgSkinFragment;

import com.dradera.app.model.MomentBgTypeModel;

import java.util.ArrayList;
import java.util.List;

public class MomentBgPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public SparseArray<Fragment> fragmentCache = new SparseArray<>();

    public List<MomentBgTypeModel.Data.Type> backgroundTypes;

    public MomentBgPagerAdapter(FragmentManager fm, int behavior,List<MomentBgTypeModel.Data.Type> mTitles) {
        super(fm, behavior);
        backgroundTypes = new ArrayList<>();
        backgroundTypes.clear();
        // The caller's list itself is kept, so getCount and getItem see any later changes the
        // caller makes to it.
        backgroundTypes = mTitles;
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        return backgroundTypes == null ? 0 : backgroundTypes.size();
    }

    //重写此方法以返回fragment的实例
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            // Each page receives its type and its own position.
            fragment = MomentBgSkinFragment.newInstance(backgroundTypes.get(position),position);
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

}
