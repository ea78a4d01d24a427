/*
 * Adds no behaviour to SwitchButton; its own type lets layouts and code single out the temperature
 * unit's switch.
 */
package com.milarix.launcherframework.desktopsetting.view;

import android.content.Context;
import android.util.AttributeSet;

/** The temperature unit's switch: on for Fahrenheit, off for Celsius. */
public class TemperatureSwitchButton extends SwitchButton {
    public TemperatureSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
