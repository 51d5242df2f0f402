package com.tallavel.voicechanger.fragment;

import com.tallavel.voicechanger.bean.VoiceBean;

/**
 * Told by the effect tabs when an effect is picked (mode 0: voice effect, 1: mixed background)
 * and before they leave for login or payment.
 */
public interface RecycleOnItemSelectedListener {
    void setItemSelected(int mode, VoiceBean voiceBean);

    void onJump();
}
