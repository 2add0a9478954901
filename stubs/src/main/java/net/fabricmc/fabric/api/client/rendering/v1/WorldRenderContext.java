// Stand-in for Fabric API's WorldRenderContext: what a world render event is given.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;

public interface WorldRenderContext {
    class_4184 camera();

    class_4587 matrixStack();

    float tickDelta();
}
