package com.tallavel.voicechanger.pop;

import com.tallavel.voicechanger.bean.User;

/**
 * Told when a dialog has finished changing a User (e.g. RenameDialog after a rename).
 */
public interface OnAlertDomainListener {
    void domainComplete(User user);
}
