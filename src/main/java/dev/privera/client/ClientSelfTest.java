package dev.privera.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.ability.ModAbilities;
import dev.privera.client.hud.WitchHud;
import dev.privera.config.PriveraConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Auto-teste do cliente, corrido numa instância de singleplayer.
 *
 * Cobre o que é só do cliente: as teclas (existem e são remapeáveis), o HUD,
 * a roda, o modo de mira, as mãos acesas, a luz dinâmica e os efeitos da Rajada.
 *
 * Desarmado por omissão: ativa-se com -Dbruxaria.clientSelfTest=true.
 *
 * Fases:
 *   0 — prepara a bruxa no servidor (Adepta de Adivinhação);
 *   1 — espera o sync e corre as provas;
 *   2 — meia-noite, mãos acesas, disparo da Rajada e capturas de ecrã;
 *   3 — passa para NewFeatures.
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class ClientSelfTest {

    public static final String PROPERTY = "privera.clientSelfTest";
    private static int stage = 0;
    private static int wait = 0;
    private static int waitingTicks = 0;

    private ClientSelfTest() {
    }

    /**
     * -Dbruxaria.selfTestOnly=<nomedoteste> deixa passar um teste só, para
     * isolá-lo numa corrida sem o resto do tick do cliente.
     */
    public static final String ONLY_PROPERTY = "privera.selfTestOnly";

    /** Ticks a mais que se espera pelo sync antes de correr as provas na mesma. */
    private static final int SYNC_PATIENCE = 200;

    /** O nome do teste que deve correr isoladamente, ou vazio para todos. */
    public static String only() {
        return System.getProperty(ONLY_PROPERTY, "");
    }

    /** Se este teste deve correr numa corrida (todos menos se outro estiver escolhido). */
    public static boolean runs(String stage) {
        // True only with the main property on. It then passes every name unless selfTestOnly names
        // another; with selfTestOnly=hud, runs("hud") passes and runs("wheel") does not.
        return Boolean.getBoolean(PROPERTY) && (only().isEmpty() || only().equals(stage));
    }

    /**
     * Se a tela de confirmação de backup do mundo estiver aberta, carrega no
     * botão de entrar sem backup para a corrida não ficar presa.
     */
    static boolean skipBackupScreen(
            Minecraft mc) {
        if (!(mc.screen instanceof net.minecraft.client.gui.screens.BackupConfirmScreen screen)) {
            return false;
        }
        // The label comes from the same translation key the button uses, so the match holds in any
        // client language.
        String skip = Component.translatable("selectWorld.backupJoinSkipButton").getString();
        for (GuiEventListener child : screen.children()) {
            if (child instanceof Button b && b.getMessage().getString().equals(skip)) {
                b.onPress();
                // Returning true ends this tick, so the next one sees whatever screen replaces the
                // backup prompt.
                return true;
            }
        }
        return false;
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        if (!Boolean.getBoolean(PROPERTY) || stage > 3) {
            return;
        }
        // With one test chosen, this tick does nothing once a world is loaded. Before that it
        // still clicks past the backup screen and logs the wait.
        if (!only().isEmpty() && Minecraft.getInstance().player != null) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || mc.getSingleplayerServer() == null) {
            if (skipBackupScreen(mc)) {
                return;
            }
            // waitingTicks is never reset, so this logs once per 200 ticks spent without a world,
            // counted across all waits.
            if (++waitingTicks % 200 == 0) {
                Privera.LOGGER.info("Autoteste do cliente: esperando o mundo, tela atual {}",
                        mc.screen == null ? "nenhuma"
                                : mc.screen.getClass().getName()
                                        + " \"" + mc.screen.getTitle().getString() + "\"");
            }
            return;
        }

        if (stage == 0) {
            // Escreve-se no lado servidor; e a sincronização leva-a ao cliente.
            ServerPlayer sp = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
            if (sp == null) {
                return;
            }
            mc.getSingleplayerServer().execute(() -> prepare(sp));
            stage = 1;
            wait = 40;
            return;
        }
        if (stage == 1) {
            if (--wait > 0) {
                return;
            }
            WitchData synced = Witch.get(mc.player);
            // Runs the checks once the client sees the awakened Divination witch, or anyway once
            // wait falls to -SYNC_PATIENCE. wait keeps dropping below zero each tick, so the
            // latest start is about 40 + 200 ticks after prepare(), and run() then reports the
            // missing sync itself.
            if ((!synced.isAwakened() || synced.getSpecialty() != Specialty.DIVINATION) && wait > -SYNC_PATIENCE) {
                return; // ainda à espera do primeiro sync
            }
            List<String> failures = run(mc);
            if (failures.isEmpty()) {
                Privera.LOGGER.info("Autoteste do cliente: OK");
            } else {
                Privera.LOGGER.error("Autoteste do cliente FALHOU: {}", failures);
            }
            stage = 2;
            wait = 80;
            return;
        }
        if (stage == 2) {
            // Põe o mundo à meia-noite antes das capturas.
            if (wait == 80) {
                // Schedule, read before the decrement at the end: 80 sets midnight (day time
                // 18000) and lights the hands, 60 takes the first-person shot, 40 relights and
                // turns the camera to third-person front, 30 fires the Rajada on the server, 27
                // shoots three ticks after firing, 10 takes the third-person shot, 0 restores the
                // camera. The first-person shot must stay above 40, where the camera changes.
                mc.getSingleplayerServer().execute(() -> mc.getSingleplayerServer().overworld().setDayTime(18_000L));
            }
            // The glow fades with age (see the alphaForAge check in run()), so it is sent again at
            // 40 to stay lit for the later shots.
            if (wait == 80 || wait == 40) {
                // Acende as mãos na cor da especialidade.
                HandGlow.accept(dev.privera.network.HandGlowPayload.of(mc.player.getId(), 7,
                        dev.privera.specialty.Specialty.DIVINATION.color()));
            }
            if (wait == 40) {
                mc.options.setCameraType(net.minecraft.client.CameraType.THIRD_PERSON_FRONT);
            }
            if (wait == 60) {
                // Captura em primeira pessoa.
                net.minecraft.client.Screenshot.grab(mc.gameDirectory, "privera_maos_1p.png",
                        mc.getMainRenderTarget(), message -> {
                        });
            }
            if (wait == 30) {
                // O disparo corre no servidor, como com uma tecla real.
                ServerPlayer sp = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
                if (sp != null) {
                    mc.getSingleplayerServer().execute(() -> dev.privera.ability.base.RajadaLogic.fire(sp, false));
                }
            }
            if (wait == 27) {
                net.minecraft.client.Screenshot.grab(mc.gameDirectory, "privera_rajada.png",
                        mc.getMainRenderTarget(), message -> {
                        });
            }
            if (wait == 10) {
                // Captura em terceira pessoa, de frente.
                net.minecraft.client.Screenshot.grab(mc.gameDirectory, "privera_maos_3p.png",
                        mc.getMainRenderTarget(), message -> {
                        });
            }
            if (--wait <= 0) {
                mc.options.setCameraType(net.minecraft.client.CameraType.FIRST_PERSON);
                stage = 3;
                wait = 0;
            }
            return;
        }
        // Stage 3 never advances, so NewFeatures.tick gets every later tick. Its counter starts at
        // 0 because wait was reset when stage 2 ended.
        if (stage == 3) {
            // Fase seguinte: NewFeatures.
            NewFeatures.tick(mc, wait++);
        }
    }

    /**
     * Order matters. refreshMax comes before setEssence, because essence is filled from the max
     * cache it computes. sync comes last, after every field is set.
     */
    private static void prepare(ServerPlayer sp) {
        WitchData d = Witch.get(sp);
        d.setAwakened(true);
        d.setSpecialty(Specialty.DIVINATION);
        d.setRank(Rank.ADEPTA);
        d.setPathsCompleted(1);
        d.setMasteryLevel(50);
        EssenceLogic.refreshMax(sp, d);
        d.setEssence(d.getMaxEssenceCache());
        // Põe a primeira ativa em recarga para o HUD mostrar o indicador.
        Ability first = ModAbilities.unlockedActives(d).get(0);
        // The cooldown is stored as the game time it ends at, now plus baseCooldown. get(0)
        // assumes an Adepta of Divination has at least one unlocked active.
        d.setCooldown(first.id(), sp.level().getGameTime() + first.baseCooldown());
        Witch.sync(sp);
    }

    /**
     * The default key must be a KEYSYM with the expected code. A key counts as remappable only if
     * this same KeyMapping instance is in options.keyMappings.
     */
    private static void key(List<String> failures, KeyMapping key, int expected, Minecraft mc) {
        if (key.getDefaultKey().getType() != InputConstants.Type.KEYSYM
                || key.getDefaultKey().getValue() != expected) {
            failures.add("tecla " + key.getName());
        }
        boolean registered = false;
        for (KeyMapping k : mc.options.keyMappings) {
            if (k == key) {
                registered = true;
            }
        }
        if (!registered) {
            failures.add("tecla não remapeável " + key.getName());
        }
    }

    public static List<String> run(Minecraft mc) {
        List<String> failures = new ArrayList<>();

        // --- Teclas: atalhos conhecidos, todos remapeáveis, TECLA A TECLA ---
        key(failures, KeyBindings.TELECINESE, InputConstants.KEY_C, mc);
        key(failures, KeyBindings.MAIN, InputConstants.KEY_R, mc);
        key(failures, KeyBindings.WHEEL, InputConstants.KEY_V, mc);
        key(failures, KeyBindings.TOGGLE_MAGIC, InputConstants.KEY_B, mc);
        key(failures, KeyBindings.FORCE_CAST, InputConstants.KEY_LALT, mc);
        // Estas ficam sem tecla por padrão.
        key(failures, KeyBindings.BACKPACK, InputConstants.UNKNOWN.getValue(), mc);
        key(failures, KeyBindings.DODGE, InputConstants.UNKNOWN.getValue(), mc);
        key(failures, KeyBindings.HOOD, InputConstants.UNKNOWN.getValue(), mc);
        key(failures, KeyBindings.LOCK_HAND, InputConstants.UNKNOWN.getValue(), mc);

        WitchData data = Witch.get(mc.player);
        // The key checks come before this return, so they are reported even when the data never
        // synced.
        if (!data.isAwakened() || data.getSpecialty() != Specialty.DIVINATION) {
            failures.add("dados não sincronizados");
            return failures;
        }

        // --- HUD ---
        WitchHud.Model hud = WitchHud.model(data, mc.level.getGameTime());
        // Mastery 50 and the cap floor follow setMasteryLevel(50) in prepare().
        if (hud.maxEssence() != data.getMaxEssenceCache() || hud.mastery() != 50 || hud.cap() < 50) {
            failures.add("HUD: Essência/Maestria");
        }
        // Only the low 24 bits are compared, so an alpha byte in the HUD colour is ignored.
        if ((hud.color() & 0xFFFFFF) != Specialty.DIVINATION.color()) {
            failures.add("HUD: cor da especialidade");
        }
        // A primeira ativa foi posta em recarga em prepare().
        if (hud.slots().isEmpty() || hud.slots().get(0).cooldown() <= 0.0F
                || hud.slots().get(0).cooldown() > 1.0F) {
            failures.add("HUD: indicador de recarga");
        }
        // O HUD não pode invadir a barra de itens em nenhuma largura.
        for (int w : new int[]{320, 427, 480, 640, 960}) {
            for (int n = 0; n <= 5; n++) {
                WitchHud.Layout l = WitchHud.layout(w, 240, n);
                if (l.right() > WitchHud.limit(w)) {
                    failures.add("HUD: invade a barra de itens com GUI " + w
                            + " e " + n + " ativas (vai até " + l.right() + ")");
                }
            }
        }
        if (WitchHud.layout(960, 540, 3).compact() || !WitchHud.layout(320, 240, 3).compact()) {
            // layout compacto só em telas estreitas.
            failures.add("HUD: escolha do layout compacto");
        }

        // --- Roda: segurar abre sem tela de inventário e fecha pela direção ---
        mc.setScreen(null);
        WheelOverlay.open();
        if (!WheelOverlay.isOpen() || mc.screen != null) {
            failures.add("roda: segurar V deveria abrir a roda sem abrir uma tela");
        }
        if (mc.mouseHandler.isMouseGrabbed()) {
            failures.add("roda: o cursor deveria ficar livre com a roda aberta");
        }

        // As ativas liberadas, na ordem da roda.
        List<Ability> entries = WheelOverlay.entries();
        if (!entries.equals(ModAbilities.unlockedActives(data)) || entries.isEmpty()) {
            failures.add("roda: ativas liberadas");
        }
        // Cada ativa mostra o seu custo real.
        for (Ability a : entries) {
            if (!WheelOverlay.costLabel(a).getString().contains(String.valueOf(WheelOverlay.realCost(a)))) {
                failures.add("roda: custo de " + a.id());
            }
        }
        // O detalhe mostra a recarga em segundos.
        Ability first = entries.get(0);
        if (!WheelOverlay.detailLabel(first, first.baseCooldown()).getString()
                .contains(String.valueOf(first.baseCooldown() / 20))) {
            failures.add("roda: recarga");
        }

        // Apontar uma direção e soltar a tecla devolve a ativa para o R e fecha.
        int target = entries.size() > 1 ? 1 : 0;
        // Slot 0 sits straight up (-π/2) and slots are spaced evenly. Screen y grows downward, so
        // growing angles turn clockwise. With 4 entries, target 1 gives ang = 0, and the pointer
        // lands 60 units right of centre.
        double ang = -Math.PI / 2 + target * 2 * Math.PI / entries.size();
        int w = mc.getWindow().getGuiScaledWidth();
        int h = mc.getWindow().getGuiScaledHeight();
        int cy = WheelOverlay.centerY(h);
        WheelOverlay.point(w / 2.0 + Math.cos(ang) * 60, cy + Math.sin(ang) * 60, w, h);
        // A second point 2 right and 1 below centre must leave the earlier choice marked.
        WheelOverlay.point(w / 2.0 + 2, cy + 1, w, h); // ruído do rato não muda a escolha
        if (WheelOverlay.hovered() != target) {
            failures.add("roda: a direção apontada não ficou marcada");
        }
        ResourceLocation before = dev.privera.ability.MainActive.current(data, 0);
        ResourceLocation picked = WheelOverlay.release();
        ResourceLocation want = entries.get(target).id();
        if (WheelOverlay.isOpen() || !want.equals(dev.privera.ability.MainActive.current(data, 0))) {
            failures.add("roda: soltar V não pôs a apontada no R ou não fechou");
        }
        // picked is only checked when the chosen ability was not already in R before release.
        if (!want.equals(before) && !want.equals(picked)) {
            // se a apontada já estava no R, não há nada a devolver.
            failures.add("roda: soltar V não devolveu a magia escolhida");
        }
        // Skipped when the window is unfocused, where the cursor is not grabbed.
        if (!mc.mouseHandler.isMouseGrabbed() && mc.isWindowActive()) {
            failures.add("roda: o cursor não voltou para o jogo");
        }

        // Os atalhos utilitários não podem ficar por cima da hotbar.
        WheelOverlay.open();
        int[] util = WheelOverlay.utilityPos(WheelOverlay.Utility.HOOD.ordinal(), w / 2, WheelOverlay.centerY(h), WheelOverlay.radius(h));
        // The hood shortcut's lower edge, util[1] + 20, must stay at or above h - 39.
        if (util[1] + 20 > h - 39) {
            failures.add("roda: os atalhos ficaram por cima da hotbar ("
                    + util[1] + " numa tela de " + h + ")");
        }
        // Points 5 units inside the shortcut's top-left corner so the hover lands on it.
        WheelOverlay.point(util[0] + 5, util[1] + 5, w, h);
        if (WheelOverlay.hoveredUtility() != WheelOverlay.Utility.HOOD) {
            failures.add("roda: atalho do capuz");
        }
        WheelOverlay.close();

        // Um toque deixa a roda fixa; segurar mantém-na só enquanto a tecla estiver em baixo.
        int hold = PriveraConfig.WHEEL_HOLD_TICKS.v();
        // wheelKey gets one key state per simulated tick. A press let go before hold ticks leaves
        // the wheel open, and hold * 4 released ticks show it stays. A second press closes it, and
        // letting go of that press must not reopen it. A press held for more than hold ticks keeps
        // the wheel open only until release.
        ClientInput.wheelKey(true);
        if (!WheelOverlay.isOpen()) {
            failures.add("roda: apertar o V não abriu a roda");
        }
        for (int i = 0; i < hold * 4; i++) {
            ClientInput.wheelKey(false); // larguei
        }
        if (!WheelOverlay.isOpen()) {
            failures.add("roda: depois de um toque no V a roda deveria ficar aberta");
        }
        ClientInput.wheelKey(true);
        if (WheelOverlay.isOpen()) {
            failures.add("roda: o V de novo não fechou a roda fixa");
        }
        for (int i = 0; i < hold + 2; i++) {
            ClientInput.wheelKey(true);
        }
        ClientInput.wheelKey(false); // soltar não pode reabrir
        if (WheelOverlay.isOpen()) {
            failures.add("roda: soltar o V que fechou a roda fixa a reabriu");
        }

        ClientInput.wheelKey(true); // segurei esta, para a secção seguinte
        for (int i = 0; i < hold + 2; i++) {
            ClientInput.wheelKey(true);
        }
        if (!WheelOverlay.isOpen()) {
            failures.add("roda: segurar o V não manteve a roda aberta");
        }
        ClientInput.wheelKey(false); // soltar depois do tempo de segurar fecha
        if (WheelOverlay.isOpen()) {
            failures.add("roda: soltar o V seguro não fechou a roda");
        }

        // --- Com a carga II ativa, a escolha da roda continua a ir para o R. ---
        if (entries.size() > 1) {
            data.setActiveLoadout(1);
            // Picks whichever of the first two entries is not already in R, so the change can be
            // seen. Loadout 0 is restored afterwards for the checks below.
            ResourceLocation other = entries.get(entries.get(0).id().equals(
                    dev.privera.ability.MainActive.current(data, 0)) ? 1 : 0).id();
            WheelOverlay.select(other);
            if (!other.equals(dev.privera.ability.MainActive.current(data, 0))) {
                failures.add("roda: com a carga II ativa (save antigo) a escolha não foi para o R");
            }
            data.setActiveLoadout(0);
        }

        // --- Todas as ativas têm ajuda ---
        for (Ability a : entries) {
            if (WheelOverlay.howTo(a).isEmpty()) {
                failures.add("roda: sem 'como usar' para " + a.id());
            }
        }

        // --- Modo de mira ---
        AimMode.start(Privera.id("raizes"));
        AimMode.target(mc.player);
        AimMode.cancel();
        // isCancelled is read before stop(), which must then leave the mode inactive.
        if (!AimMode.isCancelled()) {
            failures.add("mira: botão direito não cancela");
        }
        AimMode.stop();
        if (AimMode.isActive()) {
            failures.add("mira: continua ativa depois de soltar G");
        }

        // --- O HUD do modo de mira desenha-se sem exceções ---
        try (com.mojang.blaze3d.vertex.ByteBufferBuilder bytes
                     = new com.mojang.blaze3d.vertex.ByteBufferBuilder(4096)) {
            // The 4096-byte buffer is closed by try-with-resources after flush. A RuntimeException
            // from drawing becomes a failure instead of ending the run.
            net.minecraft.client.renderer.MultiBufferSource.BufferSource buffers
                    = net.minecraft.client.renderer.MultiBufferSource.immediate(bytes);
            net.minecraft.client.gui.GuiGraphics g
                    = new net.minecraft.client.gui.GuiGraphics(mc, buffers);
            // Aim mode is started again because the checks above ended it. It is stopped after the
            // block either way.
            AimMode.start(ModAbilities.unlockedActives(data).get(0).id());
            AimMode.renderHud(g, net.minecraft.client.DeltaTracker.ONE);
            g.flush();
        } catch (RuntimeException e) {
            failures.add("mira: desenho do HUD: " + e);
        }
        AimMode.stop();

        // --- Mãos acesas: só o braço avisado, na cor da bruxa ---
        HandGlow.accept(dev.privera.network.HandGlowPayload.of(mc.player.getId(), 2, 0x8A3FC0));
        if (HandGlow.alpha(mc.player, net.minecraft.world.entity.HumanoidArm.LEFT, 0.0F) != 1.0F
                || HandGlow.alpha(mc.player, net.minecraft.world.entity.HumanoidArm.RIGHT, 0.0F) != 0.0F
                || HandGlow.color(mc.player) != 0x8A3FC0) {
            failures.add("mãos acesas: só o braço avisado acende, na cor da bruxa");
        }
        // The fade is bounded: alpha is still above 0 ten ticks past holdTicks and exactly 0 at
        // holdTicks + 21, so fading lasts at most 20 ticks.
        if (HandGlow.alphaForAge(HandGlow.holdTicks() + 10.0F) <= 0.0F
                || HandGlow.alphaForAge(HandGlow.holdTicks() + 20 + 1) != 0.0F) {
            failures.add("mãos acesas: não apagam suavemente");
        }
        // Olhos e mãos acendem independentemente.
        HandGlow.accept(dev.privera.network.HandGlowPayload.of(mc.player.getId(), 4, 0x8A3FC0));
        // The second payload must light the eyes while the left arm from the first stays lit.
        if (HandGlow.eyesAlpha(mc.player, 0.0F) != 1.0F
                || HandGlow.alpha(mc.player, net.minecraft.world.entity.HumanoidArm.LEFT, 0.0F) != 1.0F) {
            failures.add("olhos acesos: acendem sem apagar a mão");
        }

        // --- Bloco de luz dinâmico da bruxa ---
        HandGlow.accept(new dev.privera.network.HandGlowPayload(mc.player.getId(), 3, 0x8A3FC0, 15, 100));
        // levelFor scales the level by brightness: 15 at 1.0, below 15 at 0.5, 0 at 0.0.
        if (HandGlow.light(mc.player) != 15
                || MagicLight.levelFor(15, 1.0F) != 15
                || MagicLight.levelFor(15, 0.5F) >= 15
                || MagicLight.levelFor(11, 0.0F) != 0) {
            failures.add("luz dinâmica: nível pela carga e pelo brilho");
        }
        net.minecraft.core.BlockPos lightSpot
                = MagicLight.spot(mc.level, mc.player);
        // onTick is called directly with a null event, so it must not read its argument. The light
        // block is expected at the spot computed just before.
        MagicLight.onTick(null); // chamado sem evento
        net.minecraft.world.level.block.state.BlockState lightState = lightSpot == null
                ? null : mc.level.getBlockState(lightSpot);
        if (lightState == null
                || !lightState.is(net.minecraft.world.level.block.Blocks.LIGHT)
                || lightState.getValue(net.minecraft.world.level.block.LightBlock.LEVEL) != 15
                || MagicLight.placedLevel(mc.player) != 15) {
            failures.add("luz dinâmica: bloco de luz na bruxa acesa");
        }

        // --- Carga da Rajada: os efeitos crescem com a carga ---
        // Alimentados com estados sintéticos.
        long t = mc.level.getGameTime();
        int total = RajadaChargeFx.chargeTicks();
        RajadaChargeFx.update(true, total / 4, false, true, t);
        // The quarter-charge values are kept for comparison. At full charge the vignette must be
        // stronger, the FOV factor smaller and the shake above 0.
        float quarter = RajadaChargeFx.vignetteAlpha(0.0F, 0.0F);
        float quarterFov = RajadaChargeFx.fovFactor(0.0F);
        RajadaChargeFx.update(true, total, false, true, t + total);
        if (!RajadaChargeFx.isReady()
                || RajadaChargeFx.vignetteAlpha(0.0F, 0.0F) <= quarter
                || RajadaChargeFx.fovFactor(0.0F) >= quarterFov
                || RajadaChargeFx.shakeDegrees(0.0F) <= 0.0F) {
            failures.add("Rajada: efeitos de carga não crescem");
        }
        RajadaChargeFx.update(true, 10, true, true, t);
        if (!RajadaChargeFx.isBeam()
                || RajadaChargeFx.vignetteAlpha(0.0F, 0.0F) <= 0.0F) {
            failures.add("Rajada: efeito do feixe");
        }
        // Desenhar os efeitos não pode lançar.
        try (com.mojang.blaze3d.vertex.ByteBufferBuilder bytes
                     = new com.mojang.blaze3d.vertex.ByteBufferBuilder(4096)) {
            net.minecraft.client.gui.GuiGraphics g
                    = new net.minecraft.client.gui.GuiGraphics(mc,
                            net.minecraft.client.renderer.MultiBufferSource.immediate(bytes));
            RajadaChargeFx.render(g, net.minecraft.client.DeltaTracker.ONE);
            // Draws a short-charge state and a full-charge state with one GuiGraphics before the
            // flush.
            RajadaChargeFx.update(true, total, false, true, t);
            RajadaChargeFx.render(g, net.minecraft.client.DeltaTracker.ONE);
            g.flush();
        } catch (RuntimeException e) {
            failures.add("Rajada: desenho dos efeitos: " + e);
        }
        RajadaChargeFx.update(false, 0, false, true, t);
        // After the off state the FOV factor must be exactly 1 and the vignette exactly 0.
        if (RajadaChargeFx.isActive()
                || RajadaChargeFx.fovFactor(0.0F) != 1.0F
                || RajadaChargeFx.vignetteAlpha(0.0F, 0.0F) != 0.0F) {
            failures.add("Rajada: efeitos não somem");
        }
        // Sem o degrau 1 não há carga alguma para mostrar.
        RajadaChargeFx.update(true, total, false, false, t);
        if (RajadaChargeFx.isActive()) {
            failures.add("Rajada: sem degrau 1 não há carga");
        }
        // Ends in the inactive state checked above, so no charge effect is left on screen.
        RajadaChargeFx.update(false, 0, false, false, t);

        // --- Cores distintas por especialidade ---
        if (Specialty.DIVINATION.color() == Specialty.SPIRIT.color()) {
            failures.add("cores das especialidades");
        }

        return failures;
    }
}
