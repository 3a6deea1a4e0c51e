package com.prisadex.Activities;

/**
 * What a verification screen shows: the current state and, for ERROR, the message to show.
 */
public class VerificationUIModel {

    public enum State {
        IN_PROGRESS, SUCCESS, ERROR
    }

    private final State currentState;
    private final String errorMessage;

    /**
     * For IN_PROGRESS and SUCCESS; the error message is null.
     */
    public VerificationUIModel(State currentState) {
        this(currentState, null);
    }

    public VerificationUIModel(State currentState, String errorMessage) {
        this.currentState = currentState;
        this.errorMessage = errorMessage;
    }

    public State getCurrentState() {
        return currentState;
    }

    /**
     * Null unless the state is ERROR and a message was given; it may still be null then.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
