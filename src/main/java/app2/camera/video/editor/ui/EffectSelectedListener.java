/*
 * Applies the effect a user picks in the spinner to the fragment through setMode.
 */
package app2.camera.video.editor.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import app2.camera.video.editor.Effect;

public final class EffectSelectedListener implements AdapterView.OnItemSelectedListener {

    public final List<Effect> list;

    public final EditVideoFragment fragment;

    public EffectSelectedListener(List<Effect> list, EditVideoFragment editVideoFragment) {
        this.list = list;
        this.fragment = editVideoFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes this list directly, which works because the spinner's names were
        // built from the same list in the same order.
        Effect effect = this.list.get(position);
        EditVideoFragment.access$setMode(this.fragment, effect);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

}
