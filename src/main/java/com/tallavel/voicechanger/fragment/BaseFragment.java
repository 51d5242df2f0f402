/*
 * Base for fragments. It keeps the Activity it is attached to and builds the view in a fixed
 * order: inflate, then onInitView, then onEvent.
 */
package com.tallavel.voicechanger.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayoutId() into rootView, then runs onInitView and onEvent.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the context only when it is an Activity; otherwise getmActivity falls back to
        // getActivity().
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attachToRoot false, the fragment manager adds rootView to the container. rootView
        // is set before onInitView so subclasses can find their views in it.
        rootView = inflater.inflate(getLayoutId(), container, false);
        onInitView(savedInstanceState);
        // Runs after onInitView, so listeners can use views set up there. The default does
        // nothing.
        onEvent();
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void onInitView(@Nullable Bundle savedInstanceState);

    protected void onEvent() {
    }

    /**
     * Prefers the Activity kept in onAttach; before attach, both sources may be null.
     */
    public Activity getmActivity() {
        return mActivity != null ? mActivity : getActivity();
    }
}
