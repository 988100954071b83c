/*
 * Callback interface fired when the selected patient is switched.
 */
package com.zenroro.app.interfaces;

public interface OnChangPatientListener {
    // 切换病人
    public void OnChangPatient();
}
