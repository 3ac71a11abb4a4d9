/*
 * Callback contract for a popup outcome: success, failure, or a string value.
 */
package com.sylemex.module.popup.listener;

public interface CyPopupListener {
    void onSuccess();
    void onFail();
    void onCallback(String val);
}
