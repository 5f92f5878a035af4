package dev.privera.client;

import dev.privera.Privera;
import dev.privera.armor.Fabric;
import dev.privera.block.ModBlocks;
import dev.privera.block.ThroneBlock;
import dev.privera.block.TrophyBlock;
import dev.privera.client.screen.AwakeningScreen;
import dev.privera.client.screen.JourneyScreen;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.entity.DomeEntity;
import dev.privera.entity.RuneEntity;
import dev.privera.entity.WardSeal;
import dev.privera.entity.projectile.AegisLance;
import dev.privera.entity.projectile.MagicBolt;
import dev.privera.gametest.AssetTests;
import dev.privera.item.ModDataComponents;
import dev.privera.item.ModItems;
import dev.privera.journey.Journey;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import vazkii.patchouli.api.PatchouliAPI;

/**
 * Galeria em cliente real (servidor integrado): spawna cada bicho, aponta a
 * câmera, espera e tira a foto da tela.
 *
 * Saída: galeria_<bicho>.png no diretório do jogo.
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class ClientGallery {

	public static final String PROPERTY = "privera.clientGallery";
	public static final String ONLY = "privera.clientGallery.only";

	/** Altura do palco. */
	private static final int STAGE_Y = 220;
	/** Ticks de espera após o spawn antes da foto. */
	private static final int SETTLE = 50;

	/**
	 * Static state lives for the whole client session. started is never reset, so the gallery runs
	 * once per launch.
	 */
	private static List<EntityType<?>> queue;
	private static int index = -1;
	private static int wait;
	private static int step;
	private static boolean started;

	private ClientGallery() {
	}

	/** Todos os tipos próprios GeckoLib registrados. */
	private static List<EntityType<?>> subjects() {
		// Recorte opcional da fila, separado por vírgulas.
		String only = System.getProperty("privera.clientGallery.only", "");
		List<EntityType<?>> out = new ArrayList<>();
		for (var e : BuiltInRegistries.ENTITY_TYPE.entrySet()) {
			ResourceLocation id = e.getKey().location();
			if (!id.getNamespace().equals("privera") || !AssetTests.GECKO_ENTITIES.contains(id.getPath()))
				continue;
			// Matches whole paths only, and split does not trim, so "a, b" never matches b. The
			// same -only value picks the closing scene, so a scene name here also narrows the mob
			// queue to paths equal to a listed name.
			if (!only.isEmpty() && !List.of(only.split(",")).contains(id.getPath()))
				continue;
			out.add(e.getValue());
		}
		// Sorted by path so the output order is stable across launches.
		out.sort(Comparator.comparing(t -> BuiltInRegistries.ENTITY_TYPE.getKey(t).getPath()));
		return out;
	}

	@SubscribeEvent
	public static void onTick(ClientTickEvent.Post event) {
		// Boolean.getBoolean reads the system property; only "true" (any case) turns the gallery
		// on.
		if (!Boolean.getBoolean(PROPERTY))
			return;
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.level == null || mc.getSingleplayerServer() == null) {
			// Fora do mundo: pula a tela de aviso de backup, como o ClientSelfTest.
			ClientSelfTest.skipBackupScreen(mc);
			return;
		}
		var server = mc.getSingleplayerServer();
		// The integrated server's copy of the local player. It is null until the server side has
		// it, so the tick just retries.
		ServerPlayer sp = server.getPlayerList().getPlayer(mc.player.getUUID());
		if (sp == null)
			return;

		if (!started) {
			started = true;
			queue = subjects();
			mc.options.hideGui = true; // foto limpa, sem hotbar/coração
			// World edits run on the server thread; this tick runs on the client thread.
			server.execute(() -> stage(sp));
			wait = 60;
			return;
		}

		// Fecha telas abertas (ex.: pausa), exceto as que as cenas fotografam.
		if (mc.screen != null && bookTick < 0 && !(mc.screen instanceof JourneyScreen) && !(mc.screen instanceof AwakeningScreen))
			mc.setScreen(null);

		// Pre-decrement: wait = N runs the next step on the Nth tick after it is set. When the
		// queue ends, step 0 leaves index at queue.size(), so every later tick stops at the check
		// below and the closing scene starts only once.
		if (--wait > 0)
			return;
		if (index >= queue.size())
			return; // já terminou tudo

		if (step == 0) {
			index++;
			// && binds tighter than ||. Effects run when noFx is off and -only is empty. They also
			// run whenever -only contains "efeitos", even with noFx set. Only one closing scene
			// ever runs.
			if (index >= queue.size()) {
				// Fila de bichos acabou. Os efeitos rodam por padrão (sem -only e
				// sem noFx) ou quando o -only pede "efeitos"; senão, a cena que o
				// -only escolher.
				if (!Boolean.getBoolean(PROPERTY + ".only.noFx")
						&& System.getProperty(PROPERTY + ".only", "").isEmpty()
						|| System.getProperty(PROPERTY + ".only", "").contains("efeitos"))
					fxScene(mc, sp);
				else if (System.getProperty(PROPERTY + ".only", "").contains("jornada"))
					journeyScene(mc, sp);
				else if (System.getProperty(PROPERTY + ".only", "").contains("livro"))
					bookScene(mc);
				else if (System.getProperty(PROPERTY + ".only", "").contains("despertar"))
					awakeningScene(mc, sp);
				else if (System.getProperty(PROPERTY + ".only", "").contains("caminho"))
					RoadScene.start(mc, sp);
				else if (System.getProperty(PROPERTY + ".only", "").contains("altar"))
					AltarScene.start(mc, sp);
				else if (System.getProperty(PROPERTY + ".only", "").contains("blocos"))
					BlocksScene.start(mc, sp);
				else
					Privera.LOGGER.info("Galeria: fim ({} mobs)", queue.size());
				return;
			}
			EntityType<?> type = queue.get(index);
			server.execute(() -> spawn(sp, type));
			step = 1;
			wait = SETTLE;
		} else if (step == 1) {
			shot(mc, name(queue.get(index))); // dia
			// The daylight cycle is off (see stage), so 18000 holds until set back. The night shot
			// comes 30 ticks later.
			server.execute(() -> server.overworld().setDayTime(18000));
			step = 2;
			wait = 30;
		} else if (step == 2) {
			shot(mc, name(queue.get(index)) + "_noite");
			server.execute(() -> server.overworld().setDayTime(6000));
			step = 0;
			// Back to 6000 before the next subject spawns, so every day shot has the same time.
			wait = 12;
		}
	}

	/** Tick da cena da jornada; -1 = parada. */
	private static int journeyTick = -1;

	/** A tela da jornada, com a bruxa em maestria 25 e rank Praticante. */
	private static void journeyScene(Minecraft mc, ServerPlayer sp) {
		journeyTick = 0;
		mc.getSingleplayerServer().execute(() -> {
			WitchData d = Witch.get(sp);
			d.setMasteryLevel(25);
			d.setRank(Rank.PRATICANTE);
			Journey.mark(sp, "ritual:oficio");
			Journey.sync(sp, true);
		});
		// The listener stays registered; journeyTick = -1 makes every later call return at once.
		NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post ev) -> {
			if (journeyTick < 0)
				return;
			journeyTick++;
			if (journeyTick == 30) {
				// The gallery hid the GUI at start; the HUD must show for this shot.
				mc.options.hideGui = false; // HUD da jornada visível
				mc.gui.getChat().clearMessages(false);
				mc.setScreen(new JourneyScreen());
			}
			if (journeyTick == 60)
				Screenshot.grab(mc.gameDirectory, "galeria_jornada.png", mc.getMainRenderTarget(), m -> {
				});
			if (journeyTick == 70 && mc.screen instanceof JourneyScreen js)
				js.previewHover("foco");
			if (journeyTick == 90)
				Screenshot.grab(mc.gameDirectory, "galeria_jornada_dica.png", mc.getMainRenderTarget(), m -> {
				});
			if (journeyTick == 95) {
				Privera.LOGGER.info("Galeria: fim (jornada)");
				journeyTick = -1;
			}
		});
	}

	/** Tick da cena do livro: capa, placa, verbete de texto, Darkhold e tela da jornada. */
	private static int bookTick = -1;
	private static String pendingShot;

	/** Grava a foto no frame em que a tela terminou de desenhar. */
	@SubscribeEvent
	public static void onScreenDrawn(ScreenEvent.Render.Post event) {
		// One-shot: bookScene sets it, the next screen render grabs the finished frame, then it is
		// cleared.
		if (pendingShot == null)
			return;
		Minecraft mc = Minecraft.getInstance();
		Screenshot.grab(mc.gameDirectory, pendingShot, mc.getMainRenderTarget(), m -> {
		});
		pendingShot = null;
	}

	private static void bookScene(Minecraft mc) {
		bookTick = 0;
		NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post ev) -> {
			if (bookTick < 0)
				return;
			bookTick++;
			var api = PatchouliAPI.get();
			var diary = Privera.id("diario_da_bruxa");
			// Each page gets 30 ticks to draw before its shot is requested, then 5 more before the
			// next page opens.
			switch (bookTick) {
				case 10 -> {
					mc.options.hideGui = false;
					mc.gui.getChat().clearMessages(false);
				}
				case 20 -> api.openBookGUI(diary); // capa
				case 50 -> pendingShot = "galeria_livro_capa.png";
				case 55 -> api.openBookEntry(diary,
						Privera.id("verde/visao_geral_green"), 0); // placa
				case 85 -> pendingShot = "galeria_livro_placa.png";
				case 90 -> api.openBookEntry(diary,
						Privera.id("fundamentos/controles"), 0); // um verbete de texto
				case 120 -> pendingShot = "galeria_livro_texto.png";
				case 125 -> api.openBookGUI(Privera.id("darkhold")); // o Darkhold
				case 155 -> pendingShot = "galeria_livro_darkhold.png";
				case 160 -> mc.setScreen(new JourneyScreen()); // a tela da jornada
				case 190 -> pendingShot = "galeria_tela_jornada.png";
				case 195 -> {
					Privera.LOGGER.info("Galeria: fim (livro)");
					bookTick = -1;
				}
				default -> {
				}
			}
		});
	}

	/** Tick da cena do despertar: telas em 320 e 426 e o renascimento. */
	private static int awakeningTick = -1;

	private static void awakeningScene(Minecraft mc, ServerPlayer sp) {
		awakeningTick = 0;
		NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post ev) -> {
			if (awakeningTick < 0)
				return;
			awakeningTick++;
			if (awakeningTick == 20) {
				mc.options.hideGui = false;
				mc.gui.getChat().clearMessages(false);
				mc.setScreen(new AwakeningScreen(false)); // 320
			}
			if (awakeningTick == 40)
				shot(mc, "despertar_320");
			if (awakeningTick == 45) // → espírito
				mc.screen.keyPressed(53, 0, 0);
			if (awakeningTick == 60)
				shot(mc, "despertar_320_espirito");
			// Escala 3 para as fotos em 426.
			if (awakeningTick == 65) {
				// Setting the option alone does not relayout; resizeDisplay applies the new scale.
				mc.options.guiScale().set(3);
				mc.resizeDisplay();
			}
			if (awakeningTick == 70) // → proteção
				mc.screen.keyPressed(51, 0, 0);
			if (awakeningTick == 90)
				shot(mc, "despertar_426_protecao");
			if (awakeningTick == 95) // → verde
				mc.screen.keyPressed(52, 0, 0);
			if (awakeningTick == 110)
				shot(mc, "despertar_426_verde");
			// Runs on the server thread. The post-awakening screen opens 4 ticks later, after the
			// flags are set.
			if (awakeningTick == 111) { // bruxa despertada para a 426
				mc.getSingleplayerServer().execute(() -> {
					var d = Witch.get(sp);
					d.setAwakened(true);
					d.setSpecialty(Specialty.PROTECTION);
					Witch.sync(sp);
				});
			}
			if (awakeningTick == 115) // a 426 pós-despertar
				mc.setScreen(new AwakeningScreen(true));
			if (awakeningTick == 135)
				shot(mc, "renascimento_426");
			if (awakeningTick == 140) { // fecha a tela e volta à escala automática
				mc.setScreen(null);
				mc.options.guiScale().set(0);
				mc.resizeDisplay();
				Privera.LOGGER.info("Galeria: fim (despertar)");
				awakeningTick = -1;
			}
		});
	}

	/** Tick das cenas de efeitos, troféus, trajes e proteção; -1 = parada. */
	private static int fxTick = -1;

	/** A cena dos efeitos: limpa o palco e põe cúpula e runa à frente da câmera. */
	private static void fxScene(Minecraft mc, ServerPlayer sp) {
		var server = mc.getSingleplayerServer();
		fxTick = 0;
		server.execute(() -> {
			ServerLevel level = sp.serverLevel();
			BlockPos c = BlockPos.containing(sp.getX(), STAGE_Y, sp.getZ());
			// Discards every non-player entity within 40 blocks of the stage centre, including the
			// last queued mob.
			for (var e : level.getEntities((Entity) null, new AABB(c).inflate(40),
					e -> !(e instanceof Player)))
				e.discard();
			sp.teleportTo(level, c.getX() + .5, STAGE_Y + 2.2, c.getZ() + .5, 0, 18);
			// Anonymous subclass: the instance initializer sets the position before
			// addFreshEntity.
			level.addFreshEntity(new DomeEntity(level, sp, 2.5f, 1000f, 100000) {{
				setPos(c.getX() + .5, STAGE_Y, c.getZ() + 9.5);
			}});
			level.addFreshEntity(new RuneEntity(level, sp, c.getX() - 3.5, STAGE_Y + .01,
					c.getZ() + 6.5).withFuse(100000));
		});
		NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post ev) -> fxTickEvent(mc, sp));
	}

	/** Avança as cenas de efeitos, troféus, trajes e proteção a cada tick. */
	private static void fxTickEvent(Minecraft mc, ServerPlayer sp) {
		if (fxTick < 0)
			return;
		var server = mc.getSingleplayerServer();
		if (server == null)
			return;
		fxTick++;
		int tick = fxTick;
			// Particles are resent every 6 ticks, from tick 6 to 198.
			if (fxTick % 6 == 0 && fxTick < 200)
				server.execute(() -> {
					ServerLevel level = sp.serverLevel();
					BlockPos c = BlockPos.containing(sp.getX(), STAGE_Y, sp.getZ());
					// Indexed by particle position, so ModParticles.ALL may hold at most seven
					// entries.
					int[] colors = {0xE0A030, 0xC0307A, 0xF26A1E, 0x4CAF50,
							0x8A3FC0, 0xF2F0E4, 0x6EC84A};
					// Uma amostra de cada partícula mágica em fila; o anel fica
					// rente ao chão.
					var types = ModParticles.ALL;
					for (int i = 0; i < colors.length; i++) {
						// (i - 3) * 1.3 centres seven samples on the camera: i = 0 at -3.9, i = 6
						// at +3.9.
						double x = c.getX() + 0.5 + (i - 3) * 1.3;
						double z = c.getZ() + 4.5;
						MagicParticleOptions opt =
								MagicParticleOptions.of(types.get(i), colors[i], 1.4f);
						boolean ring = types.get(i) == ModParticles.ANEL;
						level.sendParticles(opt, x, STAGE_Y + (ring ? 0.05 : 1.2), z,
								ring ? 1 : 4, ring ? 0 : 0.25, ring ? 0 : 0.25,
								ring ? 0 : 0.25, 0);
					}
					// A cada 30 ticks, dois bolts atravessando a cena.
					if (tick % 30 == 0)
						for (int k = 0; k < 2; k++) {
							// Bolts start 5.5 blocks to the right and move toward -x at 0.09 per
							// tick.
							MagicBolt bolt = new MagicBolt(level, sp, 0f,
									k == 0 ? 0x8A3FC0 : 0xE0A030, k == 0, 0, 0, 40, 0);
							bolt.setPos(c.getX() + 5.5, STAGE_Y + 1.6 + k * 1.1,
									c.getZ() + 5.5 + k);
							bolt.setDeltaMovement(-0.09, 0, 0);
							level.addFreshEntity(bolt);
						}
				});
			if (fxTick == 120)
				shot(mc, "efeitos");
			if (fxTick == 125)
				server.execute(() -> server.overworld().setDayTime(18000));
			if (fxTick == 160)
				shot(mc, "efeitos_noite");
			// Cena 2: troféus em fila, cada um com seu item, e o Trono de Chthon.
			if (fxTick == 170)
				server.execute(() -> {
					ServerLevel level = sp.serverLevel();
					BlockPos c = BlockPos.containing(sp.getX(), STAGE_Y, sp.getZ());
					for (var e : level.getEntities((Entity) null, new AABB(c).inflate(40),
							e -> !(e instanceof Player)))
						e.discard();
					level.setDayTime(6000);
					var trophies = ModBlocks.TROPHIES;
					for (int i = 0; i < trophies.size(); i++) {
						// Two-block spacing from -5, 4 blocks ahead: the sixth trophy sits at +5.
						BlockPos at = c.offset(-5 + i * 2, 0, 4);
						// UPDATE_ALL sends the change to clients and updates neighbours. The stage
						// uses UPDATE_CLIENTS, which skips neighbour updates.
						level.setBlock(at, trophies.get(i).get().defaultBlockState()
								.setValue(TrophyBlock.FACING, Direction.NORTH),
								Block.UPDATE_ALL);
						// 1.6 blocks toward the camera (-z) from its trophy. It is never picked up
						// and never despawns.
						ItemEntity item = new ItemEntity(level, at.getX() + .5, STAGE_Y,
								at.getZ() - 1.6, new ItemStack(trophies.get(i).get()), 0, 0, 0);
						item.setNeverPickUp();
						item.setUnlimitedLifetime();
						level.addFreshEntity(item);
					}
					level.setBlock(c.offset(0, 0, 7),
							ModBlocks.TRONO_DE_CHTHON.get().defaultBlockState()
									.setValue(ThroneBlock.FACING, Direction.NORTH),
							Block.UPDATE_ALL);
					sp.teleportTo(level, c.getX() + .5, STAGE_Y + .9, c.getZ() + .5, 0, 16);
				});
			if (fxTick == 230)
				shot(mc, "trofeus");
			if (fxTick == 235)
				server.execute(() -> server.overworld().setDayTime(18000));
			if (fxTick == 270)
				shot(mc, "trofeus_noite");
			// Cena 3: trajes em armor stands num fundo limpo.
			if (fxTick == 280)
				server.execute(() -> {
					ServerLevel level = sp.serverLevel();
					BlockPos c = BlockPos.containing(sp.getX(), STAGE_Y, sp.getZ());
					for (var e : level.getEntities((Entity) null, new AABB(c).inflate(40),
							e -> !(e instanceof Player)))
						e.discard();
					// Limpa a faixa à frente da câmera.
					for (int dx = -8; dx <= 8; dx++)
						for (int dz = 2; dz <= 6; dz++)
							level.setBlock(c.offset(dx, 0, dz), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
					level.setDayTime(6000);
					Fabric[] fabrics = Fabric.values();
					// Um traje sem bordado e um bordado por especialidade.
					Specialty[] embs = {
							null, Specialty.DIVINATION,
							Specialty.POTIONS,
							Specialty.PROTECTION,
							Specialty.GREEN,
							Specialty.SPIRIT };
					var types = new ArmorItem.Type[] {
							ArmorItem.Type.HELMET, ArmorItem.Type.CHESTPLATE,
							ArmorItem.Type.LEGGINGS, ArmorItem.Type.BOOTS };
					for (int i = 0; i < embs.length; i++) {
						// Six stands from -4.5 to +4.5 in 1.8 steps.
						ArmorStand stand = new ArmorStand(level, c.getX() - 4.5 + i * 1.8,
								STAGE_Y, c.getZ() + 4.5);
						stand.setYRot(180f + (i % 2 == 0 ? -20 : 20)); // ângulo alternado
						stand.setYBodyRot(stand.getYRot());
						for (var t : types) {
							// i % fabrics.length repeats fabrics when there are fewer than six.
							ItemStack s = new ItemStack(ModItems.armor(fabrics[i % fabrics.length], t));
							if (embs[i] != null)
								s.set(ModDataComponents.EMBROIDERY.get(), embs[i]);
							stand.setItemSlot(t.getSlot(), s);
						}
						level.addFreshEntity(stand);
					}
					sp.teleportTo(level, c.getX() + .5, STAGE_Y + 1.2, c.getZ() + .5, 0, 8);
				});
			if (fxTick == 330)
				shot(mc, "trajes");
			// Cena 4: proteção — selo, cúpula e lanças cruzando.
			if (fxTick == 340)
				server.execute(() -> {
					ServerLevel level = sp.serverLevel();
					BlockPos c = BlockPos.containing(sp.getX(), STAGE_Y, sp.getZ());
					for (var e : level.getEntities((Entity) null, new AABB(c).inflate(40),
							e -> !(e instanceof Player)))
						e.discard();
					level.addFreshEntity(new WardSeal(level, sp, c.getX() + .5,
							STAGE_Y + 0.02, c.getZ() + 7.5, 4f, 0f, 100000)); // o selo, à frente
					DomeEntity dome = new DomeEntity(level, sp, 2.5f, 1000f, 100000);
					dome.setPos(c.getX() + 5.5, STAGE_Y, c.getZ() + 9.5); // dome ao lado
					level.addFreshEntity(dome);
					sp.teleportTo(level, c.getX() + .5, STAGE_Y + 2.5, c.getZ() + .5, 0, 22);
				});
			// Lances at ticks 348, 360, ..., 408, one every 12, so some are in flight at the 400
			// shot.
			if (fxTick > 340 && fxTick < 420 && fxTick % 12 == 0)
				server.execute(() -> {
					ServerLevel level = sp.serverLevel();
					BlockPos c = BlockPos.containing(sp.getX(), STAGE_Y, sp.getZ());
					// A lança cruzando a cena.
					AegisLance lance = new AegisLance(level, sp, 0f, 0, 30);
					lance.setPos(c.getX() + 7.5, STAGE_Y + 1.8, c.getZ() + 5.5);
					lance.shootAlong(new Vec3(-1, 0.02, 0.10));
					level.addFreshEntity(lance);
				});
			if (fxTick == 400)
				shot(mc, "protecao");
			if (fxTick == 405)
				server.execute(() -> server.overworld().setDayTime(18000));
			if (fxTick == 436)
				shot(mc, "protecao_noite");
			if (fxTick == 445) {
				fxTick = -1;
				Privera.LOGGER.info("Galeria: fim ({} mobs + efeitos + troféus + trajes + proteção)",
						queue.size());
			}
	}

	private static String name(EntityType<?> t) {
		return BuiltInRegistries.ENTITY_TYPE.getKey(t).getPath();
	}

	/**
	 * Writes galeria_<name>.png in the game directory; the result callback is ignored.
	 */
	private static void shot(Minecraft mc, String name) {
		Screenshot.grab(mc.gameDirectory, "galeria_" + name + ".png", mc.getMainRenderTarget(), m -> {
		});
		Privera.LOGGER.info("Galeria: foto {}", name);
	}

	/** Prepara o palco: chão de musgo, ar acima, dia fixo, sem chuva nem mobs, jogador espectador. */
	private static void stage(ServerPlayer sp) {
		ServerLevel level = sp.serverLevel();
		BlockPos c = BlockPos.containing(sp.getX(), STAGE_Y, sp.getZ());
		// Chão largo e ar acima.
		for (int dx = -20; dx <= 20; dx++)
			for (int dz = -20; dz <= 40; dz++) {
				// Java % keeps the sign, so the mossy stripes fall where dx + dz is any multiple
				// of 7, negatives included.
				level.setBlock(c.offset(dx, -1, dz),
						(dx + dz) % 7 == 0 ? Blocks.MOSSY_COBBLESTONE.defaultBlockState()
								: Blocks.MOSS_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
				for (int dy = 0; dy < 24; dy++)
					level.setBlock(c.offset(dx, dy, dz), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
			}
		level.setDayTime(6000);
		// Clear weather for 20000 ticks, with no rain or thunder.
		level.setWeatherParameters(20000, 0, false, false);
		// With daylight off, each setDayTime value holds for the shots.
		level.getGameRules().getRule(GameRules.RULE_DAYLIGHT).set(false, level.getServer());
		level.getGameRules().getRule(GameRules.RULE_DOMOBSPAWNING).set(false,
				level.getServer());
		// Spectator: the camera body neither collides nor shows in frame.
		sp.setGameMode(GameType.SPECTATOR);
		WitchData data = Witch.get(sp);
		data.setAwakened(true);
		Witch.sync(sp);
	}

	/** Limpa, spawna o bicho à frente e aponta a câmera pra ele. */
	private static void spawn(ServerPlayer sp, EntityType<?> type) {
		ServerLevel level = sp.serverLevel();
		BlockPos c = BlockPos.containing(sp.getX(), STAGE_Y, sp.getZ());
		for (Entity e : level.getEntities((Entity) null, new AABB(c).inflate(40), e -> !(e instanceof Player)))
			e.discard();

		Entity e = type.create(level);
		// On null nothing spawns, but the later steps still photograph the empty stage.
		if (e == null)
			return;
		// A distância cresce com o tamanho do bicho, à frente (+z) da câmera.
		float h = Math.max(type.getHeight(), type.getWidth());
		// Example: h = 2 puts the subject 2.8 blocks ahead (+z) of the camera column. h = 0.5
		// gives 1.375.
		double dist = 0.9 + h * 0.95;
		double ex = c.getX() + 0.5;
		double ez = c.getZ() + 0.5 + dist;
		// Yaw 180 faces the camera. 145 turns the subject 35° away; 110 turns wide bodies 70°
		// away, nearer a side view.
		float yaw = type.getWidth() > type.getHeight() ? 110f : 145f;
		e.moveTo(ex, STAGE_Y, ez, yaw, 0f);
		e.setYHeadRot(yaw);
		e.setYBodyRot(yaw);
		e.setSilent(true);
		e.setInvulnerable(true);
		// NoAi keeps the pose; persistence stops a despawn during the wait.
		if (e instanceof Mob m) {
			m.setNoAi(true); // imóvel para a foto
			m.setPersistenceRequired();
		}
		level.addFreshEntity(e);

		// Câmera um pouco acima do olho do bicho, inclinada para ele.
		double eyeY = STAGE_Y + type.getHeight() * 0.55;
		double camY = eyeY + h * 0.25;
		// Positive pitch looks down. For h = 2 on a subject 2 tall: camY - eyeY = 0.5, dist = 2.8,
		// pitch ≈ 10.1°.
		double pitch = Math.toDegrees(Math.atan2(camY - eyeY, dist));
		// Subtracting the eye height puts the camera eye, not the feet, at camY. Yaw 0 looks
		// toward +z, where the subject stands.
		sp.teleportTo(level, c.getX() + 0.5, camY - sp.getEyeHeight(), c.getZ() + 0.5, 0f, (float) pitch);
	}
}
