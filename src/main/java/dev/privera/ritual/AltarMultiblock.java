package dev.privera.ritual;

import dev.privera.block.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Validação estrutural do Altar (multiblock).
 * <p>
 * Os 9 blocos 3x3 na altura do Núcleo devem seguir exatamente este formato:
 * <pre>
 *               V S V
 *               S N S
 *               V S V
 * </pre>
 * N = Núcleo do Altar, V = Vela Ritualística (cantos), S = Sal Consagrado (lados).
 */
public final class AltarMultiblock {

	private AltarMultiblock() {
	}

	/** Um ponto do multibloco que não está como deveria. */
	public record Problem(BlockPos pos, Component message) {
	}

	/**
	 * O bloco esperado na posição do Altar. Relativo ao Núcleo (dx, dz) de -1 a 1.
	 */
	public static Block expectedAt(int dx, int dz) {
		// Valid only for dx and dz in -1..1: the centre is the core, diagonals are candles, and
		// the four edges are salt.
		if (dx == 0 && dz == 0) return ModBlocks.NUCLEO_DO_ALTAR.get();
		if (Math.abs(dx) == 1 && Math.abs(dz) == 1) return ModBlocks.VELA_RITUALISTICA.get();
		return ModBlocks.SAL_CONSAGRADO.get();
	}

	/** Os pontos mal construídos (vazio == completo). Lê do mundo, não faz cache. */
	public static List<Problem> validate(Level level, BlockPos core) {
		var problems = new ArrayList<Problem>();
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				var p = core.offset(dx, 0, dz);
				var expected = expectedAt(dx, dz);
				// Only the core's own Y level is checked, and the core square is included, so a
				// missing core is reported too.
				if (!level.getBlockState(p).is(expected)) {
					problems.add(new Problem(p, Component.translatable(
							"ritual.privera.fail.multiblock",
							expected.getName(), p.getX(), p.getY(), p.getZ())));
				}
			}
		}
		return problems;
	}

	/** Se nenhum ponto do multibloco está errado. */
	public static boolean isComplete(Level level, BlockPos core) {
		return validate(level, core).isEmpty();
	}

	/**
	 * Constrói o Altar com todos os 9 blocos.
	 */
	public static void build(Level level, BlockPos core) {
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				// Overwrites whatever stands at each of the nine positions, including the core
				// position itself.
				level.setBlockAndUpdate(core.offset(dx, 0, dz), expectedAt(dx, dz).defaultBlockState());
			}
		}
	}
}
