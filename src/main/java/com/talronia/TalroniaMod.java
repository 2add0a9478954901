package com.talronia;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2378;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The main class for the Talronia Origin mod.
 */
public class TalroniaMod implements ModInitializer {
	public static final String MOD_ID = "talronia";

	// Global mod logger
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	// Custom network packets
	public static final class_2960 SYNC_COMBO_PACKET = new class_2960(MOD_ID, "sync_combo");
	public static final class_2960 OPEN_RADIO_GUI_PACKET = new class_2960(MOD_ID, "open_radio_gui");
	public static final class_2960 FORCE_SPAWN_STALKER_PACKET = new class_2960(MOD_ID, "force_spawn_stalker");
	public static final class_2960 STALKER_KILL_PACKET = new class_2960(MOD_ID, "stalker_kill");

	/**
	 * UUIDs of players the Shadow Stalker is currently killing. A player is
	 * only in this set while the kill damage is being applied.
	 */
	public static final Set<UUID> STALKER_KILLING_PLAYERS =
			Collections.newSetFromMap(new ConcurrentHashMap<>());

	/**
	 * Returns {@code true} when the entity is currently in
	 * {@link #STALKER_KILLING_PLAYERS}.
	 */
	public static boolean isStalkerKillingPlayer(class_1297 entity) {
		// A null entity is never reported as being killed.
		return entity != null && STALKER_KILLING_PLAYERS.contains(entity.method_5667());
	}

	// Custom music and sound events
	public static final class_2960 DREAM_FIGHT_ID = new class_2960(MOD_ID, "music.dream_fight");
	/**
	 * Each sound event is registered in onInitialize under the id it was built with.
	 */
	public static final class_3414 DREAM_FIGHT = class_3414.method_47908(DREAM_FIGHT_ID);

	public static final class_2960 MINDFUL_KILLING_ID = new class_2960(MOD_ID, "music.mindful_killing");
	public static final class_3414 MINDFUL_KILLING = class_3414.method_47908(MINDFUL_KILLING_ID);

	public static final class_2960 SALAD_SLAUGHTER_ID = new class_2960(MOD_ID, "music.salad_slaughter");
	public static final class_3414 SALAD_SLAUGHTER = class_3414.method_47908(SALAD_SLAUGHTER_ID);

	public static final class_2960 FACTORY_INVASION_ID = new class_2960(MOD_ID, "music.factory_invasion");
	public static final class_3414 FACTORY_INVASION = class_3414.method_47908(FACTORY_INVASION_ID);

	public static final class_2960 STALKER_HIT_ID = new class_2960(MOD_ID, "stalker.hit");
	public static final class_3414 STALKER_HIT = class_3414.method_47908(STALKER_HIT_ID);

