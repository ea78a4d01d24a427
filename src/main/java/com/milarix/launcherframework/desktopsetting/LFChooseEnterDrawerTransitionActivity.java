/*
 * Shows a single-choice list built from a string array with the saved index marked, then saves the
 * tapped position, returns RESULT_OK and closes. The three protected hooks supply the array, the
 * current choice and the save. A subclass overrides only these to reuse the screen for another
 * setting.
 */
package com.milarix.launcherframework.desktopsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.milarix.launcherframework.android.BaseActivity;
import com.milarix.launcherframework.config.LauncherConfig;

import lf.launcher.R;

/**
 * Lists the enter-drawer transitions with the saved one marked; a tap saves the choice and returns
 * RESULT_OK. LFChooseNatureEffectActivity reuses it for the nature effects.
 */
public class LFChooseEnterDrawerTransitionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The array's order defines the stored values: position 2 in the list is saved as 2, so
        // reordering the array changes what earlier saved choices mean.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(getChoicesId())));
        list.setItemChecked(getChoice(), true);
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        saveChoice(position);
        // The calling screen refreshes its summaries only on RESULT_OK. Leaving with back returns
        // RESULT_CANCELED and changes nothing.
        setResult(RESULT_OK);
        finish();
    }

    protected int getChoicesId() {
        return R.array.lf_enter_drawer_transitions;
    }

    protected int getChoice() {
        return LauncherConfig.getEnterDrawerTransition(this);
    }

    protected void saveChoice(int choice) {
        LauncherConfig.setEnterDrawerTransition(this, choice);
    }
}
