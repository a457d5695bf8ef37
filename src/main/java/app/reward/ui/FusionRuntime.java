package app.reward.ui;

/** Keeps FusionManager's shared engine: ready once made; a restart releases it and makes one of the same kind. */
public final class FusionRuntime {
    public static final FusionRuntime INSTANCE = new FusionRuntime();

    private FusionRuntime() {
    }

    public boolean isReady() {
        return FusionManager.engine != null;
    }

    public void restart() {
        FusionEngine old = FusionManager.engine;
        if (old != null) {
            old.release();
        }
        FusionManager.engine = FusionFactory.createEngine(old instanceof AgeFusionEngine ? "age_set" : null);
    }
}
