package app2.camera.video.editor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app2.camera.R;

/** The video effects, in the order of their names in R.array.video_effects; the type is the index. */
public final class Effects {
    private Effects() {
    }

    public static List<Effect> getAll(Context context) {
        String[] names = context.getResources().getStringArray(R.array.video_effects);
        List<Effect> effects = new ArrayList<>();
        for (int i = 0; i < names.length; i++) effects.add(new Effect(i, names[i]));
        return effects;
    }
}
