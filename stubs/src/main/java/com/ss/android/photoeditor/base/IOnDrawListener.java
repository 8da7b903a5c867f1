// Stand-in for the photo editor engine's (com.ss.android.photoeditor.base) draw-finished callback of an edit layer.
package com.ss.android.photoeditor.base;

public interface IOnDrawListener {
}
