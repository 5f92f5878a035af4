package dev.privera.enchanting;

import dev.privera.config.EnchantingConfig;
import dev.privera.specialty.Specialty;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * O estado de um altar, somado dos blocos ao redor do núcleo que
 * EnchantingStats.of(state, level, pos) reconhece.
 */
public record AltarStats(
        float power, float chaos, float mystery, float visions,
        float stability, int ornaments, Set<Specialty> circle) {
    /**
     * Adds up the blocks in a square of radius r, from the core's layer up to hgt layers above it.
     * With r=2 and hgt=1 that is 16 positions on layer 0 and 24 on layer 1, 40 in all.
     */
    public static AltarStats gather(Level level, BlockPos core) {
        int r = EnchantingConfig.RADIUS.v();
        int hgt = EnchantingConfig.HEIGHT.v();

        // Poder positivo agrupado pelo teto de cada bloco; o negativo fica à parte.
        Map<Float, Float> byCap = new TreeMap<>();
        float negative = 0;

        // Visions start from a base value, while the other stats start from 0.
        float chaos = 0, mystery = 0, visions = EnchantingConfig.BASE_VISIONS.v(), stability = 0;
        int count = 0;
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();

        // O eixo do núcleo e o anel 3x3 da camada 0 ficam de fora.
        for (int dy = 0; dy <= hgt; dy++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (dx == 0 && dz == 0) continue;
                    if (dy == 0 && Math.abs(dx) <= 1 && Math.abs(dz) <= 1) continue;

                    mp.set(core.getX() + dx, core.getY() + dy, core.getZ() + dz);
                    BlockState state = level.getBlockState(mp);
                    if (state.isAir()) continue;
                    EnchantingStats.Entry e = EnchantingStats.of(state, level, mp);
                    if (e == null) continue;

                    // Só conta o bloco com linha livre desde o eixo do núcleo.
                    if (!lineFree(level, core, mp.immutable())) continue;

                    float k = e.scale(state);
                    float p = e.power() * k;
                    // Zero or negative power goes to the separate total, so only positive power is
                    // capped.
                    if (p > 0) byCap.merge(e.powerMax(), p, Float::sum);
                    else negative += p;
                    chaos += e.chaos() * k;
                    mystery += e.mystery() * k;
                    visions += e.visions() * k;
                    stability += e.stability() * k;
                    // The count of contributing blocks becomes the ornaments.
                    count++;
                }
            }
        }
        // The circle starts empty, and withCircle fills it in.
        return new AltarStats(sumPower(byCap, negative), chaos, mystery, visions,
                stability, count, EnumSet.noneOf(Specialty.class)).clamped();
    }

    /**
     * Soma os grupos em ordem crescente de teto: cada grupo eleva o poder até o
     * seu teto, sem nunca baixá-lo; um teto não positivo soma sem limite. O
     * negativo entra no fim, com piso 0.
     */
    static float sumPower(Map<Float, Float> byCap, float negative) {
        // Example: base 5, then cap 10 with +8 gives 10, then cap 20 with +3 gives 13, then -4
        // gives 9. The TreeMap iterates caps in ascending order, so groups with caps of 0 or below
        // add first.
        float power = (float) EnchantingConfig.BASE_POWER.v();
        for (Map.Entry<Float, Float> g : byCap.entrySet()) {
            float cap = g.getKey();
            power = cap > 0
                    ? Math.max(power, Math.min(cap, power + g.getValue()))
                    : power + g.getValue();
        }
        return Math.max(0, power + negative);
    }

    /**
     * Anda do eixo do núcleo, na altura do alvo, até o centro do alvo em passos
     * de 0,25: um bloco de render sólido sem estatísticas no caminho bloqueia.
     * O próprio alvo não conta.
     */
    public static boolean lineFree(Level level, BlockPos core, BlockPos target) {
        Vec3 from = new Vec3(core.getX() + 0.5, target.getY() + 0.5, core.getZ() + 0.5);
        Vec3 to = target.getCenter();
        // Example: a distance of 2.0 gives 8 steps, sampled at i=1 through 7. At 0.25 or less
        // there are no samples, and the line counts as free.
        int steps = Math.max(1, (int) Math.ceil(from.distanceTo(to) / 0.25));
        BlockPos last = null;
        for (int i = 1; i < steps; i++) {
            BlockPos p = BlockPos.containing(from.lerp(to, (double) i / steps));
            // Only consecutive repeats of the same block are skipped. A block left and then
            // re-entered is checked again.
            if (p.equals(target) || p.equals(last)) continue;
            last = p;
            // O eixo do próprio núcleo não bloqueia.
            if (p.getX() == core.getX() && p.getZ() == core.getZ()) continue;
            BlockState s = level.getBlockState(p);
            if (s.isSolidRender(level, p) && EnchantingStats.of(s, level, p) == null) {
                return false;
            }
        }
        return true;
    }

    /** Aplica os bônus do círculo de especialidades. */
    public AltarStats withCircle(Set<Specialty> specialties) {
        // EnumSet.copyOf throws on an empty collection, hence this branch. The new set replaces
        // the circle instead of merging with it.
        Set<Specialty> s = specialties.isEmpty()
                ? EnumSet.noneOf(Specialty.class) : EnumSet.copyOf(specialties);
        float v = visions + (s.contains(Specialty.DIVINATION)
                ? EnchantingConfig.CIRCLE_DIVINATION_VISIONS.v() : 0);
        float st = stability + (s.contains(Specialty.PROTECTION)
                ? EnchantingConfig.CIRCLE_PROTECTION_STABILITY.v() : 0);
        float m = mystery + (s.contains(Specialty.SPIRIT)
                ? EnchantingConfig.CIRCLE_SPIRIT_MYSTERY.v() : 0);
        float c = chaos + (s.contains(Specialty.POTIONS)
                ? EnchantingConfig.CIRCLE_POTIONS_CHAOS.v() : 0);
        return new AltarStats(power, c, m, v, st, ornaments, s).clamped();
    }

    public boolean greenDiscount() {
        return circle.contains(Specialty.GREEN);
    }

    private AltarStats clamped() {
        // Power is floored at 0 with no ceiling. The other stats are kept within 0 and their
        // configured maximum.
        return new AltarStats(Math.max(0, power),
                clamp(chaos, EnchantingConfig.MAX_CHAOS.v()),
                clamp(mystery, EnchantingConfig.MAX_MYSTERY.v()),
                clamp(visions, EnchantingConfig.MAX_VISIONS.v()),
                clamp(stability, EnchantingConfig.MAX_STABILITY.v()),
                ornaments, circle);
    }

    private static float clamp(float v, int max) {
        return Math.max(0, Math.min(max, v));
    }
}
