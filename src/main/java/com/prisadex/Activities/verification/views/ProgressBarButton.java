/*
 * Stacks a ProgressBar over a Button inside a FrameLayout, both centred, so a spinner can appear
 * in place of the button while work runs. All three constructors funnel into initViews, which
 * builds both children in code. showProgressBar then switches the spinner on or off and, at the
 * same time, disables and dims the button. Click listeners set on this view are passed to the
 * inner button rather than the frame.
 */
package com.prisadex.Activities.verification.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Custom View of a button with a progress bar on top
 */
public class ProgressBarButton extends FrameLayout {
    private Button button;
    private ProgressBar progressBar;
    private String text;
    private int buttonTheme;
    private ColorStateList indeterminateTint;

    public ProgressBarButton(@NonNull Context context) {
        this(context, null);
    }

    public ProgressBarButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(@NonNull Context context) {
        // Button
        button = new Button(new ContextThemeWrapper(context, buttonTheme));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(button, lp);

        // Progressbar
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp2.gravity = Gravity.CENTER;
        progressBar.setVisibility(View.GONE);
        // Removing the state list animator stops the button's pressed-state elevation changes,
        // which could otherwise draw it above the later-added spinner.
        button.setStateListAnimator(null);
        progressBar.setIndeterminateTintList(indeterminateTint);
        progressBar.setIndeterminateTintMode(PorterDuff.Mode.SRC_IN);
        addView(progressBar, lp2);
        button.setClickable(true);
        // The spinner is added second, so it draws on top. Because it is not clickable, touches go
        // on to the button underneath.
        progressBar.setClickable(false);

        setText(text);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // The listener sits on the inner button, so it stops firing while showProgressBar(true)
        // keeps the button disabled.
        button.setOnClickListener(l);
    }

    public void showProgressBar(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        button.setEnabled(!show);
        // Alpha 0.5 dims the disabled button while the spinner shows; 1.0 restores it.
        button.setAlpha(show ? 0.5f : 1.0f);
    }

    public String getText() {
        return button.getText().toString();
    }

    public void setText(String text) {
        button.setText(text);
    }

    public Button getButton() {
        return button;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
