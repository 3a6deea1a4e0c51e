/*
 * Declares a view callback that receives a VerificationUIModel to display.
 */
package com.prisadex.Activities;

public interface VerificationView {
    void updateView(VerificationUIModel verificationUIModel);
}
