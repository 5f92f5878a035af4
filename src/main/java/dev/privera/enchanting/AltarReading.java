/*
 * Builds a read-only snapshot of an altar core and sends it to the clicking player. onRightClick
 * keeps only main-hand, crouching, empty-handed clicks on an AltarCoreBlockEntity whose items want
 * a reading, cancels the click on both sides, and on the server calls show. show runs build, which
 * asks ArcanePlan for stats, rolls and a problem, turns each roll into a Row, adds ArcaneChoice
 * options and the current choice, then sends the View inside a Payload and plays a chime. The Row
 * and View codecs write and read fields in one fixed order.
 */
package dev.privera.enchanting;

import dev.privera.Privera;
import dev.privera.blockentity.AltarCoreBlockEntity;
import dev.privera.config.EnchantingConfig;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The reading of an altar.
 *
 * Crouching with both hands empty on the core reveals, without touching the item:
 * the altar's power, cap, chaos, mystery, visions and stability, and each roll
 * the altar would make now: which enchantments show, how many stay hidden, what
 * is lacking to pay for it, and its XP and essence costs.
 */
@EventBusSubscriber(modid = "privera")
public final class AltarReading {
    /**
     * One roll as the player sees it: revealed holds only as many enchantment names as the altar's
     * whole visions allow, and hidden counts the rest of that roll's list.
     */
    public record Row(
            int intensity, int power, int xpCost, int xpRequired,
            int essenceCost, List<Component> revealed, int hidden,
            Optional<Component> lacking) {
        /**
         * Decoding reads fields in the same order the encoder writes them, so a new field must go
         * into both lambdas at the same position or every later field is misread.
         */
        static final StreamCodec<RegistryFriendlyByteBuf, Row> STREAM_CODEC = StreamCodec.of(
                (b, r) -> {
                    ByteBufCodecs.VAR_INT.encode(b, r.intensity);
                    ByteBufCodecs.VAR_INT.encode(b, r.power);
                    ByteBufCodecs.VAR_INT.encode(b, r.xpCost);
                    ByteBufCodecs.VAR_INT.encode(b, r.xpRequired);
                    ByteBufCodecs.VAR_INT.encode(b, r.essenceCost);
                    // The revealed names travel as a length-prefixed list of components.
                    ComponentSerialization.TRUSTED_STREAM_CODEC
                            .apply(ByteBufCodecs.list()).encode(b, r.revealed);
                    ByteBufCodecs.VAR_INT.encode(b, r.hidden);
                    ComponentSerialization.TRUSTED_OPTIONAL_STREAM_CODEC.encode(b, r.lacking);
                },
                b -> new Row(
                        ByteBufCodecs.VAR_INT.decode(b),
                        ByteBufCodecs.VAR_INT.decode(b),
                        ByteBufCodecs.VAR_INT.decode(b),
                        ByteBufCodecs.VAR_INT.decode(b),
                        ByteBufCodecs.VAR_INT.decode(b),
                        ComponentSerialization.TRUSTED_STREAM_CODEC
                                .apply(ByteBufCodecs.list()).decode(b),
                        ByteBufCodecs.VAR_INT.decode(b),
                        ComponentSerialization.TRUSTED_OPTIONAL_STREAM_CODEC.decode(b)));
    }

