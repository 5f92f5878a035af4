package dev.privera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.privera.config.PriveraConfig;
import dev.privera.effect.ModEffects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Contornos em wireframe, visíveis através dos blocos: grupos de blocos, mobs no raio
 * (poção Olhos de Gato ou efeito temporário) e entidades marcadas por id.
 */
public final class XrayRenderer {

	private XrayRenderer() {
	}

	/** Grupo de blocos: posições + cor + até quando. */
	public record Group(List<BlockPos> positions, int color, long until) {
	}

	/**
	 * Keyed by name, so setBlocks with an existing key replaces that group.
	 */
	private static final Map<String, Group> GROUPS = new HashMap<>();

	public static void setBlocks(String key, List<BlockPos> positions, int color, long until) {
		// The positions are copied, so later changes to the caller's list don't alter what is
		// drawn.
		GROUPS.put(key, new Group(new ArrayList<>(positions), color, until));
	}

	/** Entidades marcadas: ids + cor + até quando. */
	private static List<Integer> sightIds = List.of();
	private static int sightColor;
	private static long sightUntil;

	public static void showEntities(List<Integer> ids, int color, long until) {
		// List.copyOf gives an immutable copy and throws if the list or any id is null.
		sightIds = List.copyOf(ids);
		sightColor = color;
		sightUntil = until;
	}

	/** Mobs hostis no raio, até o game time indicado. */
	private static int mobRadius;
	private static long mobUntil;

	public static void showMobs(int radius, long until) {
		mobRadius = radius;
		mobUntil = until;
	}

	/** Desenha os contornos; câmera recebida como posição no mundo. */
	public static void render(PoseStack pose, MultiBufferSource.BufferSource buffers, Vec3 cam) {
		Minecraft mc = Minecraft.getInstance();
		// With no level or player nothing is drawn and expired groups aren't pruned.
		if (mc.level == null || mc.player == null) return;
		long now = mc.level.getGameTime();
		// Groups are kept through the tick equal to until and dropped after it.
		GROUPS.values().removeIf(g -> g.until() < now);
		VertexConsumer lines = buffers.getBuffer(XrayRenderType.LINES);
		for (Group g : GROUPS.values()) {
			// The color is read as 0xRRGGBB and the top byte is ignored. For example, 0xFF8000
			// gives r=1, g≈0.5, b=0.
			float r = ((g.color() >> 16) & 0xFF) / 255f;
			float gr = ((g.color() >> 8) & 0xFF) / 255f;
			float b = (g.color() & 0xFF) / 255f;
			for (BlockPos p : g.positions()) {
				LevelRenderer.renderLineBox(pose, lines, new AABB(p).move(-cam.x, -cam.y, -cam.z), r, gr, b, 1);
			}
		}

		// mobs no raio: com Olhos de Gato mostra todos os vivos; só pelo efeito temporário,
		// apenas os hostis. Hostis em vermelho, os demais em verde.
		int radius = 0;
		boolean apenasHostis = true;
		// Olhos de Gato shows every living entity. The temporary effect alone shows only Enemy.
		if (mc.player.hasEffect(ModEffects.OLHOS_DE_GATO)) {
			radius = PriveraConfig.POT_OLHOS_GATO_RADIUS.v();
			apenasHostis = false;
		}
		// quando ambos estão ativos, o maior raio vence
		if (mobUntil >= now) radius = Math.max(radius, mobRadius);
		if (radius > 0) {
			// The player's box is inflated by the radius on every axis, so the area is a box, not
			// a sphere.
			for (LivingEntity e : mc.level.getEntitiesOfClass(LivingEntity.class,
					mc.player.getBoundingBox().inflate(radius))) {
				if (e == mc.player || (apenasHostis && !(e instanceof Enemy)))
					continue;
				boolean hostil = e instanceof Enemy;
				// Hostile mobs are drawn in red (1, 0.3, 0.3) and all others in green (0.5, 1,
				// 0.3).
				LevelRenderer.renderLineBox(pose, lines, e.getBoundingBox().move(-cam.x, -cam.y, -cam.z),
						hostil ? 1f : 0.5f, hostil ? 0.3f : 1f, 0.3f, 1);
			}
		}

		// entidades marcadas por id, enquanto vivas
		if (sightUntil >= now) {
			float r = ((sightColor >> 16) & 0xFF) / 255f;
			float gr = ((sightColor >> 8) & 0xFF) / 255f;
			float b = (sightColor & 0xFF) / 255f;
			for (int id : sightIds) {
				Entity e = mc.level.getEntity(id);
				if (e == null || !e.isAlive()) continue;
				LevelRenderer.renderLineBox(pose, lines, e.getBoundingBox().move(-cam.x, -cam.y, -cam.z),
						r, gr, b, 1);
			}
		}

		// This flushes the line batch now, so the outlines from this call are submitted together.
		buffers.endBatch(XrayRenderType.LINES);
	}
}
