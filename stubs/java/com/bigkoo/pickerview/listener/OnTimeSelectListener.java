// Stand-in for OnTimeSelectListener (Android-PickerView, com.contrarywind:Android-PickerView, jcenter only, not served by any registry): hears the time picked.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
