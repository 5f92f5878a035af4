package dev.privera.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.ability.AbilityOptions;
import dev.privera.ability.CastContext;
import dev.privera.ability.HandsLogic;
import dev.privera.ability.Holdable;
import dev.privera.ability.MainActive;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.Targeting;
import dev.privera.ability.base.FlightLogic;
import dev.privera.client.screen.JourneyScreen;
import dev.privera.client.screen.TargetWheelScreen;
import dev.privera.config.PriveraConfig;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.enchanting.ArcaneEffects;
import dev.privera.network.BalladPayload;
import dev.privera.network.CastAbilityPayload;
import dev.privera.network.InputPayload;
import dev.privera.network.LockHandPayload;
import dev.privera.network.ToggleHoodPayload;
import dev.privera.network.ToggleMagicPayload;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/**
 * A camada CLIENTE da entrada (só roda no dist Dist.CLIENT): lê as teclas e manda a intenção pro servidor — via
 * {@link dev.privera.network.InputPayload}, {@link dev.privera.network.CastAbilityPayload} ou
 * {@link dev.privera.network.LockHandPayload}.
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class ClientInput {

    // Rajada: estado do clique direito segurado.
    private static boolean rajadaDown, useBlocked;
    private static int rajadaHeld;
    private static boolean rajadaBeam;
    // Telecinese: toque curto vs segurar.
    private static boolean tkDown, tkGrabbing;
    private static int tkHeld;
    private static final boolean[] mainDown = new boolean[3];
    private static final int[] mainHeld = new int[3];
    private static final boolean[] mainShift = new boolean[3];
    private static int mainMarked = -1;
    // Slot que abriu a mira (-1 = nenhum): enquanto ele aponta, outro slot não começa.
    private static int aimSlot = -1;
    // Slot cujo clique está usando a opção memorizada pendente.
    private static int optionSlot = -1;
    private static boolean dodgeDown, wheelDown;
    private static int wheelHeld;
    // Última opção escolhida por habilidade com opções (client-only).
    private static final Map<ResourceLocation, String> LAST_OPTION = new HashMap<>();

    /** Atualiza a opção memorizada de {@code ability}. */
    public static void rememberOption(ResourceLocation ability, String arg) { LAST_OPTION.put(ability, arg); }

    /** A opção memorizada de {@code ability}, ou null. */
    public static String lastOption(ResourceLocation ability) { return LAST_OPTION.get(ability); }

    /** Se a habilidade segurada na mira permite disparar a rajada ao mesmo tempo. */
    private static boolean holdAllowsRajada() {
        if (!AimMode.isActive() || !AimMode.isHoldable()) return false;
        Ability a = ModAbilities.get(AimMode.ability());
        return a instanceof Holdable h && h.allowsRajadaWhileHeld();
    }

    // Se o jogador estava no chão no tick anterior.
    private static boolean wasOnGround = true;

    private ClientInput() {}

    public static boolean rajadaMode(Minecraft mc) {
        LocalPlayer p = mc.player;
        return p != null && Witch.get(p).isAwakened() && Witch.get(p).isMagicEnabled()
                && HandsLogic.rightClickCasts(p, mc.hitResult, forceHeld(mc));
    }

    /** Tecla de forçar a magia: só conta com a janela em foco e a tecla fisicamente pressionada; senão é solta. */
    public static boolean forceHeld(Minecraft mc) {
        KeyMapping k = KeyBindings.FORCE_CAST;
        if (!k.isDown()) return false;
        if (mc.isWindowActive() && physicallyDown(mc, k)) return true;
        k.setDown(false);
        return false;
    }

    /** O estado FÍSICO da tecla, lido direto do GLFW. */
    static boolean physicallyDown(Minecraft mc, KeyMapping key) {
        InputConstants.Key k = key.getKey();
        if (k.getValue() < 0) return false;
        long window = mc.getWindow().getWindow();
        return k.getType() == InputConstants.Type.MOUSE
                ? GLFW.glfwGetMouseButton(window, k.getValue()) == GLFW.GLFW_PRESS
                : InputConstants.isKeyDown(window, k.getValue());
    }

    /** A habilidade escolhida no slot principal. */
    public static ResourceLocation gAbility(LocalPlayer player, WitchData data) {
        return MainActive.current(data, 0);
    }

    /** Ação de cada slot monitorado: só o MAIN. */
    private static final InputPayload.Action[] SLOT_ACTIONS = {InputPayload.Action.MAIN};

    /** Se o Dedo Verde está destravado e o jogador mira num animal (não monstro) dentro do alcance de reprodução. */
    private static boolean breedTarget(LocalPlayer player, WitchData data) {
        Ability dedo = ModAbilities.get(Privera.id("dedo_verde"));
        return dedo != null && dedo.isUnlocked(data)
                && Targeting.lookedAt(player, PriveraConfig.GREEN_DEDO_BREED_RANGE.v(),
                        e -> e instanceof Animal && !(e instanceof Enemy)) != null;
    }

    /** A balada silencia o slot principal enquanto durar. */
    private static boolean balladActive(Minecraft mc) {
        BalladPayload b = ClientOverlays.get(BalladPayload.class, Integer.MAX_VALUE);
        return b != null && mc.level != null && mc.level.getGameTime() <= b.end();
    }

    @SubscribeEvent
    public static void onInteract(InputEvent.InteractionKeyMappingTriggered event) {
        var mc = Minecraft.getInstance();
        // Clique direito com a mira aberta cancela a mira e não usa o item.
        if (event.isUseItem() && AimMode.isActive() && !holdAllowsRajada()) {
            AimMode.cancel();
            useBlocked = true;
            event.setCanceled(true);
            event.setSwingHand(false);
            return;
        }
        // Com a rajada ativa, o clique direito da mão principal não usa o item.
        if (event.isUseItem() && event.getHand() == InteractionHand.MAIN_HAND && (rajadaDown || rajadaMode(mc))) {
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        // Runs once per client tick. It returns before the awakened check only for the journal
        // key, so every other key does nothing until the player is awakened.
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null) return;
        // J abre o diário mesmo antes do despertar.
        if (mc.screen == null) while (KeyBindings.JOURNEY.consumeClick()) mc.setScreen(new JourneyScreen());
        WitchData data = Witch.get(player);
        if (!data.isAwakened()) return;
        var inGame = mc.screen == null;
        // The return value is ignored. The call is made so that a force key left latched after
        // focus loss is released every tick.
        forceHeld(mc); // solta a tecla de forçar se a janela perdeu o foco
        if (inGame) {
            while (KeyBindings.TOGGLE_MAGIC.consumeClick()) PacketDistributor.sendToServer(new ToggleMagicPayload());
            while (KeyBindings.LOCK_HAND.consumeClick()) lockHand(player, data);
        }
        // The wheel is ticked before the magic check, so it keeps working while magic is off.
        WheelOverlay.tick(mc);
        tickWheel(mc);
        if (!data.isMagicEnabled()) {
            magicOff(mc);
            return;
        }

        // useBlocked clears only once the use key is up, so one blocked press stays blocked for
        // its whole hold.
        if (!mc.options.keyUse.isDown()) useBlocked = false;
        // Mirando um animal com o Dedo Verde: o clique direito reproduz em vez de disparar a rajada.
        if (inGame && mc.options.keyUse.isDown() && !rajadaDown && !useBlocked && !AimMode.isActive()
                && rajadaMode(mc) && breedTarget(player, data)) {
            send(InputPayload.Action.REPRODUZIR, true, 0);
            useBlocked = true;
        }
        // rajadaDown keeps a burst that has already started going even if rajadaMode turns false
        // mid-hold.
        boolean useDown = inGame && mc.options.keyUse.isDown() && (rajadaDown || rajadaMode(mc))
                && (!AimMode.isActive() || holdAllowsRajada()) && !useBlocked;
        // This is press/hold/release edge detection. The release sends the number of ticks held
        // after the press tick.
        if (useDown && !rajadaDown) {
            rajadaHeld = 0;
            // Shift ao começar = feixe, se disponível.
            rajadaBeam = player.isShiftKeyDown() && RajadaChargeFx.canBeam(data);
            send(InputPayload.Action.RAJADA, true, 0);
        } else if (useDown) {
            rajadaHeld++;
        } else if (rajadaDown) {
            send(InputPayload.Action.RAJADA, false, rajadaHeld);
        }
        rajadaDown = useDown;
        RajadaChargeFx.update(useDown, rajadaHeld, rajadaBeam, RajadaChargeFx.canCharge(data),
                mc.level.getGameTime());
        if (inGame) while (KeyBindings.HOOD.consumeClick()) PacketDistributor.sendToServer(new ToggleHoodPayload());
        boolean tk = inGame && KeyBindings.TELECINESE.isDown();
        // Tap vs hold na TELECINESE: só agarra depois de TK_TAP_TICKS segurando.
        if (tk && !tkDown) { tkHeld = 0; tkGrabbing = false; }
        else if (tk) {
            tkHeld++;
            if (!tkGrabbing && tkHeld >= PriveraConfig.TK_TAP_TICKS.v()) { tkGrabbing = true; send(InputPayload.Action.TELECINESE, true, 0); }
        } else if (tkDown) {
            if (tkGrabbing) send(InputPayload.Action.TELECINESE, false, tkHeld); // solta o que agarrou
            else if (inGame) { // soltou antes de agarrar → toque no alvo marcado (ou -1 sem alvo)
                LivingEntity marked = AimMode.hexTarget(player);
                PacketDistributor.sendToServer(new InputPayload(InputPayload.Action.TOQUE, true, 0, marked == null ? -1 : marked.getId()));
            }
            tkGrabbing = false;
        }
        tkDown = tk;
        tickSlot(mc, player, data, 0, inGame);
        tickDodge(mc, player, data, inGame);
        tickFlight(mc, player, data);
    }

    /**
     * Lógica por slot da tecla principal: ao apertar, abre a roda de opções, começa a mira ou casta na hora;
     * ao soltar, casta a opção memorizada, a mira ou encerra o segurar.
     */
    private static void tickSlot(Minecraft mc, LocalPlayer player, WitchData data, int slot, boolean inGame) {
        InputPayload.Action action = SLOT_ACTIONS[slot];
        boolean main = inGame && KeyBindings.MAIN.isDown();
        // Enquanto a mira de outro slot aponta, este não começa.
        if (main && !mainDown[slot] && aimSlot >= 0 && aimSlot != slot && AimMode.isActive()) main = false;
        if (main && !mainDown[slot] && WheelOverlay.isOpen()) WheelOverlay.release();
        if (main && !mainDown[slot]) {
            mainHeld[slot] = 0;
            // Shift is read here as this slot's modifier, except while a beam rajada runs, since
            // that Shift belongs to the beam.
            mainShift[slot] = player.isShiftKeyDown() && !(rajadaDown && rajadaBeam);
            ResourceLocation id = MainActive.current(data, slot);
            Ability a = id == null ? null : ModAbilities.get(id);
            // With no ability in the slot, or during the ballad on slot 0, the bare press is
            // forwarded and the options and aim branches are skipped.
            if (a != null && !(slot == 0 && balladActive(mc))) {
                if (AbilityOptions.hasOptions(id)) {
                    if (LAST_OPTION.containsKey(id)) { // com memória: decide ao soltar (toque) ou segurando (roda)
                        optionPending = id;
                        optionSlot = slot;
                    } else {
                        // main = false leaves the slot released, so closing the wheel is not seen
                        // as a release that casts.
                        mc.setScreen(new TargetWheelScreen(id)); main = false; // sem memória: abre a roda
                    }
                } else if (a instanceof Holdable) {
                    AimMode.start(id); aimSlot = slot;
                    // Marca o alvo já no primeiro tick.
                    mainMarked = AimMode.markedId(player);
                    // The marked id goes out with the press so the server has a target from the
                    // first tick.
                    PacketDistributor.sendToServer(new InputPayload(action, true, 0, mainMarked));
                } else if (a.aim().isNone()) {
                    send(action, true, 0); // instantâneo: casta agora
                } else {
                    AimMode.start(id); aimSlot = slot; // mira; casta ao soltar
                }
            } else {
                send(action, true, 0);
            }
        } else if (main) {
            mainHeld[slot]++;
            // Opção memorizada: segurar o bastante abre a roda.
            if (optionPending != null && optionSlot == slot && mainHeld[slot] >= PriveraConfig.WHEEL_HOLD_TICKS.v()) {
                mc.setScreen(new TargetWheelScreen(optionPending)); optionPending = null; main = false;
            }
            // Holdable que retarget: manda MIRA só quando o alvo marcado muda.
            if (main && aimSlot == slot && AimMode.isActive() && AimMode.isHoldable()
                    && ModAbilities.get(AimMode.ability()) instanceof Holdable h && h.retargets()) {
                int now = AimMode.markedId(player);
                // MIRA is sent only when the marked entity changes, not every tick.
                if (now != mainMarked) {
                    mainMarked = now;
                    PacketDistributor.sendToServer(new InputPayload(InputPayload.Action.MIRA, true, mainHeld[slot], now));
                }
            }
        } else if (mainDown[slot]) {
            // This is a release before the wheel threshold: the memorized option is cast with held
            // time 0.
            if (optionPending != null && optionSlot == slot) {
                // toque rápido: casta a opção memorizada
                String arg = LAST_OPTION.get(optionPending);
                PacketDistributor.sendToServer(new CastAbilityPayload(optionPending, arg, mainShift[slot], 0));
                optionPending = null; optionSlot = -1;
            } else if (AimMode.isActive() && aimSlot == slot) {
                if (AimMode.isHoldable()) {
                    send(action, false, mainHeld[slot]);
                } else if (!AimMode.isCancelled() && inGame) {
                    String marked = CastContext.markedArg(AimMode.markedId(player));
                    PacketDistributor.sendToServer(new CastAbilityPayload(AimMode.ability(), marked, mainShift[slot], mainHeld[slot]));
                }
                AimMode.stop(); aimSlot = -1;
            } else {
                send(action, false, mainHeld[slot]);
            }
        }
        mainDown[slot] = main;
    }

    /**
     * A ESQUIVA: Shift + pular no chão (sem bloco na mão principal) ou a tecla própria. Manda a direção do
     * movimento em graus (0..359).
     */
    private static void tickDodge(Minecraft mc, LocalPlayer player, WitchData data, boolean inGame) {
        // The combo needs ground contact and no BlockItem in the main hand. The dedicated key has
        // neither condition.
        boolean combo = inGame && mc.options.keyShift.isDown() && mc.options.keyJump.isDown() // Shift+Jump
                && player.onGround() && !(player.getMainHandItem().getItem() instanceof BlockItem);
        boolean key = inGame && KeyBindings.DODGE.isDown();
        boolean down = combo || key;
        if (down && !dodgeDown) {
            // A tecla sem movimento esquiva pra frente; o combo sem movimento não esquiva.
            float fwd = player.input.forwardImpulse, left = player.input.leftImpulse;
            // Only the key defaults to forward. A combo with no movement input sends nothing.
            if (key && Math.abs(fwd) < 0.001 && Math.abs(left) < 0.001) fwd = 1f;
            if (Math.abs(fwd) > 0.001 || Math.abs(left) > 0.001) {
                double yaw = Math.toRadians(player.getYRot());
                // This rotates the input into world X/Z using Minecraft yaw, where 0 faces +Z. At
                // yaw 0, left = 1 gives dx = 1, dz = 0, so atan2(-1, 0) = -90°.
                double dx = left * Math.cos(yaw) - fwd * Math.sin(yaw);
                double dz = fwd * Math.cos(yaw) + left * Math.sin(yaw);
                int moveYaw = (int) Math.round(Math.toDegrees(Math.atan2(-dx, dz)));
                // floorMod maps the -180..180 result into 0..359, so the -90° above is sent as
                // 270.
                send(InputPayload.Action.ESQUIVA, true, Math.floorMod(moveYaw, 360));
            }
        }
        dodgeDown = down;
    }

    private static void tickWheel(Minecraft mc) {
        // Só o estado segurado conta; os cliques acumulados são descartados.
        while (KeyBindings.WHEEL.consumeClick()) {}
        wheelKey(mc.screen == null && KeyBindings.WHEEL.isDown());
    }

    /** Apertar abre ou fecha a roda; soltar depois de segurar WHEEL_HOLD_TICKS fecha. */
    static void wheelKey(boolean v) {
        // A fresh press toggles the wheel. Releasing after holding at least WHEEL_HOLD_TICKS also
        // closes it, so a long hold works as press-to-show.
        if (v && !wheelDown) {
            wheelHeld = 0;
            if (WheelOverlay.isOpen()) {
                WheelOverlay.release();
            } else {
                WheelOverlay.open();
            }
        } else if (v) {
            wheelHeld++;
        } else if (wheelDown && WheelOverlay.isOpen() && wheelHeld >= PriveraConfig.WHEEL_HOLD_TICKS.v()) {
            WheelOverlay.release();
        }
        wheelDown = v;
    }

    /**
     * Trava do slot: sem trava (ou com Shift em outro slot) trava o atual; no slot travado destrava; em outro slot
     * volta pro travado.
     */
    static void lockHand(LocalPlayer player, WitchData data) {
        int current = player.getInventory().selected;
        int locked = data.getLockedSlot();
        // With a lock set, Shift on another slot skips this branch and relocks to the current
        // slot.
        if (locked >= 0 && (!player.isShiftKeyDown() || locked == current)) {
            if (locked == current) {
                PacketDistributor.sendToServer(new LockHandPayload(-1));
            } else {
                // This changes only the client-side selected slot. No packet is sent here.
                player.getInventory().selected = locked;
            }
        } else {
            PacketDistributor.sendToServer(new LockHandPayload(current));
        }
    }

    /**
     * This is the ability whose memorized option waits for a quick release or the wheel hold
     * threshold. It is null when nothing is pending.
     */
    private static ResourceLocation optionPending;

    // --- FLIGHT: DOUBLE JUMP / FLY / SPIDER / GLIDE (client-only) ---
    private static boolean jumpDown;
    private static boolean doubleJumpUsed;

    /** Magia desligada: solta o que estava segurado e zera o estado de entrada. */
    private static void magicOff(Minecraft mc) {
        // A grab or flight still held is released toward the server before the local state is
        // reset.
        if (tkGrabbing) send(InputPayload.Action.TELECINESE, false, tkHeld);
        if (jumpDown) send(InputPayload.Action.VOO, false, 0);
        if (AimMode.isActive()) AimMode.cancel(); // fecha a mira sem lançar
        dodgeDown = false;
        jumpDown = false;
        tkGrabbing = false;
        tkDown = false;
        rajadaDown = false;
        Arrays.fill(mainDown, false);
        aimSlot = -1;
        // mc.level is non-null here because onTick returns earlier without a level.
        RajadaChargeFx.update(false, 0, false, false, mc.level.getGameTime());
        if (mc.screen == null) {
            while (KeyBindings.HOOD.consumeClick()) PacketDistributor.sendToServer(new ToggleHoodPayload());
            drain(KeyBindings.TELECINESE);
        }
        // wasOnGround is kept current while magic is off, so turning magic back on mid-air uses
        // the real previous tick.
        wasOnGround = mc.player.onGround();
    }

    /** Descarta os cliques acumulados da tecla. */
    private static void drain(KeyMapping key) {
        int clicks = 0;
        while (key.consumeClick()) clicks++;
        if (clicks > 0) Privera.LOGGER.debug("Magia desligada: {} toque(s) em {} ignorado(s)", clicks, key.getName());
    }

    private static void tickFlight(Minecraft mc, LocalPlayer player, WitchData data) {
        boolean onGround = player.onGround();
        // Landing restores the one double jump.
        if (onGround) doubleJumpUsed = false;

        boolean jump = mc.screen == null && mc.options.keyJump.isDown();
        int tier = MasteryLogic.tier(data);
        boolean inAir = !onGround && !player.isInWater() && !player.onClimbable()
                && !player.getAbilities().flying && !player.isPassenger();
        // !wasOnGround ignores the press on the tick the normal jump leaves the ground, so only a
        // later press in the air counts.
        if (jump && !jumpDown && inAir && !wasOnGround) {
            // VOO is sent on every air press, whatever the tier. Tier only decides the local
            // effect.
            send(InputPayload.Action.VOO, true, 0);
            // Tier 4+: voo; tier 2+: pulo duplo (uma vez até pousar).
            if (tier >= 4) {
                player.getAbilities().flying = true;
            } else if (tier >= 2 && !doubleJumpUsed) {
                doubleJumpUsed = true;
                Vec3 m = player.getDeltaMovement();
                player.setDeltaMovement(m.x, FlightLogic.jumpVelocityFor(PriveraConfig.FLIGHT_DOUBLE_JUMP_HEIGHT.v()),
                        m.z);
            }
        } else if (!jump && jumpDown) {
            send(InputPayload.Action.VOO, false, 0);
        }

        boolean phantom = hasGift(player, WitchData.Gift.PHANTOM);
        // Aranha: sobe paredes ao colidir; Shift segura parado.
        if (hasGift(player, WitchData.Gift.SPIDER) && player.horizontalCollision && !player.getAbilities().flying) {
            Vec3 m = player.getDeltaMovement();
            // Against a wall the player rises 0.2 per tick, and Shift sets vertical speed to 0 to
            // hang still.
            double y = player.isShiftKeyDown() ? 0.0 : 0.2;
            player.setDeltaMovement(m.x, y, m.z);
        }

        // Planeio: segurando pular no ar enquanto cai.
        boolean glide = tier >= 1 && FlightLogic.canGlide(player, data);
        // Gliding acts only while falling. Upward motion is never altered.
        if (jump && inAir && (glide || phantom) && player.getDeltaMovement().y < 0.0) {
            Vec3 m = player.getDeltaMovement();
            Vec3 look = player.getLookAngle();
            double fall = -PriveraConfig.FLIGHT_GLIDE_FALL_SPEED.v();
            double max = (glide ? FlightLogic.glideMaxSpeed(data.getMasteryLevel())
                    : PriveraConfig.FLIGHT_GLIDE_SPEED_MAX.v())
                    * ArcaneEffects.flightSpeedFactor(player);
            // Empurra a velocidade horizontal na direção do olhar.
            double hx = m.x + look.x * 0.03;
            double hz = m.z + look.z * 0.03;
            // Limita a velocidade horizontal a max.
            double h = Math.sqrt(hx * hx + hz * hz);
            // Example: max 0.5, hx 0.6, hz 0.8 gives h = 1.0, which scales to 0.3 and 0.4, keeping
            // the direction.
            if (h > max) {
                hx *= max / h;
                hz *= max / h;
            }
            // fall is negative, so this caps the descent. With a fall speed of 0.1, m.y = -0.5
            // becomes -0.1, and m.y = -0.05 is kept.
            player.setDeltaMovement(hx, Math.max(m.y, fall), hz);
        }
        jumpDown = jump;
        wasOnGround = onGround;
    }

    private static boolean hasGift(LocalPlayer player, WitchData.Gift gift) {
        long now = player.level().getGameTime();
        for (WitchData.StolenGift g : Witch.get(player).getGifts()) {
            // A gift counts only while expiresAt is strictly after the current game time.
            if (g.gift() == gift && g.expiresAt() > now) return true;
        }
        return false;
    }

    private static void send(InputPayload.Action action, boolean pressed, int held) {
        PacketDistributor.sendToServer(new InputPayload(action, pressed, held));
    }
}
