/*
 * A single static loading dialog that shows the given state as a result text, then closes itself
 * after a short delay and calls back the DismissListener.
 */
package com.common.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框：stopLoading(2) 显示成功、stopLoading(3) 显示失败，稍后关闭并回调 DismissListener
 */
public class LoadView {
    public static final int SUCCESS = 2;
    private static final long SHOW_RESULT_MILLIS = 800;
    /**
     * A static dialog and its views are shared by every call, so only one loading box exists at a
     * time.
     */
    private static Dialog dialog;
    private static ProgressBar progressBar;
    private static TextView messageTv;

    public interface DismissListener {
        void dismiss();
    }

    public static void showLoading(Context context) {
        // Any previous box is closed first, so a second showLoading replaces it rather than
        // stacking on top.
        dismissDialog();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The padding is given in raw pixels, not dp.
        layout.setPadding(60, 40, 60, 40);
        layout.setBackgroundColor(0xCC000000);
        progressBar = new ProgressBar(context);
        messageTv = new TextView(context);
        messageTv.setTextColor(Color.WHITE);
        messageTv.setText("載入中…");
        layout.addView(progressBar);
        layout.addView(messageTv);
        dialog = new Dialog(context);
        dialog.setContentView(layout);
        // The box is not cancelable, so the back key cannot close it; it goes away only through
        // stopLoading or the next showLoading.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public static void stopLoading(int state) {
        stopLoading(state, null);
    }

    public static void stopLoading(int state, final DismissListener listener) {
        // With no dialog showing, the listener is called at once and no delay is used.
        if (dialog == null) {
            if (listener != null) {
                listener.dismiss();
            }
            return;
        }
        progressBar.setVisibility(View.GONE);
        // Only SUCCESS (2) shows success; any other state, such as 3, shows failure.
        messageTv.setText(state == SUCCESS ? "成功" : "失敗");
        // The dialog is captured here, so that if showLoading opens a new box within the 800 ms,
        // the delayed task leaves that new one alone; the listener is called in either case.
        final Dialog shown = dialog;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog == shown) {
                    dismissDialog();
                }
                if (listener != null) {
                    listener.dismiss();
                }
            }
        }, SHOW_RESULT_MILLIS);
    }

    private static void dismissDialog() {
        if (dialog != null) {
            // dismiss can throw when the dialog's window is already gone; the exception is printed
            // and the reference is still cleared.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }
}
