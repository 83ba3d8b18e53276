package com.lib.csmaster.sdk;

import android.content.DialogInterface;

import com.lib.csmaster.utils.FloatView;

/**
 * Shows the float icon again when the account dialog opened from it closes.
 */
class FloatViewDismissListener implements DialogInterface.OnDismissListener {

    final FloatViewClickListener listener;

    FloatViewDismissListener(FloatViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the context of the wrapper held by the click listener that opened the dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // 对话框关闭后重新显示浮点
        FloatView.getInstance(listener.wrapper.context).showFloat();
    }
}
