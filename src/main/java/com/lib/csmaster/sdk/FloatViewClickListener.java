/*
 * Opens a TestDialog showing the logged-in user's info each time the float view is clicked. It
 * uses the activity held by the login wrapper and attaches a FloatViewDismissListener built from
 * this listener.
 */
package com.lib.csmaster.sdk;

import android.view.View;

import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.lib.csmaster.utils.TestDialog;

class FloatViewClickListener implements View.OnClickListener {

    final FloatLoginCallBack wrapper;
    final CSMasterGotUserInfo userInfo;

    FloatViewClickListener(FloatLoginCallBack wrapper, CSMasterGotUserInfo userInfo) {
        this.wrapper = wrapper;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View v) {
        TestDialog.createDialog(wrapper.context, userInfo).setOnDismissListener2(new FloatViewDismissListener(this)).show();
    }
}
