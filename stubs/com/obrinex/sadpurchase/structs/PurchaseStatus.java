/* Stand-in for the obrinex SDK, which this build cannot get: a plain replacement written from the app's calls. */
package com.obrinex.sadpurchase.structs;

/** One purchase's state as the store reports it. */
public class PurchaseStatus {
    public enum State { PURCHASED, NOT_PURCHASED, FAILED }

    /** Why a purchase did not go through; errorId 1 is the user's cancel. */
    public static class Error {
        private final int errorId;

        public Error(int errorId) {
            this.errorId = errorId;
        }

        public int getErrorId() {
            return errorId;
        }
    }

    private final State state;
    private final boolean trialPeriod;
    private final Error error;

    public PurchaseStatus(State state, boolean trialPeriod, Error error) {
        this.state = state;
        this.trialPeriod = trialPeriod;
        this.error = error;
    }

    public State getState() {
        return state;
    }

    public boolean isTrialPeriod() {
        return trialPeriod;
    }

    public Error getError() {
        return error;
    }
}