    /**
     * The whole reading. Stats go over the wire as raw floats, including visions, even though
     * build uses only its floor to pick revealed names.
     */
    public record View(
            float power, int cap, float chaos, float mystery, float visions,
            float stability, int ornaments, List<Specialty> circle, boolean greenDiscount,
            ItemStack item, Optional<Component> problem,
            List<Row> rows, BlockPos core,
            List<ArcaneChoice.Option> options, Optional<ArcaneChoice.Choice> choice) {
        /**
         * Field order here must match the decoder below exactly, as with Row.
         */
        static final StreamCodec<RegistryFriendlyByteBuf, View> STREAM_CODEC = StreamCodec.of(
                (b, v) -> {
                    b.writeFloat(v.power);
                    ByteBufCodecs.VAR_INT.encode(b, v.cap);
                    b.writeFloat(v.chaos);
                    b.writeFloat(v.mystery);
                    b.writeFloat(v.visions);
                    b.writeFloat(v.stability);
                    ByteBufCodecs.VAR_INT.encode(b, v.ornaments);
                    Specialty.STREAM_CODEC.apply(ByteBufCodecs.list()).encode(b, v.circle);
                    b.writeBoolean(v.greenDiscount);
                    // The optional codec lets an empty stack through, which happens when the core
                    // holds no target item.
                    ItemStack.OPTIONAL_STREAM_CODEC.encode(b, v.item);
                    ComponentSerialization.TRUSTED_OPTIONAL_STREAM_CODEC.encode(b, v.problem);
                    Row.STREAM_CODEC.apply(ByteBufCodecs.list()).encode(b, v.rows);
                    BlockPos.STREAM_CODEC.encode(b, v.core);
                    ArcaneChoice.Option.STREAM_CODEC.apply(ByteBufCodecs.list()).encode(b, v.options);
                    // An absent choice is sent as an empty Optional.
                    ByteBufCodecs.optional(ArcaneChoice.Choice.STREAM_CODEC).encode(b, v.choice);
                },
                b -> new View(
                        b.readFloat(), ByteBufCodecs.VAR_INT.decode(b),
                        b.readFloat(), b.readFloat(), b.readFloat(), b.readFloat(),
                        ByteBufCodecs.VAR_INT.decode(b),
                        Specialty.STREAM_CODEC.apply(ByteBufCodecs.list()).decode(b),
                        b.readBoolean(),
                        ItemStack.OPTIONAL_STREAM_CODEC.decode(b),
                        ComponentSerialization.TRUSTED_OPTIONAL_STREAM_CODEC.decode(b),
                        Row.STREAM_CODEC.apply(ByteBufCodecs.list()).decode(b),
                        BlockPos.STREAM_CODEC.decode(b),
                        ArcaneChoice.Option.STREAM_CODEC.apply(ByteBufCodecs.list()).decode(b),
                        ByteBufCodecs.optional(ArcaneChoice.Choice.STREAM_CODEC).decode(b)));

        /** The guaranteed minimum, derived from the mystery already revealed. */
        public int guaranteed() {
            // Lets the client derive the minimum from mystery without an extra field: 1, plus 1
            // per threshold reached. If MYSTERY_SECOND were 3 and MYSTERY_THIRD 6, a mystery of 5
            // would give 2.
            return 1
                    + (mystery >= EnchantingConfig.MYSTERY_SECOND.v() ? 1 : 0)
                    + (mystery >= EnchantingConfig.MYSTERY_THIRD.v() ? 1 : 0);
        }
    }

