/*
 * Base for the bottom-sheet pickers. The constructor inflates the given layout once and wires its
 * optional cancel and confirm buttons. showDialog builds a single Dialog around that same view on
 * the first call and reuses it afterwards. Subclasses find their wheels in contentView and
 * implement onConfirm, which runs after the confirm button has closed the dialog.
 */
package cn.welraro.wheel.widget.use;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bm.transportdriver.R;

/**
 * 选择器共用的底部对话框: 载入布局, 取消按钮(btn_cancel)关闭, 确定按钮(btn_enter)调用 onConfirm 后关闭.
 */
public abstract class ChooseDialog {

    protected final Context context;
    protected final View contentView;
    private Dialog dialog;

    protected ChooseDialog(Context context, int layoutId) {
        this.context = context;
        // Inflated with no parent, so the view stays detached until showDialog hands it to the
        // Dialog; the same instance is reused for every showing.
        this.contentView = LayoutInflater.from(context).inflate(layoutId, null);
        View cancel = contentView.findViewById(R.id.btn_cancel);
        View enter = contentView.findViewById(R.id.btn_enter);
        // Either button may be missing from a layout; a missing id just leaves that action
        // unwired.
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (enter != null) {
            enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before onConfirm runs, so the callback always sees it
                    // already hidden.
                    dismiss();
                    onConfirm();
                }
            });
        }
    }

    /** 点了"确定" */
    protected abstract void onConfirm();

    public void showDialog() {
        // The Dialog is created only on the first call, because contentView can be given a parent
        // only once; later calls reuse it instead of adding the view again, which would throw.
        if (dialog == null) {
            dialog = new Dialog(context);
            // The title feature must be requested before setContentView, as the platform requires.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = window.getAttributes();
                // Full screen width and content height, anchored to the bottom edge by the gravity
                // set above.
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }
        // Skipping show when the dialog is already visible makes repeated calls harmless.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
