/*
 * Game tests for the tarot visuals and networking. The asset tests read PNG headers and item-model
 * JSON from the classpath and collect every problem into a list, so a single failing check reports
 * them all at once. The payload tests push each stream codec through an unpooled buffer and
 * require an equal value with nothing left unread. The player tests create a witch and empty her
 * embedded netty channel. Each then triggers a draw or a card use and scans the outbound queue for
 * the last payload of the wanted type. `drawSendsReading` moves the level's day time to cross a
 * day and sets it back to 1000 at the end.
 */
package dev.privera.gametest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.privera.Privera;
import dev.privera.ability.HandsLogic;
import dev.privera.config.PriveraConfig;
import dev.privera.gadget.TarotCard;
import dev.privera.gadget.TarotLogic;
import dev.privera.item.ModItems;
import dev.privera.item.TarotCardItem;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;
import dev.privera.taro.TaroCardPayload;
import dev.privera.taro.TaroLook;
import dev.privera.taro.TaroReading;
import dev.privera.taro.TaroReadingPayload;
import dev.privera.taro.TaroReadings;
import dev.privera.witchroad.RoadDimension;
import dev.privera.witchroad.trial.Arcana;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Testes da parte visual do Tarô: as texturas e modelos das cartas do item,
 * a arte grande das telas, os pacotes da leitura e da carta, a config do
 * desenho e a entrada do diário.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class TarotArtTests {

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private TarotArtTests() {
    }

    /**
     * Tamanho de um PNG pelos 24 primeiros bytes (assinatura + cabeçalho
     * {@code IHDR} com largura e altura). {@code null} se o arquivo não
     * existe ou não é PNG.
     */
    static int[] pngSize(String path) {
        // The leading slash resolves from the classpath root, not from the package that contains
        // Privera.
        try (InputStream in = Privera.class.getResourceAsStream("/" + path)) {
            // A missing resource gives null, which `image` reports as a missing texture.
            if (in == null) return null;
            // At end of stream `readNBytes` can return fewer than 24 bytes, which is why the
            // length is tested before any index is read.
            byte[] head = in.readNBytes(24);
            // Byte 0 is not checked; only bytes 1 to 3 have to spell PNG, so a short file or
            // another format returns null.
            if (head.length < 24 || head[1] != 'P' || head[2] != 'N' || head[3] != 'G') return null;
            // IHDR is the first chunk after the 8-byte signature, a 4-byte length and a 4-byte
            // type, so width is the big-endian int at offset 16 and height at 20; a 32x32 card
            // gives {32, 32}.
            return new int[]{
                    ByteBuffer.wrap(head, 16, 4).getInt(),
                    ByteBuffer.wrap(head, 20, 4).getInt()};
        } catch (Exception e) {
            // Any read error is treated the same as a missing file.
            return null;
        }
    }

    /** Conteúdo do recurso em base64 — só para comparar duas texturas. */
    static String content(String path) {
        try (InputStream in = Privera.class.getResourceAsStream("/" + path)) {
            // Encoding the whole file as a string lets byte-identical textures collapse to one
            // entry in a `HashSet`.
            return in == null ? null : Base64.getEncoder().encodeToString(in.readAllBytes());
        } catch (Exception e) {
            return null;
        }
    }

    // Confere que a textura existe, tem o tamanho esperado e não repete
    // o conteúdo de outra já vista.
    private static void image(String path, int w, int h, List<String> problems, Set<String> seen) {
        // A null size covers both a missing file and a non-PNG, and stops further checks on that
        // path.
        int[] size = pngSize(path);
        if (size == null) {
            problems.add("sem textura: " + path);
            return;
        }
        // A size mismatch is recorded, but the duplicate check still runs for the same file.
        if (size[0] != w || size[1] != h) {
            problems.add(path + " tem " + size[0] + "x" + size[1] + " (esperado " + w + "x" + h + ")");
        }
        // `seen` is shared across every call in one test, so the second file with the same bytes
        // is the one flagged.
        if (!seen.add(content(path)))
            problems.add(path + " é igual a outra carta");
    }

    // ---- cartas do item ----
    @GameTest(template = "platform")
    public static void itemTextures(GameTestHelper h) {
        // Problems are gathered rather than failing at once, so one run lists every bad asset.
        List<String> problems = new ArrayList<>();
        Set<String> seen = new HashSet<>();

        // The blank card goes into `seen` first, so any arcanum texture identical to it is also
        // reported.
        image("assets/privera/textures/item/carta_de_taro.png", 32, 32, problems, seen);
        for (Arcana a : Arcana.values()) {
            String name = "carta_de_taro_" + a.id();
            // The path ends in a dot; the extension is appended on the next line.
            String path = "assets/privera/textures/item/" + name + ".";
            image(path + "png", 32, 32, problems, seen);

            // The model must exist and its `textures.layer0` must name the texture of the same
            // card under the `privera:item/` prefix.
            JsonObject model = AssetTests.json(
                    "assets/privera/models/item/" + name + ".json");
            if (model == null
                    || !model.getAsJsonObject("textures").get("layer0").getAsString()
                            .equals("privera:item/" + name))
                problems.add("modelo de " + name);
        }

        // o predicado custom_model_data pode vir com ou sem o prefixo
        // "minecraft:"; o valor é arredondado para casar com o número do arcano
        JsonObject base = AssetTests.json(
                "assets/privera/models/item/carta_de_taro.json");
        // Each override is stored as a "number=model" string, so one `contains` checks both halves
        // of an expected pair.
        Set<String> overrides = new HashSet<>();
        if (base != null && base.has("overrides"))
            for (JsonElement o : base.getAsJsonArray("overrides")) {
                JsonObject ov = o.getAsJsonObject();
                JsonObject pred = ov.getAsJsonObject("predicate");
                // If both keys are present, the prefixed key wins.
                JsonElement cmd = pred.has("minecraft:custom_model_data")
                        ? pred.get("minecraft:custom_model_data")
                        : pred.get("custom_model_data");
                // Overrides without custom model data are skipped; rounding makes 3.0 and 2.9999
                // both become "3=…".
                if (cmd != null)
                    overrides.add(Math.round(cmd.getAsDouble()) + "="
                            + ov.get("model").getAsString());
            }
        // cada arcano tem um override de número ordinal + 1 para o seu modelo
        for (Arcana a : Arcana.values())
            if (!overrides.contains((a.ordinal() + 1)
                    + "=" + "privera:item/carta_de_taro_" + a.id()))
                problems.add("override do arcano " + a.id());

        // The check reports the whole list; `succeed` is only reached when it passes.
        TestUtil.check(h, problems.isEmpty(), "cartas do item: " + problems);
        TestUtil.succeed(h);
    }

    // ---- arte grande das telas ----
    @GameTest(template = "platform")
    public static void guiArt(GameTestHelper h) {
        List<String> problems = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // The card back is 64x96 like the fronts and shares `seen` with them, so no front may
        // reuse the back's bytes.
        image("assets/privera/textures/gui/tarot/verso.png", 64, 96, problems, seen);
        for (Arcana a : Arcana.values())
            image("assets/privera/textures/gui/tarot/" + a.id() + ".png", 64, 96, problems, seen);
        TestUtil.check(h, problems.isEmpty(), "arte grande: " + problems);
        TestUtil.succeed(h);
    }

    // ---- pacotes ----
    @GameTest(template = "platform")
    public static void payloadsRoundTrip(GameTestHelper h) {
        // Three cards vary the amplifier (0 and 1) and the challenge flag, and the outer flag is
        // true, so each field has to survive the trip.
        TaroReadingPayload reading = new TaroReadingPayload(List.of(
                new TaroReadingPayload.Card(Privera.id("o_louco"),
                        ResourceLocation.withDefaultNamespace("speed"), 0, false),
                new TaroReadingPayload.Card(Privera.id("a_roda_da_fortuna"),
                        ResourceLocation.withDefaultNamespace("luck"), 1, false),
                new TaroReadingPayload.Card(Privera.id("a_torre"),
                        ResourceLocation.withDefaultNamespace("mining_fatigue"), 0, true)), true);
        ByteBuf buf = Unpooled.buffer();
        // Encode and decode use the same buffer; the decoder reads from where the encoder started.
        TaroReadingPayload.STREAM_CODEC.encode(buf, reading);
        TaroReadingPayload back = TaroReadingPayload.STREAM_CODEC.decode(buf);
        // Zero readable bytes proves the decoder consumed exactly what the encoder wrote.
        TestUtil.check(h, back.equals(reading) && buf.readableBytes() == 0,
                "a leitura voltou diferente: " + back);
        TestUtil.check(h, TaroReadingPayload.TYPE.id().equals(Privera.id("taro_leitura")),
                "id do payload da leitura");

        for (Arcana a : Arcana.values()) {
            ByteBuf b = Unpooled.buffer();
            // The payload is built from the ordinal, and decoding must yield the same enum
            // constant for every arcanum.
            TaroCardPayload.STREAM_CODEC.encode(b, new TaroCardPayload(a.ordinal()));
            TaroCardPayload c = TaroCardPayload.STREAM_CODEC.decode(b);
            TestUtil.check(h, c.card() == a && b.readableBytes() == 0,
                    "a carta " + a.id() + " voltou como " + c.card());
        }
        TestUtil.check(h, TaroCardPayload.TYPE.id().equals(Privera.id("taro_carta")),
                "id do payload da carta");
        TestUtil.succeed(h);
    }

    // ---- a leitura chega inteira ao cliente ----
    private static EmbeddedChannel channel(ServerPlayer p) {
        // The cast relies on the test player's connection running on an embedded channel.
        return (EmbeddedChannel) p.connection.getConnection().channel();
    }

    private static void drain(EmbeddedChannel ch) {
        // `readOutbound` returns null once the queue is empty, which ends the loop.
        while (ch.readOutbound() != null) {
            // só jogar fora o que estava para trás
        }
    }

    /** O último pacote daquele tipo enviado no canal. */
    private static <T extends CustomPacketPayload> T lastSent(EmbeddedChannel ch, Class<T> type) {
        // Later matches overwrite earlier ones, so the last one sent wins. The result is null if
        // none matched. Every queued message is consumed, whatever its type.
        T found = null;
        Object o;
        while ((o = ch.readOutbound()) != null) {
            if (o instanceof ClientboundCustomPayloadPacket pkt && type.isInstance(pkt.payload()))
                found = type.cast(pkt.payload());
        }
        return found;
    }

    /**
     * This test changes the level's shared day time and restores it before it succeeds.
     */
    @GameTest(template = "platform", batch = "taro_tempo")
    public static void drawSendsReading(GameTestHelper h) {
        // a leitura é do dia: fixa a hora antes de tirar as cartas
        h.getLevel().setDayTime(1000L);
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ,
                0, new Vec3(2.5, 2.0, 2.5));
        EmbeddedChannel ch = channel(p);
        drain(ch); // o que veio entrando no mundo não é a leitura

        List<ResourceKey<TarotCard>> drawn = TarotLogic.draw(p);
        // The number of cards drawn must equal the configured count, not a fixed number.
        TestUtil.check(h, drawn.size() == PriveraConfig.GADGET_TAROT_CARDS.v(),
                "3 cartas tiradas, vieram " + drawn.size());
        TaroReadingPayload sent = lastSent(ch, TaroReadingPayload.class);
        TestUtil.check(h, sent != null, "a leitura não foi mandada ao cliente");
        // `again` is false on the first draw of a day; a repeat opening sets it.
        TestUtil.check(h, !sent.again() && sent.cards().size() == drawn.size(),
                "a tela recebe as " + drawn.size() + " cartas: " + sent);

        // cada carta vem com o efeito, a força e o desafio certos, na ordem tirada
        Registry<TarotCard> registry = h.getLevel().registryAccess()
                .registryOrThrow(TarotCard.REGISTRY);
        // The comparison is by position, so the payload must keep the draw order.
        for (int i = 0; i < drawn.size(); i++) {
            TaroReadingPayload.Card c = sent.cards().get(i);
            TarotCard card = registry.get(drawn.get(i));
            TestUtil.check(h, c.card().equals(drawn.get(i).location()), "carta " + i + " na ordem tirada");
            TestUtil.check(h, card != null
                            && c.effect().equals(BuiltInRegistries.MOB_EFFECT.getKey(card.effect().value()))
                            && c.amplifier() == card.amplifier()
                            && c.challenge() == card.challenge(),
                    "efeito da carta " + c.card());
        }

        // a leitura fica guardada na bruxa, com o dia dado por TarotLogic.day
        TaroReading stored = TaroReadings.get(p);
        // The stored reading keeps only card ids, so it is compared with the ids mapped out of the
        // sent payload.
        TestUtil.check(h, stored.isOf(TarotLogic.day(p))
                        && stored.cards().equals(sent.cards().stream()
                                .map(TaroReadingPayload.Card::card).toList()),
                "a leitura do dia ficou guardada na bruxa: " + stored);

        // mesmo dia: reabre igual, sem tirar de novo
        drain(ch);
        // A second draw on the same day returns an empty list but still sends the stored cards
        // with `again` set.
        TestUtil.check(h, TarotLogic.draw(p).isEmpty(), "só uma leitura por dia");
        TaroReadingPayload again = lastSent(ch, TaroReadingPayload.class);
        TestUtil.check(h, again != null && again.again()
                        && again.cards().equals(sent.cards()),
                "no mesmo dia a tela mostra as mesmas cartas: " + again);

        // dia seguinte: leitura nova
        h.getLevel().setDayTime(25000L);
        drain(ch);
        List<ResourceKey<TarotCard>> next = TarotLogic.draw(p);
        TaroReadingPayload fresh = lastSent(ch, TaroReadingPayload.class);
        TestUtil.check(h, next.size() == PriveraConfig.GADGET_TAROT_CARDS.v() && fresh != null && !fresh.again()
                        && fresh.cards().stream().map(TaroReadingPayload.Card::card).toList()
                                .equals(next.stream().map(ResourceKey::location).toList()),
                "leitura nova no dia seguinte");
        // Setting the time back to 1000 leaves the level as it was set at the start.
        h.getLevel().setDayTime(1000L);
        TestUtil.succeed(h);
    }

    // ---- olhar uma carta ----
    @GameTest(template = "platform")
    public static void lookAtCard(GameTestHelper h) {
        // a carta só abre fora do Caminho e fora do canto da Balada, e só se
        // tiver arcano
        TestUtil.check(h, TaroLook.canLook(Arcana.A_MORTE, Level.OVERWORLD, false), "fora do Caminho a carta abre");
        TestUtil.check(h, !TaroLook.canLook(Arcana.A_MORTE, RoadDimension.LEVEL, false),
                "no Caminho a carta não abre (a Leitura usa o clique)");
        TestUtil.check(h, !TaroLook.canLook(Arcana.A_MORTE, Level.OVERWORLD, true),
                "no canto da Balada nada abre");
        // Without an arcanum nothing opens, even in an allowed place.
        TestUtil.check(h, !TaroLook.canLook(null, Level.OVERWORLD, false),
                "a carta sem arcano não tem o que mostrar");

        // a Leitura do Dia segue a mesma regra: não abre no Caminho nem no
        // canto da Balada
        TestUtil.check(h, TaroReadings.canShow(Level.OVERWORLD, false)
                        && !TaroReadings.canShow(RoadDimension.LEVEL, false)
                        && !TaroReadings.canShow(Level.OVERWORLD, true),
                "a Leitura do Dia não abre no Caminho nem na Balada");

        // a carta na mão manda o pacote com o arcano dela; a carta sem
        // arcano não abre nada
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ,
                0, new Vec3(2.5, 2.0, 2.5));
        EmbeddedChannel ch = channel(p);
        // The card stack is made through `TarotCardItem.of` with an arcanum and a null second
        // argument, and is held in the main hand so `use` sees it.
        ItemStack card = TarotCardItem.of(Arcana.A_MORTE, null);
        p.setItemInHand(InteractionHand.MAIN_HAND, card);
        drain(ch);
        InteractionResultHolder<ItemStack> used =
                card.use(h.getLevel(), p, InteractionHand.MAIN_HAND);
        TaroCardPayload sent = lastSent(ch, TaroCardPayload.class);
        // Success needs both a use that consumes the action and a card payload naming the same
        // arcanum.
        TestUtil.check(h, used.getResult().consumesAction()
                        && sent != null && sent.card() == Arcana.A_MORTE,
                "a carta na mão abre a Morte grande: " + sent);

        // A plain stack of the base item carries no arcanum.
        ItemStack blank = new ItemStack(ModItems.CARTA_DE_TARO.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, blank);
        drain(ch);
        InteractionResultHolder<ItemStack> none =
                blank.use(h.getLevel(), p, InteractionHand.MAIN_HAND);
        // The use must not consume the action, and no card payload may appear on the channel.
        TestUtil.check(h, !none.getResult().consumesAction()
                        && lastSent(ch, TaroCardPayload.class) == null,
                "a carta sem arcano não abre nada");

        // a carta fica com o clique direito para si
        TestUtil.check(h, HandsLogic.takesRightClick(card, null),
                "a carta tem uso próprio no clique direito");
        TestUtil.succeed(h);
    }

    // ---- os números do desenho viraram config ----
    @GameTest(template = "platform")
    public static void configDefaults(GameTestHelper h) {
        // The ordered map reports missing or wrong keys in the order listed.
        Map<String, Integer> design = new LinkedHashMap<>();
        design.put("taro.flip_ticks", 8);
        design.put("taro.flip_interval_ticks", 14);
        design.put("taro.first_flip_delay_ticks", 12);
        design.put("taro.text_fade_ticks", 6);
        for (var e : design.entrySet()) {
            // `ALL` is looked up by the full dotted key; null means the option does not exist.
            var v = PriveraConfig.ALL.get(e.getKey());
            TestUtil.check(h, v != null, "config ausente: " + e.getKey());
            // The default goes through `Number.intValue`, so any numeric type is compared as an
            // int; a default of 8.0 would match 8.
            TestUtil.check(h, ((Number) v.getDefault()).intValue() == e.getValue(),
                    "default de " + e.getKey() + " = " + v.getDefault()
                            + ", desenho = " + e.getValue());
        }
        TestUtil.succeed(h);
    }

    // ---- a entrada do Baralho no diário ----
    @GameTest(template = "platform")
    public static void diaryEntry(GameTestHelper h) {
        // `Map.of` has no fixed iteration order, so the two languages may be checked in either
        // order.
        Map<String, String[]> expect = Map.of(
                "pt_br", new String[]{"Leitura do Dia", "Olhar uma carta"},
                "en_us", new String[]{"Daily Reading", "Looking at a card"});
        for (var e : expect.entrySet()) {
            JsonObject entry = AssetTests.json("assets/privera/patchouli_books/diario_da_bruxa/"
                    + e.getKey() + "/entries/gadgets/baralho_de_taro.json");
            TestUtil.check(h, entry != null, "entrada do Baralho não gerada em " + e.getKey());
            // Turning the pages array into JSON text lets a plain substring search cover every
            // page, whatever its structure.
            String text = entry.getAsJsonArray("pages").toString();
            for (String want : e.getValue())
                TestUtil.check(h, text.contains(want),
                        e.getKey() + ": a entrada do Baralho não fala de \"" + want + "\"");
        }
        TestUtil.succeed(h);
    }
}
