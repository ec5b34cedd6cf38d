// Stand-in for me.yokeyword:fragmentation / fragmentationx (not served from Maven Central): only the
// activity members the app calls, doing the fragment work through the support FragmentManager.
// Fragments are tagged with their class name, started fragments go on the back stack, root
// fragments do not.
package me.yokeyword.fragmentation;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SupportActivity extends AppCompatActivity {

    /** Adds the root fragment of this activity into containerId (no back-stack entry). */
    public void loadRootFragment(@IdRes int containerId, SupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Adds several sibling root fragments into containerId and shows only the one at
     * showPosition; showHideFragment switches between them later.
     */
    public void loadMultipleRootFragment(@IdRes int containerId, int showPosition,
                                         SupportFragment... toFragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            SupportFragment fragment = toFragments[i];
            ft.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows showFragment and hides hideFragment (nothing is hidden when both are the same). */
    public void showHideFragment(SupportFragment showFragment, @Nullable SupportFragment hideFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().show(showFragment);
        // A null hideFragment hides nothing in this stub, so other visible siblings stay shown,
        // unlike Fragmentation, which hides every other fragment in the manager when hideFragment
        // is null.
        if (hideFragment != null && hideFragment != showFragment) {
            ft.hide(hideFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /** The fragment of this class added to the activity's FragmentManager, or null. */
    @Nullable
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportFragment.findFragment(getSupportFragmentManager(), fragmentClass);
    }

    /**
     * The back press first goes to the visible fragments (innermost first); if none handles it,
     * to {@link #onBackPressedSupport()}.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        if (SupportFragment.dispatchBackPressed(getSupportFragmentManager())) {
            return;
        }
        onBackPressedSupport();
    }

    /**
     * Pops the top started fragment, or finishes the activity when none is left.
     * Called when no fragment handled the back press; fragments may call it directly.
     */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
