// Stand-in for Google Play Games (not served here): a loaded value as a Task result.
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private T data;

    public T get() {
        return data;
    }
}
