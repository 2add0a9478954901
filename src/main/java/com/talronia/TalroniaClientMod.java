/*
 * Sets up the client side at startup. It loads the sonar config, draws sonar lines after
 * translucent world rendering, registers a toggle key and the karaoke HUD, and listens for two
 * server packets that open the karaoke screen or force a stalker spawn. On each client tick it
 * advances the stalker and karaoke systems, then flips the sonar render mode between particles and
 * lines and saves it.
 */
package com.talronia;

import com.talronia.delirious.ShadowStalkerManager;
import com.talronia.echolocation.SonarConfig;
import com.talronia.echolocation.SonarEmitter;
import com.talronia.vocaloid.KaraokeScreen;
import com.talronia.vocaloid.KaraokeSystem;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_2561;
import net.minecraft.class_304;

@Environment(EnvType.CLIENT)
public class TalroniaClientMod implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        SonarConfig.load();

        WorldRenderEvents.AFTER_TRANSLUCENT.register(SonarEmitter::renderLines);

        // Key code 79 is the O key
        class_304 toggleKey = KeyBindingHelper.registerKeyBinding(
                new class_304(
                        "key.talronia.toggle_sonar_mode",
                        79,
                        "category.talronia.echolocation"
                )
        );

        KaraokeSystem.registerHudRenderer();

        ClientPlayNetworking.registerGlobalReceiver(
                TalroniaMod.OPEN_RADIO_GUI_PACKET,
                (client, handler, buf, responseSender) -> client.execute(() -> {
                    if (client.field_1724 != null) {
                        client.method_1507(new KaraokeScreen());
                    }
                })
        );

        ClientPlayNetworking.registerGlobalReceiver(
                TalroniaMod.FORCE_SPAWN_STALKER_PACKET,
                (client, handler, buf, responseSender) -> client.execute(() -> {
                    if (client.field_1724 != null) {
                        ShadowStalkerManager.forceSpawnStalker(client);
                    }
                })
        );

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ShadowStalkerManager.tick(client);
            KaraokeSystem.tickClient(client);

            // Each true result toggles the mode once, so two results in one tick leave the mode
            // where it began.
            while (toggleKey.method_1436()) {
                if (client.field_1724 != null) {
                    SonarConfig config = SonarConfig.getInstance();
                    // Because the constant comes first, a null or unrecognised renderMode falls
                    // into the else branch and becomes particles.
                    if ("particles".equals(config.renderMode)) {
                        config.renderMode = "lines";
                        client.field_1724.method_7353(class_2561.method_43470("§aEcholocation Mode: §e§lLINES"), true);
                    } else {
                        config.renderMode = "particles";
                        client.field_1724.method_7353(class_2561.method_43470("§aEcholocation Mode: §e§lPARTICLES"), true);
                    }
                    // Saved after each toggle, and only when a player exists.
                    SonarConfig.save();
                }
            }
        });
    }
}
