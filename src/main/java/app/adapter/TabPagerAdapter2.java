package app.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.comment.ui.PetAllFragment;
import app.comment.ui.PetUserFragment;

import d.m.a.s_2;

public class TabPagerAdapter2 extends s_2 {
    public SparseArray<Fragment> fragmentCache = new SparseArray<>();

    public TabPagerAdapter2(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int c() {
        // Always two pages: position 0 is the user's pets and any other position builds the
        // all-pets page.
        return 2;
    }

    @Override
    public Fragment n(int position) {
        // Each position builds its fragment once and later calls return the cached instance.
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
