/*
 * Builds a modal dialog entirely in code. A full-window RelativeLayout holds a padded vertical
 * panel that contains a title bar (icon and title), a message, a custom-view frame and a row of
 * two buttons. The title bar, the message and both buttons start GONE and become visible only when
 * their with* setter supplies content. Each setter returns the builder, so calls can be chained
 * before show(). On show, the chosen Effectstype yields a fresh animator, given mDuration when
 * set, which animates the whole RelativeLayout. Taps that land outside the panel dismiss the
 * dialog while isCancelable is true.
 */
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.effects.BaseEffects;

/**
 * 带动画的对话框：标题、图标、消息、自定义内容和两个按钮
 */
public class NiftyDialogBuilder extends Dialog implements DialogInterface {
    private final LinearLayout mLinearLayoutView;
    private final RelativeLayout mRelativeLayoutView;
    private final LinearLayout mTitleBar;
    private final TextView mTitle;
    private final ImageView mIcon;
    private final TextView mMessage;
    private final FrameLayout mFrameLayoutCustomView;
    private final Button mButton1;
    private final Button mButton2;
    private Effectstype type = Effectstype.Normal;
    /**
     * -1 means keep the effect's own default duration; any other value, negative ones included, is
     * applied as its absolute value, e.g. -500 becomes 500.
     */
    private int mDuration = -1;
    /**
     * Decides only whether a tap on the outer RelativeLayout dismisses; both isCancelable setters
     * write it, so the later call wins.
     */
    private boolean isCancelable = true;

    public static NiftyDialogBuilder create(Context context) {
        return new NiftyDialogBuilder(context);
    }

