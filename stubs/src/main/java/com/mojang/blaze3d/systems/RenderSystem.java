// Stand-in for Minecraft's RenderSystem (com.mojang.blaze3d): keeps the fog range the game and the
// mod set; the other state calls the mod makes change nothing here.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

public final class RenderSystem {
    private static float fogStart = 0.0f;
    private static float fogEnd = 1.0f;

    private RenderSystem() { }

    public static void setShaderFogStart(float start) { fogStart = start; }
    public static void setShaderFogEnd(float end) { fogEnd = end; }
    public static float getShaderFogStart() { return fogStart; }
    public static float getShaderFogEnd() { return fogEnd; }

    /**
     * These do nothing here; Minecraft's set the shader and change blend, cull, depth and line
     * state.
     */
    public static void setShader(Supplier<?> program) { }
    public static void enableBlend() { }
    public static void disableBlend() { }
    public static void defaultBlendFunc() { }
    public static void enableCull() { }
    public static void disableCull() { }
    public static void enableDepthTest() { }
    public static void lineWidth(float width) { }
}
