/* Stand-in for the store's in-app review API (play:core is not served): a plain replacement written from the app's calls. */
package com.google.android.play.core.tasks;

/** A task that is already complete when it is handed out. */
public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
