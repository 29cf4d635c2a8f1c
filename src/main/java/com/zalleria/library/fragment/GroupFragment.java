/*
 * Fragment base that shows one child fragment at a time in the container from
 * getPrimaryFragmentStubId, keyed by an int that is also its tag. initPrimaryFragment runs once
 * per instance after the activity is created. switchPrimaryFragment either replaces the
 * container's fragment or, in save mode, adds each key's fragment once and then only hides and
 * shows them. Choose the mode before the first switch, because the two modes keep different state.
 */
package com.zalleria.library.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

/**
 * 放子Fragment的Fragment基类：视图创建后显示第一个子Fragment，switchPrimaryFragment(key)切换。
 * setSaveFragmentTag(true)时切换用隐藏/显示保留各子Fragment，否则替换。
 */
public abstract class GroupFragment extends BaseFragment {

    private boolean isSaveFragment;
    private boolean primaryFragmentInited;
    /**
     * 隐藏/显示方式下已创建的子Fragment，key为切换用的key
     */
    private final SparseArray<Fragment> savedFragments = new SparseArray<Fragment>();

    protected abstract void initPrimaryFragment();

    protected abstract Class<? extends Fragment> getPrimaryFragmentClass(int key);

    protected abstract Bundle getPrimaryFragmentArguments(int key);

    protected abstract int getPrimaryFragmentStubId();

    /**
     * 每次切换后回调，fragment为当前显示的子Fragment
     */
    public void onFragment(Fragment fragment, int key) {
    }

    @Override
    public void setSaveFragmentTag(boolean isSave) {
        super.setSaveFragmentTag(isSave);
        // Also passed to the base class; here it only selects the switching mode.
        this.isSaveFragment = isSave;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!primaryFragmentInited) {
            primaryFragmentInited = true;
            initPrimaryFragment();
        }
    }

    protected void switchPrimaryFragment(int key) {
        FragmentManager fragmentManager = getChildFragmentManager();
        String tag = String.valueOf(key);
        if (isSaveFragment) {
            Fragment fragment = savedFragments.get(key);
            if (fragment == null) {
                // After the system recreates this fragment, the map starts empty while the child
                // fragments come back by tag. The tag lookup reuses them instead of adding
                // duplicates.
                fragment = fragmentManager.findFragmentByTag(tag);
            }
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Hides every cached fragment except the target, in the same transaction that shows or
            // adds it, so only one is visible once it commits.
            for (int i = 0; i < savedFragments.size(); i++) {
                Fragment other = savedFragments.valueAt(i);
                if (other != fragment) {
                    ft.hide(other);
                }
            }
            if (fragment == null) {
                fragment = Fragment.instantiate(getActivity(), getPrimaryFragmentClass(key).getName(), getPrimaryFragmentArguments(key));
                ft.add(getPrimaryFragmentStubId(), fragment, tag);
            } else {
                ft.show(fragment);
            }
            // Records the fragment even when it came from the tag lookup, so later switches find
            // it in the map. Unlike the replace branch, switching to the key already shown still
            // commits and calls onFragment.
            savedFragments.put(key, fragment);
            ft.commitAllowingStateLoss();
            onFragment(fragment, key);
        } else {
            Fragment current = fragmentManager.findFragmentById(getPrimaryFragmentStubId());
            // Replace mode does nothing when the key's fragment is already in the container.
            // Switching to another key builds a fresh instance and removes the old one.
            if (current != null && tag.equals(current.getTag())) {
                return;
            }
            Fragment fragment = Fragment.instantiate(getActivity(), getPrimaryFragmentClass(key).getName(), getPrimaryFragmentArguments(key));
            fragmentManager.beginTransaction().replace(getPrimaryFragmentStubId(), fragment, tag).commitAllowingStateLoss();
            onFragment(fragment, key);
        }
    }
}
