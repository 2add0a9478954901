// Stand-in for Minecraft's BackgroundRenderer (intermediary class_758): sets the fog range for the
// frame; FogType is class_4596.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

public class class_758 {
    public enum class_4596 {
        /** terrain fog */
        field_20946
    }

    /**
     * applyFog: a blind camera entity sees fog from 0 to 5 blocks; otherwise the fog starts at 90%
     * of the view distance and ends at it.
     */
    public static void method_3211(class_4184 camera, class_4596 fogType, float viewDistance, boolean thickFog, float tickDelta) {
        // The fog type, thickFog and tickDelta are ignored here, and water, lava or powder snow
        // get no fog of their own, unlike the game.
        class_1297 entity = camera.method_19331();
        if (entity instanceof class_1309 living && living.method_6059(class_1294.field_5919)) {
            RenderSystem.setShaderFogStart(0.0f);
            RenderSystem.setShaderFogEnd(5.0f);
        } else {
            RenderSystem.setShaderFogStart(viewDistance * 0.9f);
            RenderSystem.setShaderFogEnd(viewDistance);
        }
    }
}
