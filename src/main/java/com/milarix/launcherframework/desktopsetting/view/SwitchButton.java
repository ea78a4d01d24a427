/*
 * A plain Switch under its own type; the two-argument constructor lets layouts inflate it from
 * XML.
 */
package com.milarix.launcherframework.desktopsetting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** The on/off switch of a settings row. */
public class SwitchButton extends Switch {
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
