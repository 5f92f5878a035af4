package dev.privera.ritual;

import dev.privera.block.RoadBlocks;
import dev.privera.config.PriveraConfig;
import dev.privera.data.CovenLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * O círculo de um rito: o executor e os aliados despertos dentro do raio do
 * círculo em volta do núcleo, e as especialidades que eles somam.
 */
public record CovenCircle(List<ServerPlayer> participants, Set<Specialty> specialties) {

	/**
	 * Os participantes do círculo. Sempre inclui o {@code performer}; se ele tem
	 * coven, entram também os aliados vivos, fora do modo espectador, despertos e
	 * dentro do raio em volta de {@code core.getCenter()}.
	 */
	public static CovenCircle around(ServerPlayer performer, BlockPos core) {
		ServerLevel level = performer.serverLevel();
		double r = PriveraConfig.RITUAL_CIRCLE_RADIUS.v();

		var members = new ArrayList<ServerPlayer>();
		members.add(performer);

		// Allies are considered only when the performer has a coven. The performer always joins,
		// awake or not.
		if (Witch.get(performer).getCovenId() != null) {
			for (ServerPlayer p : level.players()) {
				if (p == performer || !p.isAlive() || p.isSpectator())continue;
				if (!CovenLogic.isAlly(performer, p))continue;
				if (!Witch.get(p).isAwakened())continue;

				// Inclusive squared-distance test against the same configured radius used for the
				// altar's reach.
				if (p.distanceToSqr(core.getCenter()) <= r * r)members.add(p);
			}
		}

		var specs = EnumSet.noneOf(Specialty.class);
		for (ServerPlayer p : members) {
			WitchData d = Witch.get(p);

			// Only awakened members with a specialty add to harmony, the performer included.
			if (d.isAwakened() && d.getSpecialty() != null)specs.add(d.getSpecialty());
		}

		return new CovenCircle(members, specs);
	}

	/** A harmonia: quantas especialidades diferentes o círculo tem. */
	public int harmony() {
		return specialties.size();
	}

	/** Se alguém do círculo tem esta especialidade. */
	public boolean has(Specialty s) {
		return specialties.contains(s);
	}

	/**
	 * As efígies em volta do {@code core} (raio {@code ritual_circle_radius}, de
	 * um bloco abaixo a dois acima) das especialidades que o círculo NÃO tem — a
	 * primeira achada de cada especialidade.
	 */
	public Map<Specialty, BlockPos> effigies(ServerLevel level, BlockPos core) {
		var out = new EnumMap<Specialty, BlockPos>(Specialty.class);
		// Rounded up, so a radius of 5.5 scans a 13×13 square, four layers tall: a box, not a
		// circle.
		int r = (int)Math.ceil(PriveraConfig.RITUAL_CIRCLE_RADIUS.v());
		for (BlockPos p : BlockPos.betweenClosed(
				core.offset(-r, -1, -r), core.offset(r, 2, r))) {
			if (level.getBlockState(p).getBlock()instanceof RoadBlocks.EffigyBlock e
					&& !specialties.contains(e.specialty())) {
				// betweenClosed reuses one mutable position, so it must be copied before storing.
				out.putIfAbsent(e.specialty(), p.immutable());
			}
		}
		return out;
	}

	/**
	 * As efígies que substituem o que falta ao círculo para o rito: uma por
	 * especialidade exigida e ausente, e mais quantas faltarem para a harmonia
	 * pedida. {@code null} se as efígies não bastam.
	 */
	public List<BlockPos> standIns(ServerLevel level, BlockPos core, RitualRecipe r) {
		var avail = new EnumMap<Specialty, BlockPos>(Specialty.class);

		avail.putAll(effigies(level, core));

		var used = new ArrayList<BlockPos>();

		// Primeiro as especialidades exigidas que o círculo não tem.
		for (Specialty s : r.circle()) {
			if (has(s))continue;

			// Removed so one effigy cannot also fill a harmony slot below.
			BlockPos p = avail.remove(s);

			// Null rather than a partial list; nothing is burned yet.
			if (p == null)return null;

			used.add(p);
		}

		// Depois completa a harmonia com quaisquer efígies restantes.
		Iterator<BlockPos> rest = avail.values().iterator();
		// Every effigy is a specialty the circle lacks, so each adds exactly one harmony. Spares
		// come in enum declaration order.
		while (harmony() + used.size() < r.harmony()) {
			if (!rest.hasNext())return null;
			used.add(rest.next());
		}

		return used;
	}

	/** Consome as efígies: cada uma vira ar, com chamas. */
	public static void burn(ServerLevel level, List<BlockPos> effigies) {
		for (BlockPos e : effigies) {
			// UPDATE_ALL updates neighbours and sends the change to clients.
			level.setBlock(e, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
			level.sendParticles(ParticleTypes.FLAME, e.getX() + 0.5, e.getY() + 0.5, e.getZ() + 0.5, 20, 0.2, 0.5, 0.2, 0.02);
		}
	}

	/** A essência somada de todos os participantes. */
	public float essence() {
		float total = 0;
		for (ServerPlayer p : participants)total += Witch.get(p).getEssence();
		return total;
	}

	/**
	 * Cobra {@code cost} de essência do círculo: divide igualmente pelos
	 * participantes, e o que alguém não puder pagar sai de quem tem mais.
	 * Devolve {@code false} (sem drenar nada) se a soma não alcança.
	 */
	public boolean drain(float cost) {
		if (cost <= 0)return true;
		// The small tolerance absorbs float rounding in the sum.
		if (essence()+1.0e-4f < cost)return false;

		// A cota igual; o que faltar acumula em left.
		float part = cost / participants.size(), left
		=0;
		for (ServerPlayer p : participants) {
			WitchData d = Witch.get(p);
			float take = Math.min(part, d.getEssence());
			d.setEssence(d.getEssence()-take);
			left += part-take;
		}

		// O que faltou sai de quem tem mais essência, em ordem.
		List<ServerPlayer> byEssence = new ArrayList<>(participants);

		// Sorted after the first pass by remaining essence, highest first. In the example, the 2
		// left comes from the member who now has 7.
		byEssence.sort((a, b)->Float.compare(Witch.get(b).getEssence(), Witch.get(a).getEssence()));
		for (ServerPlayer p : byEssence) {
			if (left<=1.0e-4f)break;

			WitchData d = Witch.get(p);
			float take = Math.min(left, d.getEssence());
			d.setEssence(d.getEssence()-take);
			left -= take;
		}

		// Everyone is synced, even members who paid nothing.
		for (ServerPlayer p : participants)Witch.sync(p);
		return true;
	}
}
