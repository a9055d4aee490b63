/*
 * Pages skin categories by creating one TomatoSkinFragment per category from its skin_class_id.
 * Each fragment is cached by position, so each page is built only once.
 */
package app.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dradera.app.model.TomatoSkinTypeModel;

import app.comment.ui.TomatoSkinFragment;

import java.util.ArrayList;
import java.util.List;

public class SkinClassPagerAdapter extends FragmentPagerAdapter {
    public SparseArray<Fragment> fragmentCache = new SparseArray<>();
    public List<TomatoSkinTypeModel.Data.SkinClassDTO> skinClasses = new ArrayList<>();

    public SkinClassPagerAdapter(FragmentManager fm, List<TomatoSkinTypeModel.Data.SkinClassDTO> skinClasses) {
        super(fm);
        this.skinClasses.clear();
        // The field keeps a reference to the caller's list, so later changes to that list change
        // the page count seen here. The clear above only empties the list created at field
        // initialisation.
        this.skinClasses = skinClasses;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return skinClasses == null ? 0 : this.skinClasses.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A cached fragment is reused. A new fragment receives the category id and its own page
        // index.
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            fragment = TomatoSkinFragment.newInstance(skinClasses.get(position).getSkin_class_id(), position);
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }
}
