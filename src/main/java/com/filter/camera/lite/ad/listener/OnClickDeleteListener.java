package com.filter.camera.lite.ad.listener;

/** Told when the user closes the ad at a position. */
public interface OnClickDeleteListener {
    void onDelete(int deletePosition);
}
