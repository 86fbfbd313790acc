/*
 * Callback for a one-button dialog's confirm click; tag identifies which dialog.
 */
package com.bm.transportdriver.listener;

/**
 * 单按钮对话框（XDialogOne）的确定回调，tag 区分是哪个对话框。
 */
public interface OnMyDialogOneListener {

	void onSubmitClick(int tag);
}