    public NiftyDialogBuilder(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp converted to pixels, e.g. 32 at density 2.0; the message later gets half of it
        // (16) above and below.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        mRelativeLayoutView = new RelativeLayout(context);
        mLinearLayoutView = new LinearLayout(context);
        mLinearLayoutView.setOrientation(LinearLayout.VERTICAL);
        mLinearLayoutView.setPadding(pad, pad, pad, pad);
        mRelativeLayoutView.addView(mLinearLayoutView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        mTitleBar = new LinearLayout(context);
        mTitleBar.setGravity(Gravity.CENTER_VERTICAL);
        mIcon = new ImageView(context);
        mIcon.setVisibility(View.GONE);
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitleBar.addView(mIcon);
        mTitleBar.addView(mTitle);
        // The icon lives in this bar, so withIcon alone shows nothing until withTitle makes the
        // bar visible.
        mTitleBar.setVisibility(View.GONE);
        mLinearLayoutView.addView(mTitleBar);

        mMessage = new TextView(context);
        mMessage.setPadding(0, pad / 2, 0, pad / 2);
        mMessage.setVisibility(View.GONE);
        mLinearLayoutView.addView(mMessage);

        mFrameLayoutCustomView = new FrameLayout(context);
        mLinearLayoutView.addView(mFrameLayoutCustomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        mButton1 = new Button(context);
        mButton2 = new Button(context);
        mButton1.setVisibility(View.GONE);
        mButton2.setVisibility(View.GONE);
        // Zero width with weight 1 splits the row evenly; a GONE button takes no share, so a
        // single visible button spans the whole row.
        buttons.addView(mButton1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mButton2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mLinearLayoutView.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(mRelativeLayoutView);
        // Transparent window background, so the area around the panel shows nothing and only the
        // panel's own background (see withDialogColor) is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getAnimator returns a new instance each time, so every show animates with a
                // fresh AnimatorSet instead of adding to one that has already run.
                BaseEffects animator = type.getAnimator();
                // With the -1 sentinel the effect keeps its 700 ms default.
                if (mDuration != -1) {
                    animator.setDuration(Math.abs(mDuration));
                }
                animator.start(mRelativeLayoutView);
            }
        });
        // The RelativeLayout fills the window, so this catches taps around the panel.
        mRelativeLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCancelable) {
                    dismiss();
                }
            }
        });
        // A clickable panel consumes its own touches, so taps inside it never reach the outer
        // dismiss listener above.
        mLinearLayoutView.setClickable(true);
    }

    public NiftyDialogBuilder withEffect(Effectstype type) {
        this.type = type;
        return this;
    }

    public NiftyDialogBuilder withDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    /**
     * Each call replaces the panel background with a new rounded rectangle of radius 8 dp in the
     * given color.
     */
    public NiftyDialogBuilder withDialogColor(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(8 * getContext().getResources().getDisplayMetrics().density);
        mLinearLayoutView.setBackground(background);
        return this;
    }

    public NiftyDialogBuilder withTitle(CharSequence title) {
        mTitleBar.setVisibility(View.VISIBLE);
        mTitle.setText(title);
        return this;
    }

    public NiftyDialogBuilder withTitleColor(int color) {
        mTitle.setTextColor(color);
        return this;
    }

    public NiftyDialogBuilder withTitleColor(ColorStateList colors) {
        mTitle.setTextColor(colors);
        return this;
    }

    /**
     * Resolves the string resource through the dialog's context, then shows it like the
     * CharSequence variant.
     */
    public NiftyDialogBuilder withMessage(int textResId) {
        return withMessage(getContext().getText(textResId));
    }

    public NiftyDialogBuilder withMessage(CharSequence msg) {
        mMessage.setVisibility(View.VISIBLE);
        mMessage.setText(msg);
        return this;
    }

    public NiftyDialogBuilder withMessageColor(int color) {
        mMessage.setTextColor(color);
        return this;
    }

    public NiftyDialogBuilder withIcon(int drawableResId) {
        mIcon.setVisibility(View.VISIBLE);
        mIcon.setImageResource(drawableResId);
        return this;
    }

    public NiftyDialogBuilder withIcon(Drawable icon) {
        mIcon.setVisibility(View.VISIBLE);
        mIcon.setImageDrawable(icon);
        return this;
    }

    public NiftyDialogBuilder withButtonDrawable(int resid) {
        mButton1.setBackgroundResource(resid);
        mButton2.setBackgroundResource(resid);
        return this;
    }

    public NiftyDialogBuilder withButtonColor(ColorStateList colors) {
        mButton1.setTextColor(colors);
        mButton2.setTextColor(colors);
        return this;
    }

    public NiftyDialogBuilder withButton1Text(CharSequence text) {
        mButton1.setVisibility(View.VISIBLE);
        mButton1.setText(text);
        return this;
    }

    public NiftyDialogBuilder withButton2Text(CharSequence text) {
        mButton2.setVisibility(View.VISIBLE);
        mButton2.setText(text);
        return this;
    }

    /**
     * The listener only runs the given code; nothing here dismisses the dialog after a button
     * click.
     */
    public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
        mButton1.setOnClickListener(click);
        return this;
    }

    public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
        mButton2.setOnClickListener(click);
        return this;
    }

    public NiftyDialogBuilder setCustomView(int resId, Context context) {
        // Inflating with a null root drops the layout's own root layout params; the frame then
        // imposes MATCH_PARENT width and WRAP_CONTENT height.
        return setCustomView(LayoutInflater.from(context).inflate(resId, null), context);
    }

    public NiftyDialogBuilder setCustomView(View view, Context context) {
        // Clears any earlier custom view first, so a null view simply empties the frame.
        mFrameLayoutCustomView.removeAllViews();
        if (view != null) {
            mFrameLayoutCustomView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    /**
     * Replaces the panel's placement rules inside the outer RelativeLayout, e.g. to center it or
     * change its width.
     */
    public NiftyDialogBuilder setContentViewLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        mLinearLayoutView.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * Sets both the outer-tap dismiss flag and the platform's touch-outside cancel.
     */
    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        this.isCancelable = cancelable;
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * Also sets the outer-tap flag, so isCancelable(false) disables dismissing by a tap around the
     * panel as well as by the back key.
     */
    public NiftyDialogBuilder isCancelable(boolean cancelable) {
        this.isCancelable = cancelable;
        setCancelable(cancelable);
        return this;
    }
}
