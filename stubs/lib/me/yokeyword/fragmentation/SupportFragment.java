// Stand-in for me.yokeyword:fragmentation / fragmentationx (not served from Maven Central): only the
// fragment members the app calls. The work is done by the androidx FragmentManager: start() adds
// the new fragment over this one in the same container on the back stack, visibility callbacks
// follow resume/pause and hide/show, onLazyInitView runs once on the first visibility.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class SupportFragment extends Fragment {

    private static final String ARG_REQUEST_CODE = "fragmentation_arg_request_code";
    private static final String ARG_RESULT_TARGET = "fragmentation_arg_result_target";
    private static final String STATE_RESULT_CODE = "fragmentation_state_result_code";
    private static final String STATE_RESULT_DATA = "fragmentation_state_result_data";

    /** The host activity, set in onAttach. */
    protected SupportActivity _mActivity;

    private boolean mSupportVisible;
    private boolean mFirstVisible = true;
    private Bundle mSaveInstanceState;
    private int mResultCode = 0; // Activity.RESULT_CANCELED
    private Bundle mResultData;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        if (!(activity instanceof SupportActivity)) {
            // A host activity that is not a SupportActivity throws IllegalStateException in this
            // stub, whereas the Fragmentation library throws a RuntimeException when the activity
            // does not implement ISupportActivity.
            throw new IllegalStateException(activity + " must extend SupportActivity");
        }
        _mActivity = (SupportActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSaveInstanceState = savedInstanceState;
        if (savedInstanceState != null) {
            mResultCode = savedInstanceState.getInt(STATE_RESULT_CODE, 0);
            mResultData = savedInstanceState.getBundle(STATE_RESULT_DATA);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_RESULT_CODE, mResultCode);
        if (mResultData != null) {
            outState.putBundle(STATE_RESULT_DATA, mResultData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility in this stub follows only resume, pause and hidden state; the library's
        // SupportFragment also overrides setUserVisibleHint, which ViewPager pages use, and this
        // stub does not.
        if (!mSupportVisible && isShownToUser()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSupportVisible) {
            dispatchSupportVisible(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) {
            return;
        }
        if (hidden && mSupportVisible) {
            dispatchSupportVisible(false);
        } else if (!hidden && !mSupportVisible && isShownToUser()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onDestroy() {
        // A fragment started with startForResult hands its result back when it is removed
        // (popped), not when it is only destroyed with its activity.
        if (isRemoving()) {
            deliverResult();
        }
        super.onDestroy();
    }

    /** Not hidden itself and no parent fragment hidden. */
    private boolean isShownToUser() {
        Fragment fragment = this;
        while (fragment != null) {
            if (fragment.isHidden()) {
                return false;
            }
            fragment = fragment.getParentFragment();
        }
        return true;
    }

    private void dispatchSupportVisible(boolean visible) {
        mSupportVisible = visible;
        if (visible) {
            if (mFirstVisible) {
                mFirstVisible = false;
                onLazyInitView(mSaveInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        // Visible children follow their parent.
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment && child.isResumed() && !child.isHidden()) {
                    SupportFragment supportChild = (SupportFragment) child;
                    if (supportChild.mSupportVisible != visible) {
                        supportChild.dispatchSupportVisible(visible);
                    }
                }
            }
        }
    }

    /** Called once, the first time this fragment becomes visible to the user. */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /** Called each time this fragment becomes visible to the user. */
    public void onSupportVisible() {
    }

    /** Called each time this fragment stops being visible to the user. */
    public void onSupportInvisible() {
    }

    public final boolean isSupportVisible() {
        return mSupportVisible;
    }

    /**
     * Back press reaching this fragment. Return true when handled; false passes it to the parent
     * fragment and then to the activity, which pops the back stack or finishes.
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Opens toFragment over this one, in the same container, on the back stack. */
    public void start(SupportFragment toFragment) {
        FragmentManager fm = getParentFragmentManager();
        String tag = toFragment.getClass().getName();
        // This transaction sets no enter or exit animation, unlike the library's start(), which
        // animates by default with its vertical fragment animator.
        fm.beginTransaction()
                .add(getId(), toFragment, tag)
                .hide(this)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Like start(); when toFragment is popped, its setFragmentResult values come back to this
     * fragment's onFragmentResult with requestCode.
     */
    public void startForResult(SupportFragment toFragment, int requestCode) {
        Bundle args = toFragment.getArguments();
        if (args == null) {
            args = new Bundle();
            toFragment.setArguments(args);
        }
        args.putInt(ARG_REQUEST_CODE, requestCode);
        getParentFragmentManager().putFragment(args, ARG_RESULT_TARGET, this);
        start(toFragment);
    }

    /** The result handed back to the fragment that called startForResult. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    /** Receives the result of a fragment opened with startForResult. */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    private void deliverResult() {
        Bundle args = getArguments();
        if (args == null || !args.containsKey(ARG_RESULT_TARGET)) {
            return;
        }
        Fragment target;
        try {
            target = getParentFragmentManager().getFragment(args, ARG_RESULT_TARGET);
        } catch (IllegalStateException e) {
            // The caller is gone as well; nobody to deliver to.
            return;
        }
        if (target instanceof SupportFragment) {
            ((SupportFragment) target).onFragmentResult(
                    args.getInt(ARG_REQUEST_CODE), mResultCode, mResultData);
        }
    }

    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View view = getView() != null ? getView() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSoftInput(final View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        view.post(() -> {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    // ---- shared with SupportActivity

    @SuppressWarnings("unchecked")
    static <T extends SupportFragment> T findFragment(FragmentManager fm, Class<T> fragmentClass) {
        Fragment fragment = fm.findFragmentByTag(fragmentClass.getName());
        return fragmentClass.isInstance(fragment) ? (T) fragment : null;
    }

    /** The innermost resumed, shown SupportFragment under fm, or null. */
    private static SupportFragment activeFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment && fragment.isResumed() && !fragment.isHidden()) {
                SupportFragment child = activeFragment(fragment.getChildFragmentManager());
                return child != null ? child : (SupportFragment) fragment;
            }
        }
        return null;
    }

    /** Offers the back press to the active fragment and then its parents; true when handled. */
    static boolean dispatchBackPressed(FragmentManager fm) {
        Fragment fragment = activeFragment(fm);
        while (fragment instanceof SupportFragment) {
            if (((SupportFragment) fragment).onBackPressedSupport()) {
                return true;
            }
            fragment = fragment.getParentFragment();
        }
        return false;
    }
}