    /**
     * Network wrapper for a View; its codec just maps to and from the wrapped view.
     */
    public record Payload(View view) implements CustomPacketPayload {
        public static final Type<Payload> TYPE =
                new Type<>(Privera.id("encantamento_leitura"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Payload> STREAM_CODEC =
                View.STREAM_CODEC.map(Payload::new, Payload::view);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Holds only static members and nested types, so it is never instantiated.
     */
    private AltarReading() {
    }

    /**
     * Copies the target stack, so the stack held in the View is a separate object from the one in
     * the core.
     */
    public static View build(ServerPlayer player, BlockPos core, List<ItemStack> coreItems) {
        ItemStack item = ArcanePlan.target(coreItems).copy();
        ArcanePlan plan = ArcanePlan.of(player, core, item);
        AltarStats s = plan.stats();
        // Flooring means 2.7 visions reveals 2 names per roll.
        int visions = (int) Math.floor(s.visions());

        List<Row> rows = new ArrayList<>();
        // Rows are built only for a present item with no problem; otherwise the View carries an
        // empty row list.
        if (!item.isEmpty() && plan.problem() == null) {
            for (ArcaneEnchanting.Roll roll : plan.rolls()) {
                List<Component> shown = new ArrayList<>();
                List<EnchantmentInstance> list = roll.enchants();
                // The min bound avoids running past the list: with 2 visions and 4 enchantments, 2
                // names are shown and hidden becomes 2.
                for (int i = 0; i < Math.min(visions, list.size()); i++) {
                    shown.add(Enchantment.getFullname(list.get(i).enchantment, list.get(i).level));
                }
                // A null result means the roll is affordable; otherwise element 0 ends the failure
                // key and element 1 is its argument.
                Object[] lack = ArcanePlan.unaffordable(player, roll);
                Optional<Component> lacking = lack == null ? Optional.empty()
                        : Optional.of(Component.translatable(
                        "ritual.privera.fail." + lack[0], lack[1]));
                // An empty roll replaces any affordability message, reporting the roll's effective
                // value instead.
                if (list.isEmpty()) {
                    lacking = Optional.of(Component.translatable(
                            "ritual.privera.fail.arcane_nothing", roll.effective()));
                }
                rows.add(new Row(roll.intensity(), roll.power(), roll.xpCost(),
                        roll.xpRequired(), roll.essenceCost(), shown,
                        Math.max(0, list.size() - shown.size()), lacking));
            }
        }

        // The problem string ends the translation key and gets the item's name as its argument.
        Optional<Component> problem = plan.problem() == null ? Optional.empty()
                : Optional.of(Component.translatable(
                "ritual.privera.fail." + plan.problem(), item.getHoverName()));

        List<ArcaneChoice.Option> options = ArcaneChoice.options(player, plan, item);
        // When the item is already enchanted but ArcaneChoice still offers options, the generic
        // problem gives way to a message pointing at those options. Rows stay empty because the
        // problem is still set.
        if (!options.isEmpty() && "arcane_enchanted".equals(plan.problem())) {
            problem = Optional.of(Component.translatable("screen.privera.altar_reading.only_choice"));
        }
        // The cap comes from the plan, not from the stats, and the circle set is copied into a
        // list so it can go through the list codec.
        return new View(s.power(), plan.cap(), s.chaos(), s.mystery(), s.visions(),
                s.stability(), s.ornaments(), List.copyOf(s.circle()), s.greenDiscount(),
                item, problem,
                rows, core, options, ArcaneChoice.get(player));
    }

    /**
     * Crouching with both hands empty on a core that wants a reading cancels the
     * click and, on the server, sends the reading to the player.
     */
    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        // The event fires once for each hand; ignoring the off hand keeps one click from being
        // handled twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        Player player = event.getEntity();
        // Both hands must be empty and the player crouching; any other click goes on to normal
        // block use.
        if (!player.isShiftKeyDown()
                || !player.getMainHandItem().isEmpty()
                || !player.getOffhandItem().isEmpty()) {
            return;
        }
        if (!(event.getLevel().getBlockEntity(event.getPos()) instanceof AltarCoreBlockEntity core)) {
            return;
        }
        // Cores whose contents do not call for a reading keep their normal right-click behaviour.
        if (!ArcanePlan.wantsReading(core.items())) {
            return;
        }

        // Cancelling runs on the client too, so neither side carries on with the normal block
        // interaction.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        // Only the server builds and sends the reading; the client stops after cancelling.
        if (player instanceof ServerPlayer sp) {
            show(sp, core);
        }
    }

    /**
     * Also callable directly and returns the View it sent. The sound is played with a null player,
     * so every nearby player hears it, including the reader.
     */
    public static View show(ServerPlayer player, AltarCoreBlockEntity core) {
        View view = build(player, core.getBlockPos(), core.items());
        PacketDistributor.sendToPlayer(player, new Payload(view));
        player.level().playSound(null, core.getBlockPos(), SoundEvents.AMETHYST_BLOCK_CHIME,
                SoundSource.BLOCKS, 1.0f, 1.4f);
        return view;
    }
}
