/*
 * Swaps in the nature-effect array and key through its parent's hooks; the list, the marked entry
 * and the tap handling all come from the parent. Position n in lf_nature_effects is stored as
 * nature_effect n.
 */
package com.milarix.launcherframework.desktopsetting;

import com.milarix.launcherframework.config.LauncherConfig;

import lf.launcher.R;

/** Lists the nature effects with the saved one marked; a tap saves the choice and returns RESULT_OK. */
public class LFChooseNatureEffectActivity extends LFChooseEnterDrawerTransitionActivity {
    @Override
    protected int getChoicesId() {
        return R.array.lf_nature_effects;
    }

    @Override
    protected int getChoice() {
        return LauncherConfig.getNatureEffect(this);
    }

    @Override
    protected void saveChoice(int choice) {
        LauncherConfig.setNatureEffect(this, choice);
    }
}
