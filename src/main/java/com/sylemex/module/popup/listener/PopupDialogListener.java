/*
 * Callback for a popup dialog closing, with or without a string key.
 */
package com.sylemex.module.popup.listener;

public interface PopupDialogListener {
    void onClose(String k);
    void onClose();
}
