package dev.privera.client;

import dev.privera.Privera;
import dev.privera.network.HandGlowPayload;
import dev.privera.site.ResidentWitch;
import dev.privera.site.Site;
import dev.privera.site.SitePiece;
import dev.privera.site.build.SiteBuilder;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Autoteste visual dos lugares: constrói cada um (num servidor da mesma JVM), fotografa
 * a vista de cima e, nos que têm moradora, o retrato dela; e confere se cada lugar tem
 * a moradora certa. Roda com o lote ({@code lugares}).
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class SitesSelfTest {

	/** Ticks dedicados a cada lugar. */
	private static final int PER_SITE = 90;

	/** As falhas encontradas. */
	private static final List<String> FAILURES = new ArrayList<>();

	/**
	 * -1 until the start conditions hold; then the tick counter, passed to step and increased
	 * after each call.
	 */
	private static int t = -1;
	/**
	 * Consecutive ticks with no screen open and the player alive; any screen or death resets it to
	 * 0.
	 */
	private static int after;
	private static boolean done;

	/**
	 * Client options changed by the test, saved at tick 0 and put back in finish.
	 */
	private static CameraType camera;
	private static boolean hideGui;
	private static int fov;

	/** O modo de jogo de antes do autoteste, restaurado no fim. */
	private static volatile GameType mode;

	/** A posição de partida, para onde se volta no fim. */
	private static volatile BlockPos home;

	/** A visão que retrata o lugar: {@code {x, y, z, yaw, pitch}}. */
	private static volatile double[] overview;

	/** O retrato da moradora, quando o lugar tem uma: {@code {x, y, z, yaw, pitch}}. */
	private static volatile double[] portrait;

	/** A id da moradora do lugar atual, no servidor e no cliente (mesmo id, mesmo level). */
	private static volatile int resident = -1;

	/** As moradoras erguidas — despachadas no fim. */
	private static final List<Integer> spawned = new ArrayList<>();

	private SitesSelfTest() {}

	/** Se o autoteste dos lugares já terminou. */
	public static boolean isDone() {
		return done;
	}

	/** O jogador do lado do servidor local. */
	private static ServerPlayer server(Minecraft mc) {
		var server = mc.getSingleplayerServer();
		return server != null && mc.player != null ? server.getPlayerList().getPlayer(mc.player.getUUID()) : null;
	}

	/** Corre um passo do lado do servidor no fio dele. */
	private static void onServer(Minecraft mc, Consumer<ServerPlayer> action) {
		var sp = server(mc);
		if (sp != null) {
			// The server player is looked up now, on the client thread; the action runs later as a
			// server task, so what it writes is read some ticks after.
			mc.getSingleplayerServer().execute(() -> action.accept(sp));
		} else {
			FAILURES.add("sem servidor local");
		}
	}

	/** Tira a foto (no fio do cliente, como a do resto do lote). */
	private static void shot(Minecraft mc, String name) {
		Screenshot.grab(mc.gameDirectory, "privera_lugar_" + name + ".png", mc.getMainRenderTarget(), msg -> {
		});
	}

	@SubscribeEvent
	public static void onTick(ClientTickEvent.Post event) {
		if (done || !ClientSelfTest.runs("lugares")) return;
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.level == null) return;
		if (t < 0) {
			// Só depois do autoteste das provações, com a jogadora viva e sem tela aberta.
			if (!TrialsSelfTest.isDone()) return;
			if (mc.player.isDeadOrDying() && mc.screen instanceof DeathScreen) mc.player.respawn();
			if (mc.screen != null || mc.player.isDeadOrDying()) {
				after = 0;
				return;
			}
			if (++after < 40) return;
			t = 0;
		}
		try {
			step(mc, t++);
		} catch (RuntimeException e) {
			Privera.LOGGER.error("Autoteste do cliente (lugares): exceção no passo {}", t - 1, e);
			FAILURES.add("exceção no passo " + (t - 1) + ": " + e);
			// An exception ends the whole test at once; finish still restores options and the
			// player.
			finish(mc);
		}
	}

	private static void step(Minecraft mc, int tick) {
		if (tick == 0) {
			camera = mc.options.getCameraType();
			hideGui = mc.options.hideGui;
			mc.options.setCameraType(CameraType.FIRST_PERSON);
			mc.options.hideGui = true;
			onServer(mc, sp -> {
				home = sp.blockPosition();
				mode = sp.gameMode.getGameModeForPlayer();
				sp.setGameMode(GameType.SPECTATOR);
				sp.serverLevel().setDayTime(6_000L);
			});
			return;
		}

		// With PER_SITE 90, tick 10 gives site 0 local 0 and tick 145 gives site 1 local 45. For
		// ticks 1 to 9 local is negative but unused, since the next line returns; those ticks let
		// the tick-0 server task record home.
		int index = (tick - 10) / PER_SITE;
		int local = (tick - 10) % PER_SITE;
		if (tick < 10) return;

		// With n sites the eyes stage starts at tick 10 + 90n and counts its own local from 0.
		if (index >= Site.values().length) {
			// Depois dos lugares, a foto dos olhos.
			eyes(mc, tick - 10 - Site.values().length * PER_SITE);
			return;
		}
		Site site = Site.values()[index];
		// Per site: 0 move above, 15 build, 20 go to the view, 45 photo, 50 portrait, 80 portrait
		// photo and check. The gaps let chunks and entities load and reach the client.
		switch (local) {
			case 0 -> onServer(mc, sp -> {
				// Leva a câmera alto sobre o lugar, para o terreno carregar antes de construir.
				BlockPos at = origin(index);
				sp.teleportTo(sp.serverLevel(), at.getX() + 0.5, 200.0, at.getZ() + 0.5, sp.getYRot(), 0.0F);
			});
			case 15 -> onServer(mc, sp -> build(sp, site, index));
			case 20 -> goOverview(mc);
			case 45 -> shot(mc, site.id());
			case 50 -> onServer(mc, sp -> portrait(sp));
			case 80 -> {
				// portrait is set only when the resident was found as a ResidentWitch at step 50.
				if (portrait != null) shot(mc, site.id() + "_moradora");
				check(mc, site);
			}
			default -> {
			}
		}
	}

	/** Leva o fotógrafo à vista do lugar. */
	private static void goOverview(Minecraft mc) {
		onServer(mc, sp -> {
			double[] at = overview;
			if (at != null) sp.teleportTo(sp.serverLevel(), at[0], at[1], at[2], (float) at[3], (float) at[4]);
		});
	}

	/** Se do olho se vê o alvo: olho no ar e nenhum bloco no caminho. */
	private static boolean clear(ServerLevel level, ServerPlayer sp, Vec3 eye, Vec3 target) {
		// An eye inside a non-air block counts as blocked without casting a ray.
		if (!level.getBlockState(BlockPos.containing(eye)).isAir()) return false;
		return level.clip(new ClipContext(eye, target, ClipContext.Block.VISUAL,
				ClipContext.Fluid.NONE, sp)).getType() == HitResult.Type.MISS;
	}

	/** Traduz "de onde se olha e para onde" no seu {@code teleportTo} (o corpo, não o olho). */
	private static double[] look(Vec3 eye, Vec3 target) {
		Vec3 d = target.subtract(eye);
		double horizontal = Math.sqrt(d.x * d.x + d.z * d.z);
		// Yaw 0 faces +Z, so atan2 is shifted by 90 degrees: looking along +Z gives atan2(1, 0) =
		// 90, yaw 0. Pitch is negative when looking up.
		float yaw = (float) (Mth.atan2(d.z, d.x) * Mth.RAD_TO_DEG) - 90.0F;
		float pitch = (float) -(Mth.atan2(d.y, horizontal) * Mth.RAD_TO_DEG);
		// teleportTo places the feet; 1.62 is the standing eye height, so an eye at y 100 puts the
		// feet at 98.38.
		return new double[] {eye.x, eye.y - 1.62, eye.z, yaw, pitch};
	}

	private static void eyes(Minecraft mc, int local) {
		switch (local) {
			case 0 -> {
				mc.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
				fov = mc.options.fov().get();
				mc.options.fov().set(30);
				// De volta ao modo de jogo e à posição de partida, à meia-noite, para o brilho dos olhos.
				onServer(mc, sp -> {
					sp.setGameMode(mode == null ? GameType.SURVIVAL : mode);
					sp.serverLevel().setDayTime(18_000L);
					if (home != null) {
						sp.teleportTo(sp.serverLevel(), home.getX() + 0.5, home.getY(),
								home.getZ() + 0.5, sp.getYRot(), 0.0F);
					}
				});
			}
			case 50 -> shot(mc, "olhos");
			case 55 -> finish(mc);
			default -> {
			}
		}
		// From 6 to 50 the head is levelled and the glow resent every tick, so it is still on for
		// the photo at 50.
		if (local > 5 && local <= 50) {
			mc.player.setXRot(0.0F);
			HandGlow.accept(HandGlowPayload.of(mc.player.getId(),
					4, Specialty.SPIRIT.color()));
		}
	}

	/** O canto do lugar: longe da base, um ao lado do outro. */
	private static BlockPos origin(int index) {
		// Sites lie 700 blocks off home in X and Z, 64 apart along X: index 2 starts at home.x +
		// 828. Y 170 is only a placeholder. home must already be set.
		return new BlockPos(home.getX() + 700 + index * 64, 170, home.getZ() + 700);
	}

	// ---------- Construção in loco ----------

	/** Ergue o lugar na altura média do terreno e escolhe a vista que o retrata. */
	private static void build(ServerPlayer sp, Site site, int index) {
		ServerLevel level = sp.serverLevel();
		BlockPos corner = origin(index);
		int sum = 0;
		int[][] probes = {{0, 0}, {site.width() - 1, 0}, {0, site.depth() - 1},
				{site.width() - 1, site.depth() - 1}, {site.width() / 2, site.depth() / 2}};
		for (int[] q : probes) {
			sum += level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					corner.getX() + q[0], corner.getZ() + q[1]);
		}
		// Mean of five heightmap samples, rounded: 64, 66, 70, 68, 67 give 335 / 5 = 67.
		BlockPos origin = corner.atY(Math.round((float) sum / probes.length));

		SitePiece piece = new SitePiece(site, Rotation.NONE, origin);
		BoundingBox b = piece.getBoundingBox();
		// A caixa de erguer desce abaixo da peça, para caber o que fica sob o chão.
		BoundingBox all = new BoundingBox(b.minX(), b.minY() - 24 - 2, b.minZ(), b.maxX(), b.maxY(), b.maxZ());
		// Fixed seed, so every run builds the same site.
		SiteBuilder builder = piece.builder(level, all, RandomSource.create(7L));
		piece.build(builder);

		// O olho recua e sobe conforme o tamanho do lugar.
		Vec3 cCenter = new Vec3((b.minX() + b.maxX()) / 2.0 + 0.5, origin.getY() + 2,
				(b.minZ() + b.maxZ()) / 2.0 + 0.5);
		// A builder 20 wide and 30 deep gives reach 30 * 0.75 + 5 = 27.5.
		double reach = Math.max(builder.width(), builder.depth()) * 0.75 + 5.0;
		double up = Math.max(6.0, site.height() * 0.6);
		Vec3 target = cCenter.add(0.0, site.height() * 0.25, 0.0);
		Vec3 eye = cCenter.add(-reach, up, reach);
		// Procura um canto com vista livre; se nenhum a tem, sobe a câmera e tenta de novo.
		double lift = 0.0;
		// Lift takes 0, 4, 8, 12: at most 16 tries. If none is clear, the (-reach, +reach) corner
		// at lift 0 stays.
		loop:
		while (lift <= 12.0) {
			for (int[] d : new int[][] {{-1, 1}, {1, 1}, {1, -1}, {-1, -1}}) {
				Vec3 at = cCenter.add(d[0] * reach, up + lift, d[1] * reach);
				if (clear(level, sp, at, target)) {
					eye = at;
					break loop;
				}
			}
			lift += 4.0;
		}
		overview = look(eye, target);
		// Reset per site so a site without a resident keeps nothing from the previous one.
		portrait = null;
		resident = -1;
		// A primeira moradora é a retratada e conferida.
		if (!builder.residents().isEmpty()) {
			Entity res = builder.residents().get(0);
			resident = res.getId();
			// Only the first resident of each site is recorded for discarding in finish.
			spawned.add(resident);
		}
	}

	/** O retrato da moradora: um ponto de vista livre à volta dela, olhando-lhe o rosto. */
	private static void portrait(ServerPlayer sp) {
		// If the entity is gone or of another type, portrait stays null and no portrait photo is
		// taken.
		if (!(sp.serverLevel().getEntity(resident) instanceof ResidentWitch w)) return;
		ServerLevel level = sp.serverLevel();
		Vec3 face = w.position().add(0.0, 1.5, 0.0);
		Vec3 eye = null;
		// Tenta distâncias e ângulos a partir da frente dela até achar uma vista livre.
		for (double dist : new double[] {2.6, 3.4, 1.8}) {
			// Distances 2.6, 3.4, 1.8; for each, angles from her front widening to 180 behind her:
			// up to 36 tries.
			for (float turn : new float[] {0, 20, -20, 40, -40, 60, -60, 90, -90, 135, -135, 180}) {
				Vec3 at = face.add(Vec3.directionFromRotation(0.0F, w.yBodyRot + turn).scale(dist))
						.add(0.0, 0.10, 0.0);
				if (clear(level, sp, at, face)) {
					eye = at;
					break;
				}
			}
			if (eye != null) break;
		}
		// With no clear spot, 2.6 blocks in front of her even if blocked.
		if (eye == null) eye = face.add(Vec3.directionFromRotation(0.0F, w.yBodyRot).scale(2.6)).add(0.0, 0.10, 0.0);
		double[] at = look(eye, face);
		portrait = at;
		sp.teleportTo(level, at[0], at[1], at[2], (float) at[3], (float) at[4]);
	}

	/** Confere a moradora: lugares sem especialidade não têm, os outros têm a da sua. */
	private static void check(Minecraft mc, Site site) {
		if (site.resident() == null) {
			if (resident >= 0) FAILURES.add(site.id() + ": tem moradora, mas o Círculo é só provação");
			return;
		}
		if (resident < 0) {
			FAILURES.add(site.id() + ": sem Bruxa Residente");
			return;
		}
		// Read from the client level, which shares entity ids with the integrated server, so this
		// also checks the resident reached the client.
		if (mc.level.getEntity(resident) instanceof ResidentWitch w) {
			if (w.specialty() != site.resident()) {
				FAILURES.add(site.id() + ": a moradora é de " + w.specialty() + ", não de " + site.resident());
			}
		} else {
			FAILURES.add(site.id() + ": a moradora não chegou ao cliente");
		}
	}

	// ---------- Encerramento ----------

	private static void finish(Minecraft mc) {
		// Reached from the normal end and from the exception path; only the first call acts.
		if (done) return;
		done = true;
		if (camera != null) mc.options.setCameraType(camera);
		// fov stays 0 unless the eyes stage saved it.
		if (fov > 0) mc.options.fov().set(fov);
		mc.options.hideGui = hideGui;
		onServer(mc, sp -> {
			// Despacha as moradoras e devolve a jogadora ao modo e à posição de antes.
			for (int id : spawned) {
				var e = sp.serverLevel().getEntity(id);
				if (e != null) e.discard();
			}
			sp.setGameMode(mode == null ? GameType.SURVIVAL : mode);
			sp.serverLevel().setDayTime(1_000L);
			if (home != null) {
				sp.teleportTo(sp.serverLevel(), home.getX() + 0.5, home.getY(), home.getZ() + 0.5,
						sp.getYRot(), 0.0F);
			}
		});
		if (FAILURES.isEmpty()) {
			Privera.LOGGER.info("Autoteste do cliente (lugares): OK ({} lugares fotografados)",
					Site.values().length);
		} else {
			Privera.LOGGER.error("Autoteste do cliente (lugares) FALHOU: {}", FAILURES);
		}
	}

}
