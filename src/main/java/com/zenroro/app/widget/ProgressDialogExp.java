/*
 * Wraps a NiftyDialogBuilder dialog as a progress dialog behind DialogInterface, with static show
 * helpers in the style of the platform ProgressDialog. Construction runs init, which styles the
 * builder and, for style 0, inflates a layout holding a message TextView and a ProgressBar.
 * setMessage fills the text and attaches jumping dots, show starts them and the dismiss listener
 * stops them. For any other style the message view and progress bar stay null, so setMessage and
 * the indeterminate setting have no effect.
 */
package com.zenroro.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.zenroro.app.R;
import com.zenroro.app.utils.StringUtils;
import com.zenroro.app.utils.log.LogManager;
import com.zenroro.app.widget.span.JumpingBeans;

public class ProgressDialogExp implements DialogInterface {
    /**
     * Animation length handed to withDuration each time a dialog is built.
     */
    private static final int DIALOG_DURATION = 300;
    private static final Effectstype DIALOG_DEFAULT_EFFECT = Effectstype.Slidetop;
    private Context mContext;
    private NiftyDialogBuilder niftyDialogBuilder;
    private TextView txtMessage;
    private ProgressBar progressBar;
    private JumpingBeans jumpingBeans;
    /**
     * Only 0 gets the built-in progress layout; any other value leaves the custom view null.
     */
    private int mProgressStyle = 0;

    public ProgressDialogExp(Context context) {
        mContext = context;
        init();
    }

    /**
     * mProgressStyle is assigned before init runs, because init reads it to decide whether to
     * inflate the layout.
     */
    public ProgressDialogExp(Context context, int progressStyle) {
        mContext = context;
        mProgressStyle = progressStyle;
        init();
    }

    private void init() {
        niftyDialogBuilder = NiftyDialogBuilder.create(mContext);
        niftyDialogBuilder.withEffect(DIALOG_DEFAULT_EFFECT);
        niftyDialogBuilder.withDialogColor(
                mContext.getResources().getColor(R.color.item_bg)
        );
        niftyDialogBuilder.withDuration(DIALOG_DURATION);
        niftyDialogBuilder.withButtonDrawable(R.drawable.btn_top);
        niftyDialogBuilder.withTitleColor(mContext.getResources().getColorStateList(R.color.title_text_color));
        niftyDialogBuilder.withMessageColor(mContext.getResources().getColor(R.color.title_text_color));

        // For a non-zero style the view stays null and is handed to setCustomView unchanged.
        View view = null;
        if (mProgressStyle == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.progress_dialog, null);
            txtMessage = (TextView) view.findViewById(R.id.message);
            progressBar = (ProgressBar) view.findViewById(android.R.id.progress);

        }
        niftyDialogBuilder.setCustomView(view, mContext);
        // Stopping the dots on dismiss keeps their animation from running after the dialog is
        // gone.
        niftyDialogBuilder.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogManager.getLogger().d("niftyDialogBuildertest", "niftyDialogBuilder come");
                if (jumpingBeans != null) {
                    jumpingBeans.stopJumping();
                }
            }
        });
    }


    /**
     * Returns this so calls can chain, like the other setters.
     */
    public ProgressDialogExp setCancelable(boolean cancelable) {
        niftyDialogBuilder.isCancelable(cancelable);
        return this;
    }

    @Override
    public void cancel() {
        niftyDialogBuilder.cancel();
    }

    @Override
    public void dismiss() {
        niftyDialogBuilder.dismiss();
    }

    /**
     * Returns the builder itself as the Dialog, since NiftyDialogBuilder is what actually shows.
     */
    public Dialog show() {
        niftyDialogBuilder.show();
        // Restarts the dots setMessage put after the text (a dismiss stops them).
        if (jumpingBeans != null) {
            jumpingBeans.startJumping();
        }
        return niftyDialogBuilder;
    }

    public ProgressDialogExp setMessage(int rStr) {
        setMessage(mContext.getString(rStr));
        return this;
    }

    /**
     * When StringUtils.isEmpty reports the message empty, the text view is hidden and any earlier
     * jumpingBeans reference is kept. Otherwise a new dots object replaces the old reference.
     * Called after show, the new dots only start on the next show.
     */
    public ProgressDialogExp setMessage(CharSequence message) {
        if (txtMessage != null) {
            if (StringUtils.isEmpty(message)) {
                txtMessage.setVisibility(View.GONE);
            } else {
                txtMessage.setVisibility(View.VISIBLE);
                txtMessage.setText(message);
                // Built after setText, on the TextView that now holds the message.
                jumpingBeans = new JumpingBeans.Builder().appendJumpingDots(txtMessage).build();
            }
        }
        return this;
    }

    public boolean isShowing() {
        return niftyDialogBuilder.isShowing();
    }

    public Window getWindow() {
        return niftyDialogBuilder.getWindow();
    }

    public static ProgressDialogExp show(Context context, CharSequence title, CharSequence message) {
        return show(context, title, message, false);
    }

    public static ProgressDialogExp show(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
        return show(context, title, message, indeterminate, false, null);
    }

    public static ProgressDialogExp show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        return show(context, title, message, indeterminate, cancelable, null);
    }

    public static ProgressDialogExp show(Context context, CharSequence title, CharSequence message, boolean indeterminate,
            boolean cancelable, OnCancelListener cancelListener) {
        // Always built with style 0, so the message view and progress bar exist. The message is
        // set before show so that show can start its dots.
        ProgressDialogExp dialog = new ProgressDialogExp(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * Does nothing when progressBar is null, that is for any style but 0.
     */
    private ProgressDialogExp setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        }
        return this;
    }

    private ProgressDialogExp setOnCancelListener(OnCancelListener cancelListener) {
        niftyDialogBuilder.setOnCancelListener(cancelListener);
        return this;
    }

    private ProgressDialogExp setTitle(CharSequence title) {
        niftyDialogBuilder.withTitle(title);
        return this;
    }

    /**
     * Hides the window without dismissing it, so show can reveal the same dialog again.
     */
    public ProgressDialogExp hide() {
        niftyDialogBuilder.hide();
        return this;
    }

}
