/*
 * Callbacks for a two-button dialog's confirm and cancel clicks; tag identifies which dialog.
 */
package com.bm.transportdriver.listener;

/**
 * 双按钮对话框（XDialogTwo）的确定 / 取消回调，tag 区分是哪个对话框。
 */
public interface OnMyDialogTwoListener {

	void onSubmitClick(int tag);

	void onCancleClick(int tag);
}
