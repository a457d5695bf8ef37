package app.reward.ui.feature.module;

import java.util.HashMap;
import java.util.Map;

/** The sample picture of each face trick that its result card shows; 0 for a trick without one. */
public final class PicResources {
    public static final PicResources INSTANCE = new PicResources();

    private final Map<String, Integer> pictures = new HashMap<>();

    private PicResources() {
        pictures.put("grow_old", R.drawable.result_pic_grow_old);
        pictures.put("change_gender", R.drawable.result_pic_change_gender);
        pictures.put("younger", R.drawable.result_pic_younger);
        pictures.put("cartoon_face", R.drawable.result_pic_cartoon_face);
    }

    public int getResId(String functionType) {
        Integer id = functionType == null ? null : pictures.get(functionType);
        return id == null ? 0 : id;
    }
}
