package dev.privera.ritual;

import dev.privera.block.CandleBlock;
import dev.privera.block.ModBlocks;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A liturgia do cerimonial — o que acontece no altar ao longo do ritual. Puro: som (server) e
 * partículas (client) derivam das MESMAS funções de progresso, então o que se ouve e o que se vê
 * nunca discordam.
 *
 * A liturgia (fração = tick / duração):
 * <ol>
 *   <li><b>0 – 25%</b> — as 4 velas dos cantos acendem em sequência: chama + faíscas no pavio e
 *       som ascendente.</li>
 *   <li><b>25 – 45%</b> — o anel ao redor do altar ganha brilho crescente.</li>
 *   <li><b>45 – 85%</b> — as ofertas: linhas de magia sobem de cada vela rumo ao centro.</li>
 *   <li><b>80 – 92%</b> — consagração: o brilho gira e contrai pro núcleo.</li>
 * </ol>
 */
public final class RitualFx {
    private RitualFx() {
    }

    /** Fração do ritual decorrida (0..1). */
    public static float progress(int tick, int duration) {
        // A non-positive duration counts as finished, which avoids a division by zero. Clamping
        // holds tick -1 at 0 and ticks past the end at 1.
        return duration <= 0 ? 1f : Mth.clamp((float) tick / duration, 0f, 1f);
    }

    /** Quantas velas já acenderam neste ponto (0..4) — acendimento no começo do ritual. */
    public static int candlesLit(float p) {
        // The +1 lights the first candle at p = 0. The rest follow every 6.25%: p = 0.0625 gives
        // 2, 0.125 gives 3 and 0.1875 gives 4. The clamp holds the count at 4 from there on.
        return Mth.clamp((int) (p / 0.25f * 4f) + 1, 0, 4);
    }

    /** Intensidade do brilho do anel da circunferência (0 subindo de 25% a 45%, trava em 1 depois). */
    public static float circleGlow(float p) {
        // For example, p = 0.35 gives 0.5.
        return Mth.clamp((p - 0.25f) / 0.2f, 0f, 1f);
    }

    /** Linha de magia vela→anel (sobe de 45% a 85%). */
    public static float offering(float p) {
        return Mth.clamp((p - 0.45f) / 0.4f, 0f, 1f);
    }

    /** Brilho de consagração — sobe de 80% a 92%, trava em 1 depois. */
    public static float beam(float p) {
        // For example, p = 0.86 gives 0.5.
        return Mth.clamp((p - 0.8f) / 0.12f, 0f, 1f);
    }

    /** As 4 velas nos cantos (quadrado de lado 3 centrado no altar, no mesmo nível do núcleo). */
    private static final int[][] CORNERS = {{-1, -1}, {1, -1}, {1, 1}, {-1, 1}};

    /**
     * A camada SONORA (server): uma vela por vez no primeiro quarto, depois os marcos de 25%, 45% e 80%.
     * Determinística no tick.
     */
    public static void sounds(ServerLevel level, BlockPos core, int tick, int duration) {
        if (duration <= 0) {
            return;
        }
        // Example: duration 100 gives quarter 25 and step 6, so candle sounds play at ticks 1, 7,
        // 13 and 19 for k = 0..3.
        int quarter = Math.max(1, duration / 4);
        int step = Math.max(1, quarter / 4);
        // Uma vela a cada "step" ticks, dentro do primeiro quarto.
        if (tick < quarter && tick % step == 1 % step && tick / step < 4) {
            int k = tick / step;
            BlockPos c = core.offset(CORNERS[k % 4][0], 0, CORNERS[k % 4][1]);
            level.playSound(null, c, SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 0.35f,
                    1.3f + k * 0.12f); // agudo ascendente — acendem em sequência
        }
        // Todas acesas
        if (tick == quarter) {
            level.playSound(null, core, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS, 1f, 0.8f);
            level.playSound(null, core, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 1f, 0.7f);
        }
        // Andamento do meio — a conjuração desperta
        if (tick == (int) (duration * 0.45f)) {
            level.playSound(null, core, SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.BLOCKS, 0.7f, 1.2f);
        }
        // Ápice
        if (tick == (int) (duration * 0.8f)) {
            level.playSound(null, core, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1f, 1.4f);
        }
    }

