/*
 * Hands out fragment instances through one lazily created singleton, reusing them from a static
 * map keyed by class simple name. Every lookup pauses the fragment handed out before it and makes
 * the returned one current. clear empties the cache and forgets the current fragment without
 * pausing it.
 */
package com.order.fastcadence.fragment;

import com.order.fastcadence.base.BaseFragment;
import com.order.fastcadence.utils.SoftReferenceMap;

import java.util.Map;

/**
 * 创建fragment的工厂
 */
public class FragmentFactory {
    private static FragmentFactory instance;

    private static Map<String, BaseFragment> fragmentCacheMap = new SoftReferenceMap<String, BaseFragment>();

    private BaseFragment currentFragment;

    private FragmentFactory() {
    }

    public static FragmentFactory getInstance() {
        if (instance == null) {
            instance = new FragmentFactory();
        }
        return instance;
    }

    public BaseFragment getFragment(
            Class<? extends BaseFragment> targetFragmentClass) {
        return getFragment(targetFragmentClass, true);
    }

    public BaseFragment getFragment(
            Class<? extends BaseFragment> targetFragmentClass,
            boolean canCached) {
        BaseFragment targetFragment = null;

        // Classes with the same simple name, for example LifeFragment.class giving the key
        // LifeFragment, share one cache entry.
        String targetFragmentKey = targetFragmentClass.getSimpleName();

        // A cached entry is returned even when canCached is false; that flag only decides whether
        // a newly built instance gets stored.
        if (fragmentCacheMap.containsKey(targetFragmentKey)) {
            targetFragment = fragmentCacheMap.get(targetFragmentKey);
        } else {

            try {
                // Needs a public no-argument constructor; if reflection fails, the stack trace is
                // printed and null becomes the current fragment.
                targetFragment = targetFragmentClass.getConstructor()
                        .newInstance();
                if (canCached) {
                    fragmentCacheMap.put(targetFragmentKey, targetFragment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // onPause is called even when the previous fragment is the same instance that is being
        // returned.
        if (currentFragment != null) {
            currentFragment.onPause();
        }
        currentFragment = targetFragment;

        return currentFragment;
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    public void clear() {
        if (fragmentCacheMap != null) {
            fragmentCacheMap.clear();
        }

        if (currentFragment != null) {
            currentFragment = null;
        }
    }
}
