/*
 * Receives a dialog's dismiss, cancel and confirm events as three separate callbacks.
 */
package com.quasalor.calverel.ui.dialog;

public interface DialogActionListener {
    void onDismiss();
    void onCancel();
    void onConfirm();
}
