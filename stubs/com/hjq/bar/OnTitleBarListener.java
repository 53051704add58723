/*
 * Stand-in for the hjq TitleBar library's click listener (not served by the registries): the three
 * parts of the bar that the app listens to.
 */
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
