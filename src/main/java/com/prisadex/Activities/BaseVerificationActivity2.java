package com.prisadex.Activities;

import androidx.appcompat.app.AppCompatActivity;

import com.prisadex.Activities.verification.utils.MessageHelper;

/**
 * Base of the PIN screens that bind their views in initViews. initViews runs once the subclass
 * has set its content view, so the subclass never calls it itself.
 */
public abstract class BaseVerificationActivity2 extends AppCompatActivity implements VerificationView {

    private final MessageHelper messageHelper = new MessageHelper();
    private boolean viewsInitialized;

    protected abstract void initViews();

    /**
     * Called after setContentView; the views exist from here on. Runs only for the first content
     * view.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // A second content view would otherwise run initViews again on the new views.
        if (viewsInitialized) {
            return;
        }
        viewsInitialized = true;
        initViews();
    }

    /**
     * Shows the message to the user in a snackbar over this screen.
     */
    protected void showErrorMessage(String message) {
        // android.R.id.content is the root of the activity's content, so it exists whatever layout
        // the subclass sets.
        messageHelper.show(findViewById(android.R.id.content), message);
    }

    @Override
    protected void onDestroy() {
        // Drops any message still showing before the screen's views go away.
        messageHelper.dismiss();
        super.onDestroy();
    }
}
