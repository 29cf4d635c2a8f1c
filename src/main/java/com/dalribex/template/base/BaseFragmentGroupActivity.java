/*
 * Base for activities that show one primary fragment at a time in a container. After creation,
 * onPostCreate calls initPrimaryFragment once per instance. Subclasses then call
 * switchPrimaryFragment with an int key, which they map to a fragment class and its arguments; the
 * key as text becomes the fragment tag. onFragment receives each newly created fragment.
 */
package com.dalribex.template.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 放 Fragment 的页面基类：onCreate 之后显示第一个 Fragment
 */
public abstract class BaseFragmentGroupActivity extends BaseActivity {
    /**
     * Ensures initPrimaryFragment runs only once, even if onPostCreate is called again on the same
     * instance.
     */
    private boolean primaryFragmentInited;

    protected abstract void initPrimaryFragment();

    protected abstract Class<? extends Fragment> getPrimaryFragmentClass(int key);

    protected abstract Bundle getPrimaryFragmentArguments(int key);

    protected abstract int getPrimaryFragmentStubId();

    /**
     * 同一个 key 再次切换时是否重新创建 Fragment
     */
    protected boolean isSameFragment(int key) {
        // Default false: switching to the key that is already shown does nothing.
        return false;
    }

    public void onFragment(Fragment fragment, int key) {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!primaryFragmentInited) {
            primaryFragmentInited = true;
            initPrimaryFragment();
        }
    }

    protected void switchPrimaryFragment(int key) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = String.valueOf(key);
        Fragment current = fragmentManager.findFragmentById(getPrimaryFragmentStubId());
        // Skips the switch when the container already holds the fragment tagged with this key
        // (e.g. key 2 and tag "2"), unless isSameFragment asks for a fresh instance.
        if (current != null && tag.equals(current.getTag()) && !isSameFragment(key)) {
            return;
        }
        Fragment fragment = Fragment.instantiate(this, getPrimaryFragmentClass(key).getName(), getPrimaryFragmentArguments(key));
        // commitAllowingStateLoss lets the switch go through even after state has been saved, but
        // the change can be lost if the activity is later restored.
        fragmentManager.beginTransaction().replace(getPrimaryFragmentStubId(), fragment, tag).commitAllowingStateLoss();
        onFragment(fragment, key);
    }
}
