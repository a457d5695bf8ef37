/*
 * Engine contract: create builds an AppConfig from two avatar ids and options; release is
 * separate.
 */
package app.reward.ui;

import app.reward.ui.fusion.age.model.AppConfig;

public interface FusionEngine {
    void release();

    AppConfig create(String avatar1Id, String avatar2Id, boolean isUltraMode, boolean hasRefImg, int height);
}
