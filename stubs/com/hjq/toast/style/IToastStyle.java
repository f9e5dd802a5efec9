/*
 * Replacement for the Toaster library (com.hjq.toast): a toast's look.
 */
package com.hjq.toast.style;

public interface IToastStyle<V> {
}
