/*
 * Single-method callback that hands a View to the caller for custom layout work.
 */
package com.drarivik.rescueapp.widget.pickerview.listener;

import android.view.View;

/**回调给使用者自定义视图*/
public interface CustomListener {
	void customLayout(View v);
}
