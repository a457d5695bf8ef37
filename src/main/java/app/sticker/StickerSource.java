package app.sticker;

import java.util.HashMap;
import java.util.Map;

/** The face server's scene number of each fun feature, sent with its requests. */
public final class StickerSource {
    public static final StickerSource INSTANCE = new StickerSource();

    private final Map<String, Integer> scenes = new HashMap<>();

    private StickerSource() {
        scenes.put("baby_prediction", 1);
    }

    /** 0 for a feature the server has no scene for. */
    public int getSticker(String feature) {
        Integer scene = scenes.get(feature);
        return scene == null ? 0 : scene;
    }
}
