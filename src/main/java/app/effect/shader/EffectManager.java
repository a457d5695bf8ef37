/*
 * Builds and owns a fixed list of render effects and prepares each one. For every effect that
 * reports itself usable, it records a value in a table keyed by that effect's getPendingCallback
 * string. init runs only while needToInit is true and then clears it. destroy releases every
 * effect, empties both collections and sets the flag back, so the two calls can be cycled. Both
 * methods are synchronized on the instance, so calls from different threads do not interleave.
 */
package app.effect.shader;

import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public final class EffectManager {
    public String name;
    public String tag;
    /**
     * Stays true until init fills the list. destroy restores it, so a later init builds fresh
     * effects.
     */
    public boolean needToInit;
    public boolean debug;
    /**
     * Maps each usable effect's getPendingCallback string to its pollCount value. Only init fills
     * it and only destroy empties it.
     */
    public final Hashtable<String, Integer> handles;
    public final ArrayList<RenderEffect> effects;

    public EffectManager() {
        this.tag = EffectManager.class.getSimpleName();
        this.name = "jdoe";
        this.needToInit = true;
        this.handles = new Hashtable<String, Integer>();
        this.effects = new ArrayList<RenderEffect>();
    }

    public final String getName() {
        return this.name;
    }

    public final String getTag() {
        return this.tag;
    }

    /**
     * Can be called before init or twice in a row. With an empty list the loop does nothing and
     * the flags simply reset.
     */
    public final synchronized void destroy() {
        if (debug) {
            Log.w(name, name + " " + tag + " destroy needToInit = " + needToInit);
        }

        Iterator<RenderEffect> iterator = effects.iterator();

        while (iterator.hasNext()) {
            RenderEffect effect = iterator.next();
            // Each effect is released before the list is cleared, because after the clear the
            // manager holds no reference through which to release it.
            effect.release();
        }

        this.effects.clear();
        this.handles.clear();
        this.needToInit = true;
    }

    /**
     * Returns the live table rather than a copy, so callers see the changes made by init and
     * destroy.
     */
    public final Hashtable<String, Integer> getHandles() {
        return this.handles;
    }

    public final boolean isDebug() {
        return this.debug;
    }

    public final synchronized void init() {
        // Logs before the guard, so a repeated call is still logged even though it returns early.
        if (debug) {
            Log.w(name, name + " " + tag + " init needToInit = " + needToInit);
        }
        if (!needToInit) return;
        // Cleared before the effects are built, so a second call returns at the check above until
        // destroy runs.
        needToInit = false;
        // Effects are prepared and later released in this insertion order. The order also decides
        // which effect's value stays in the table when two share a key.
        effects.add(new CacheManager());
        effects.add(new AbstractRequest());
        effects.add(new ResultCallback());
        effects.add(new DeepLinkRouter());
        effects.add(new CacheEntry());
        effects.add(new BaseFragment());
        effects.add(new Builder());
        effects.add(new StringLookup());
        effects.add(new Analytics());
        effects.add(new AdSlot());
        effects.add(new AdLoader());
        effects.add(new AppConfig());
        effects.add(new CameraCallbacks());
        effects.add(new ConnectivityChecker());
        effects.add(new AdBanner());
        effects.add(new AdTypes());
        effects.add(new TaskResult());
        effects.add(new LayerFactory());
        effects.add(new Dispatcher());
        effects.add(new EditSession());
        effects.add(new MenuItemHolder());
        effects.add(new BitmapCache());
        effects.add(new PointUtils());
        effects.add(new AdContainer());
        effects.add(new AdManager2());
        effects.add(new EventBus());
        effects.add(new MediaUtils());
        effects.add(new FaceInfo());
        effects.add(new MenuView());
        effects.add(new app.effect.render.shader.blend.CacheManager());
        effects.add(new app.render.blend.ColorBurnBlendShader());
        effects.add(new app.effect.render.shader.blend.ResultCallback());
        effects.add(new app.render.blend.DarkenBlendShader());
        effects.add(new app.effect.render.shader.blend.DeepLinkRouter());
        effects.add(new app.render.blend.DifferenceBlend());
        effects.add(new app.render.blend.DivideBlendShader());
        effects.add(new app.effect.render.shader.blend.StringLookup());
        effects.add(new app.render.blend.HardLightBlendShader());
        effects.add(new app.effect.render.shader.blend.AdSlot());
        effects.add(new app.effect.render.shader.blend.AdLoader());
        effects.add(new app.effect.render.shader.blend.AppConfig());
        effects.add(new app.render.blend.LinearBurnBlendShader());
        effects.add(new app.render.blend.LinearDodgeBlend());
        effects.add(new app.render.blend.LinearLightBlend());
        effects.add(new app.render.blend.MultiplyBlend());
        effects.add(new app.effect.render.shader.blend.TaskResult());
        effects.add(new app.render.blend.OverlayBlendShader());
        effects.add(new app.render.blend.PinLightBlend());
        effects.add(new app.effect.render.shader.blend.EditSession());
        effects.add(new app.render.blend.ScreenBlend());
        effects.add(new app.effect.render.shader.blend.MenuItemHolder());
        effects.add(new app.render.blend.VividLightBlendShader());

        // Prepare every effect and remember the value of each one that is usable, keyed by its name.
        for (RenderEffect effect : effects) {
            effect.init();
            if (effect.isGoodsList()) {
                // Hashtable put replaces any earlier entry, so when two effects return the same
                // key the later one in the list wins. A null key or value would throw
                // NullPointerException.
                getHandles().put(effect.getPendingCallback(), effect.pollCount());
            }
            if (isDebug()) {
                Log.d(getName(), getName() + " " + getTag() + " " + effect.getPendingCallback() + " can use = " + effect.isGoodsList());
            }
        }
    }

}