	public static final class_2960 STALKER_WARNING_ID = new class_2960(MOD_ID, "stalker.warning");
	public static final class_3414 STALKER_WARNING = class_3414.method_47908(STALKER_WARNING_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Talronia Origin Mod initialized!");

		// Register all custom sound events with the registry
		class_2378.method_10230(class_7923.field_41172, DREAM_FIGHT_ID, DREAM_FIGHT);
		class_2378.method_10230(class_7923.field_41172, MINDFUL_KILLING_ID, MINDFUL_KILLING);
		class_2378.method_10230(class_7923.field_41172, SALAD_SLAUGHTER_ID, SALAD_SLAUGHTER);
		class_2378.method_10230(class_7923.field_41172, FACTORY_INVASION_ID, FACTORY_INVASION);
		class_2378.method_10230(class_7923.field_41172, STALKER_HIT_ID, STALKER_HIT);
		class_2378.method_10230(class_7923.field_41172, STALKER_WARNING_ID, STALKER_WARNING);

		// Register custom network packets
		ServerPlayNetworking.registerGlobalReceiver(SYNC_COMBO_PACKET, (server, player, handler, buf, responseSender) -> {
			// Clamps the client value into 0..100, e.g. -5 becomes 0 and 250 becomes 100.
			int combo = Math.max(0, Math.min(100, buf.readInt()));

			// The lookups and the command run on the server thread; the receiver itself does not.
			server.execute(() -> {
				try {
					// Verify player actually has any of the abilities that require the resource
					if (hasPower(player, "musical_resonance_combo") ||
							getPowerValue(player, "insanity") > 0 ||
							hasPower(player, "insanity") ||
							player.method_5752().contains("vocaloid")) {
						// The command runs with the server's own command source, not the player's.
						String cmd = String.format("resource set %s talronia:musical_resonance_combo %d", player.method_5820(), combo);
						server.method_3734().method_44252(server.method_3739(), cmd);
					}
				} catch (Exception e) {
					LOGGER.error("Failed to execute power sync command", e);
				}
			});
		});

		/**
		 * Stalker kill request from the client. Validates that the player is
		 * allowed to be killed (Insanity ≥ 70 or has the insanity power)
		 * before the server deals the damage.
		 */
		ServerPlayNetworking.registerGlobalReceiver(STALKER_KILL_PACKET,
				(server, player, handler, buf, responseSender) -> {
					server.execute(() -> {
						if (player == null || player.method_29504()) return;
						// The threshold is inclusive: a value of exactly 70 is enough.
						boolean allowed = getPowerValue(player, "insanity") >= 70
								|| hasPower(player, "insanity");
						if (!allowed) return;

						// Mark the player as being killed by the stalker while the damage is applied.
						STALKER_KILLING_PLAYERS.add(player.method_5667());
						try {
							player.method_5643(player.method_48923().method_48831(), Float.MAX_VALUE);
						} finally {
							STALKER_KILLING_PLAYERS.remove(player.method_5667());
						}
					});
				});

		// /talronia_open_radio command
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			dispatcher.register(class_2170.method_9247("talronia_open_radio")
					.requires(source -> true)
					.executes(context -> {
						LOGGER.info("Command /talronia_open_radio executed on the server!");
						try {
							class_3222 player = context.getSource().method_44023();
							if (player != null) {
								LOGGER.info("Sending open_radio_gui packet to player: {}", player.method_5820());
								class_2540 buf = PacketByteBufs.create();
								ServerPlayNetworking.send(player, OPEN_RADIO_GUI_PACKET, buf);
							} else {
								LOGGER.warn("Command executor is not a player!");
							}
						} catch (Exception e) {
							LOGGER.error("Failed to process talronia_open_radio command", e);
						}
						// Returns 1 even when the source is not a player or sending failed.
						return 1;
					}));

			// /talronia_spawn_stalker command (OP Level 2)
			dispatcher.register(class_2170.method_9247("talronia_spawn_stalker")
					.requires(source -> source.method_9259(2))
					.executes(context -> {
						LOGGER.info("Command /talronia_spawn_stalker executed by OP on the server!");
						try {
							class_3222 player = context.getSource().method_44023();
							if (player != null) {
								class_2540 buf = PacketByteBufs.create();
								ServerPlayNetworking.send(player, FORCE_SPAWN_STALKER_PACKET, buf);
							}
						} catch (Exception e) {
							LOGGER.error("Failed to process talronia_spawn_stalker command", e);
						}
						return 1;
					}));

			// Debug Commands (OP Level 2 Only)
			dispatcher.register(class_2170.method_9247("talronia_debug")
					.requires(source -> source.method_9259(2))
					// Switch Origin
					.then(class_2170.method_9247("state")
							.then(class_2170.method_9244("origin", StringArgumentType.word())
									.suggests((c, builder) -> class_2172.method_9265(
											List.of("talronia_player", "stifled", "vocaloid", "delirious", "kairockian", "cosmentalian", "thresher_shark", "duck_warrior", "false_god"), builder))
									.executes(context -> {
										class_3222 player = context.getSource().method_44023();
										// Non-player sources, such as the console, get 0 and no
										// command runs.
										if (player == null) return 0;
										String origin = StringArgumentType.getString(context, "origin");
										// The origin word is not checked against the suggestion
										// list; any word is accepted.
										String cmd = String.format("origin set %s origins:origin talronia:%s", player.method_5820(), origin);
										player.field_13995.method_3734().method_44252(player.field_13995.method_3739(), cmd);
										context.getSource().method_45068(class_2561.method_43470("§a[Talronia Debug] Set origin to talronia:" + origin));
										return 1;
									})))
					// Set Insanity
					.then(class_2170.method_9247("insanity")
							.then(class_2170.method_9244("value", IntegerArgumentType.integer(0, 100))
									.executes(context -> {
										class_3222 player = context.getSource().method_44023();
										if (player == null) return 0;
										int val = IntegerArgumentType.getInteger(context, "value");
										String cmd = String.format("resource set %s talronia:insanity %d", player.method_5820(), val);
										player.field_13995.method_3734().method_44252(player.field_13995.method_3739(), cmd);
										context.getSource().method_45068(class_2561.method_43470("§a[Talronia Debug] Insanity resource set to " + val));
										return 1;
									})))
					// Set Combo
					.then(class_2170.method_9247("combo")
							.then(class_2170.method_9244("value", IntegerArgumentType.integer(0, 100))
									.executes(context -> {
										class_3222 player = context.getSource().method_44023();
										if (player == null) return 0;
										int val = IntegerArgumentType.getInteger(context, "value");
										String cmd = String.format("resource set %s talronia:musical_resonance_combo %d", player.method_5820(), val);
										player.field_13995.method_3734().method_44252(player.field_13995.method_3739(), cmd);
										context.getSource().method_45068(class_2561.method_43470("§a[Talronia Debug] Combo resource set to " + val));
										return 1;
									})))
					// Prep for Totem Test
					.then(class_2170.method_9247("prep_totem")
							.executes(context -> {
								class_3222 player = context.getSource().method_44023();
								if (player == null) return 0;
								player.method_7344().method_7580(6);
								player.method_7344().method_7581(5.0f);
								player.method_14252(10);
								player.method_6033(1.0f);
								// The message lists food, the method_14252 value and health; the
								// 5.0 saturation set above is not shown.
								context.getSource().method_45068(class_2561.method_43470("§a[Talronia Debug] Prepped for totem test: Food=6, XP=10, HP=1.0"));
								return 1;
							})));
		});

		// Server Disconnect Cache clearing
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			if (handler != null && handler.method_32311() != null) {
				// Must match the key format built in getPowerValue; entries are only ever removed
				// here, on disconnect.
				String uuidPrefix = handler.method_32311().method_5845() + ":";
				POWER_CACHE.keySet().removeIf(key -> key.startsWith(uuidPrefix));
			}
		});
	}

	// Caches for Apoli reflection lookups
	private static boolean loggedError = false;
	private static java.lang.reflect.Field keyField = null;
	private static java.lang.reflect.Method getComponentMethod = null;
	private static java.lang.reflect.Method getPowerTypeMethod = null;
	private static java.lang.reflect.Method hasPowerMethod = null;
	private static java.lang.reflect.Method getPowerMethod = null;
	private static final Map<Class<?>, java.lang.reflect.Method> GET_VALUE_METHODS = new ConcurrentHashMap<>();
	private static Object powerHolderKey = null;
	private static Class<?> powerTypeClass = null;

	// Cache for getPowerValue, valid for a single tick of the player's age
	private static class CachedPower {
		final int value;
		final int age;
		CachedPower(int value, int age) {
			this.value = value;
			this.age = age;
		}
	}
	private static final Map<String, CachedPower> POWER_CACHE = new ConcurrentHashMap<>();

	/**
	 * Retrieves the current value of a power for a given player, with smart caching
	 * to prevent lag from redundant reflection lookups.
	 *
	 * @param player    The target player.
	 * @param powerName The name of the power.
	 * @return The current power value, or 0 if not active.
	 */
	public static int getPowerValue(class_1657 player, String powerName) {
		if (player == null) return 0;

		// Key is the player's method_5845 string, a colon, then the power name, e.g.
		// "<uuid>:insanity"; the disconnect handler removes entries by this same prefix.
		String cacheKey = player.method_5845() + ":" + powerName;
		// An entry is reused only while field_6012 is unchanged, so each player and power is
		// looked up via reflection at most once per tick.
		int currentAge = player.field_6012;

		CachedPower cached = POWER_CACHE.get(cacheKey);
		if (cached != null && cached.age == currentAge) {
			return cached.value;
		}

		int value = getPowerValueUncached(player, powerName);
		POWER_CACHE.put(cacheKey, new CachedPower(value, currentAge));
		return value;
	}

	private static void initReflection() throws Exception {
		// keyField doubles as the "already initialized" marker, so the class and field lookups run
		// only on the first call.
		if (keyField == null) {
			Class<?> powerHolderComponentClass = Class.forName("io.github.apace100.apoli.component.PowerHolderComponent");
			keyField = powerHolderComponentClass.getField("KEY");
			powerHolderKey = keyField.get(null);
			getComponentMethod = powerHolderKey.getClass().getMethod("get", Object.class);

			powerTypeClass = Class.forName("io.github.apace100.apoli.power.PowerType");
			Class<?> powerTypeRegistryClass = Class.forName("io.github.apace100.apoli.power.PowerTypeRegistry");
			getPowerTypeMethod = powerTypeRegistryClass.getMethod("get", class_2960.class);
		}
	}

	/**
	 * Gets the Power instance of a power for a player via reflection.
	 *
	 * @param player    The target player.
	 * @param powerName The name of the power.
	 * @return The Power instance, or null if not active.
	 */
	private static Object getPowerInstance(class_1657 player, String powerName) {
		if (player == null) return null;

		try {
			initReflection();

			Object component = null;
			try {
				component = getComponentMethod.invoke(powerHolderKey, player);
			} catch (java.lang.reflect.InvocationTargetException ite) {
				// A NullPointerException from the component lookup is treated as the player having
				// no power holder.
				if (ite.getCause() instanceof NullPointerException) {
					return null;
				}
				throw ite;
			}
			if (component == null) return null;

			// Power names are always resolved in the "talronia" namespace.
			class_2960 powerId = new class_2960(MOD_ID, powerName);
			Object powerType;
			try {
				powerType = getPowerTypeMethod.invoke(null, powerId);
			} catch (java.lang.reflect.InvocationTargetException e) {
				// An IllegalArgumentException from the registry is treated as the power not being
				// registered.
				if (e.getCause() instanceof IllegalArgumentException) {
					return null;
				}
				throw e;
			}
			if (powerType == null) return null;

			// Both methods are taken from the first component's class and reused for every later
			// player.
			if (hasPowerMethod == null || getPowerMethod == null) {
				hasPowerMethod = component.getClass().getMethod("hasPower", powerTypeClass);
				getPowerMethod = component.getClass().getMethod("getPower", powerTypeClass);
			}

			boolean has = (Boolean) hasPowerMethod.invoke(component, powerType);
			if (!has) return null;

			return getPowerMethod.invoke(component, powerType);
		} catch (Throwable e) {
			// loggedError is shared with getPowerValueUncached, so only the first reflection
			// failure in the process is logged; later ones silently return null.
			if (!loggedError) {
				LOGGER.error("Failed reflection lookup for power: " + powerName, e);
				loggedError = true;
			}
		}
		return null;
	}

	/**
	 * Checks if a player has the specified power.
	 *
	 * @param player    The target player.
	 * @param powerName The name of the power.
	 * @return True if the player has the power, false otherwise.
	 */
	public static boolean hasPower(class_1657 player, String powerName) {
		return getPowerInstance(player, powerName) != null;
	}

	/**
	 * Retrieves the current integer value of a power, using cached reflection lookups.
	 *
	 * @param player    The target player.
	 * @param powerName The name of the power.
	 * @return The power value, or 0 if inactive.
	 */
	private static int getPowerValueUncached(class_1657 player, String powerName) {
		Object power = getPowerInstance(player, powerName);
		if (power == null) return 0;

		Class<?> powerClass = power.getClass();
		// ConcurrentHashMap does not store a null result, so classes without getValue are looked
		// up again on every call.
		java.lang.reflect.Method getValueMethod = GET_VALUE_METHODS.computeIfAbsent(powerClass, clazz -> {
			try {
				return clazz.getMethod("getValue");
			} catch (NoSuchMethodException e) {
				return null;
			}
		});

		if (getValueMethod != null) {
			try {
				// A getValue that returns anything other than an Integer throws here, is caught
				// below, and yields 0.
				return (Integer) getValueMethod.invoke(power);
			} catch (Throwable e) {
				if (!loggedError) {
					LOGGER.error("Failed to get power value via reflection for " + powerName, e);
					loggedError = true;
				}
			}
		}
		return 0;
	}
}
