/*
 * Dialog base that hosts one child fragment in the container given by getPrimaryFragmentStubId.
 * Subclasses call switchPrimaryFragment from initPrimaryFragment, which runs once per dialog
 * instance. Each switch builds a new fragment from the subclass's class and arguments for the key
 * and replaces whatever the container holds.
 */
package com.zalleria.library.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 放子Fragment的DialogFragment基类：视图创建后显示第一个子Fragment，switchPrimaryFragment(key)替换
 */
public abstract class BaseFragmentGroupDialog extends BaseFragmentDialog {

    /**
     * Limits initPrimaryFragment to one call even if onActivityCreated runs again for a recreated
     * view.
     */
    private boolean primaryFragmentInited;

    protected abstract void initPrimaryFragment();

    protected abstract Class<? extends Fragment> getPrimaryFragmentClass(int key);

    protected abstract Bundle getPrimaryFragmentArguments(int key);

    protected abstract int getPrimaryFragmentStubId();

    public void onFragment(Fragment fragment, int key) {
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
        Fragment current = fragmentManager.findFragmentById(getPrimaryFragmentStubId());
        // The key doubles as the fragment tag, so switching to the key already shown does nothing
        // and skips onFragment.
        if (current != null && tag.equals(current.getTag())) {
            return;
        }
        Fragment fragment = Fragment.instantiate(getActivity(), getPrimaryFragmentClass(key).getName(), getPrimaryFragmentArguments(key));
        // commitAllowingStateLoss lets the switch happen after state is saved. Commit is
        // asynchronous, so onFragment below may receive a fragment that is not yet attached.
        fragmentManager.beginTransaction().replace(getPrimaryFragmentStubId(), fragment, tag).commitAllowingStateLoss();
        onFragment(fragment, key);
    }
}