    /**
     * A camada VISUAL (client), calculada a partir do progresso do tick.
     */
    public static void particles(Level level, BlockPos core, int tick, int duration, int color) {
        if (duration <= 0) {
            return;
        }
        RandomSource r = level.random;
        float p = progress(tick, duration);
        // Progress at tick - 1 detects the tick on which the candle count just rose.
        float prev = progress(tick - 1, duration);
        double cx = core.getX() + 0.5;
        double cy = core.getY();
        double cz = core.getZ() + 0.5;

        // 1) Acendimento da vela recém-acesa
        int lit = candlesLit(p);
        // At ticks 0 and 1 the count is already 1, so without the tick == 1 case the first candle
        // would never burst. k is the index of the candle that was just lit.
        if (lit > candlesLit(prev) || tick == 1) {
            int k = lit - 1;
            for (Vec3 w : wicksAt(level, core, k)) {
                for (int i = 0; i < 2; i++) { // chama fina no pavio
                    level.addParticle(ParticleTypes.SMALL_FLAME, w.x, w.y, w.z,
                            (r.nextDouble() - 0.5) * 0.02, 0.03 + r.nextDouble() * 0.03,
                            (r.nextDouble() - 0.5) * 0.02);
                }
                for (int i = 0; i < 5; i++) { // faíscas na cor da bruxa
                    level.addParticle(MagicParticleOptions.of(ModParticles.FAISCA, color, 1f),
                            w.x, w.y, w.z, (r.nextDouble() - 0.5) * 0.12, 0.1 + r.nextDouble() * 0.08,
                            (r.nextDouble() - 0.5) * 0.12);
                }
            }
        }

        // 2) O anel ao redor do altar acende (25–45%)
        float glow = circleGlow(p);
        if (glow > 0f) {
            // Between 2 and 6 particles per tick as the glow goes from 0 to 1.
            int n = 2 + (int) (glow * 4f);
            for (int i = 0; i < n; i++) {
                double a = r.nextDouble() * (float) (Math.PI * 2);
                // Dois raios possíveis pro brilho
                double rad = r.nextBoolean() ? 1.43 : 1.2;
                level.addParticle(MagicParticleOptions.of(ModParticles.MAGIA, color, 0.7f),
                        cx + Math.cos(a) * rad, cy + 0.1, cz + Math.sin(a) * rad,
                        0.0, 0.015 + r.nextDouble() * 0.02, 0.0);
            }
        }

        // 3) Linha de magia vela→centro
        float off = offering(p);
        // The upper bound stops the lines once the offering completes at 85%.
        if (off > 0f && off < 1f) {
            for (int k = 0; k < 4; k++) {
                for (Vec3 w : wicksAt(level, core, k)) {
                    // Each wick emits with a chance of about 45% per tick.
                    if (r.nextFloat() > 0.45f) {
                        continue;
                    }
                    Vec3 to = new Vec3(cx, cy + 1.4 + off * 0.6, cz);
                    // Each tick moves the particle 7.5% of the way to a target. The target rises
                    // from 1.4 to 2.0 above the core as the offering progresses.
                    Vec3 step = to.subtract(w).scale(0.075); // velocidade rumo ao ponto acima do núcleo
                    level.addParticle(MagicParticleOptions.of(ModParticles.MAGIA, color, 0.9f),
                            w.x, w.y + 0.05, w.z, step.x, step.y, step.z);
                }
            }
        }

        // 4) Consagração — brilho girando acima do núcleo, contraindo pro centro.
        float beam = beam(p);
        if (beam > 0f) {
            for (int i = 0; i < 4; i++) {
                // The spin is 0.6 rad per tick, with four points spaced 90° apart.
                double a = tick * 0.6 + i * (float) (Math.PI / 2);
                // The radius shrinks from 0.55 at the start to 0.22 when beam reaches 1.
                double rad = 0.55 * (1 - beam * 0.6); // contrai pro centro conforme o brilho cresce
                level.addParticle(MagicParticleOptions.of(ModParticles.MAGIA, color, 1.2f),
                        cx + Math.cos(a) * rad, cy + 1.2, cz + Math.sin(a) * rad,
                        -Math.sin(a) * 0.05, 0.25 + r.nextDouble() * 0.1, Math.cos(a) * 0.05);
            }
        }
    }

    /** Posições dos pavios da vela k (índice 0..3 dos cantos), no mundo. */
    private static List<Vec3> wicksAt(Level level, BlockPos core, int k) {
        // floorMod keeps any k, even a negative one, inside 0..3.
        BlockPos c = core.offset(CORNERS[Math.floorMod(k, 4)][0], 0, CORNERS[Math.floorMod(k, 4)][1]);
        // Only a VELA_RITUALISTICA supplies its wick offsets. Any other block falls back to the
        // block center.
        if (level.getBlockState(c).getBlock() instanceof CandleBlock candle
                && level.getBlockState(c).is(ModBlocks.VELA_RITUALISTICA.get())) {
            return candle.wicks().stream().map(w -> Vec3.atLowerCornerOf(c).add(w)).toList();
        }
        return List.of(Vec3.atCenterOf(c)); // fallback de canto vazio
    }
}
