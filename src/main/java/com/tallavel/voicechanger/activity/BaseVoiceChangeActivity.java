/*
 * Base for screens built on BaseActivity: subclasses supply a layout and their view setup, and
 * every ad-view hook it must answer reports none.
 */
package com.tallavel.voicechanger.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.lafonapps.common.BaseActivity;

/**
 * Sets getLayoutId() as the content, then runs onInitView and onEvent. Ad slots default to none;
 * subclasses override the ones they have.
 */
public abstract class BaseVoiceChangeActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before onInitView so that method can look up views in it, and onEvent
        // runs last so listeners can rely on views already set up.
        setContentView(getLayoutId());
        onInitView(savedInstanceState);
        onEvent();
    }

    protected abstract int getLayoutId();

    protected abstract void onInitView(@Nullable Bundle savedInstanceState);

    protected void onEvent() {
    }

    @Override
    public ViewGroup getNativeSView() {
        return null;
    }

    @Override
    public ViewGroup getNativeLView() {
        return null;
    }

    @Override
    public ViewGroup getBannerView() {
        return null;
    }

    @Override
    public ViewGroup getVedioView() {
        return null;
    }

    @Override
    public ViewGroup getInterstitalView() {
        return null;
    }

    @Override
    public ViewGroup getFloatView() {
        return null;
    }

    @Override
    public String[] getAdType() {
        // An empty array rather than null: no ad types at all.
        return new String[0];
    }
}
