/*
 * Supplies effect names to the effect spinner using the platform single-line list layout, and
 * forces the text of the dropdown rows to black.
 */
package app2.camera.video.editor.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class EffectAdapter extends ArrayAdapter<String> {

    public EffectAdapter(Context context, List<String> list) {
        super(context, android.R.layout.simple_list_item_1, android.R.id.text1, list);
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View dropDownView = super.getDropDownView(i, view, viewGroup);

        ((TextView) dropDownView.findViewById(android.R.id.text1)).setTextColor(-16777216);
        Intrinsics.checkNotNullExpressionValue(dropDownView, "super.getDropDownView(position, convertView, parent).apply {\n                        findViewById<TextView>(android.R.id.text1).setTextColor(Color.BLACK)\n                    }");
        return dropDownView;
    }

}
