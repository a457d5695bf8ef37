/* Stand-in for the GL effect filter of the video renderer: it keeps the effect type. */
package app2.camera.video.mp4.filter;

public class EffectFilter {
    private int effectType;

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }
}
