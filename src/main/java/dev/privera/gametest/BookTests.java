package dev.privera.gametest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.ability.ModAbilities;
import dev.privera.config.PriveraConfig;
import dev.privera.datagen.book.Book;
import dev.privera.datagen.book.BookPages;
import dev.privera.datagen.book.Books;
import dev.privera.entity.ModEntities;
import dev.privera.item.GuideBookItem;
import dev.privera.item.ModItems;
import dev.privera.ritual.ModRecipes;
import dev.privera.ritual.RitualRecipe;
import dev.privera.specialty.Specialty;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

import vazkii.patchouli.common.book.BookRegistry;

/** Grimórios e Diário: carregam, categorias existem e as páginas casam com o jogo. */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class BookTests {

	private BookTests() {
	}

	/** Caminho do JSON gerado de um verbete, no idioma dado. */
	static String entryPath(Book book, String lang, Book.Entry e) {
		return "assets/privera/patchouli_books/" + book.id() + "/" + lang + "/entries/" + e.path() + ".json";
	}

	/**
	 * Todas as páginas do livro no idioma dado, marcadas com o verbete de origem ("__entry")
	 * e, se houver, os extra_recipe_mappings do verbete ("__mappings").
	 */
	static List<JsonObject> pages(GameTestHelper h, Book book, String lang, List<String> problemas) {
		List<JsonObject> out = new ArrayList<>();
		for (Book.Entry e : book.entries()) {
			JsonObject entry = AssetTests.json(entryPath(book, lang, e));
			if (entry == null) {
				problemas.add("entrada não gerada: " + entryPath(book, lang, e));
				// A missing entry is recorded and skipped, so its pages are absent from the counts
				// that follow.
				continue;
			}
			for (JsonElement p : entry.getAsJsonArray("pages")) {
				JsonObject page = p.getAsJsonObject();
				// Each page is tagged with its entry path so later checks can say where a problem
				// is.
				page.addProperty("__entry", e.path());
				if (entry.has("extra_recipe_mappings")) {
					// The entry's recipe mappings are copied onto every one of its pages, so their
					// keys count as covered items in the Diary check.
					page.add("__mappings", entry.get("extra_recipe_mappings"));
				}
				out.add(page);
			}
		}
		return out;
	}


	/**
	 * Cada livro abre pelo item, foi carregado pelo Patchouli e tem o seu book.json;
	 * os grimórios têm lore e o número esperado de páginas de ritual.
	 */
	@GameTest(template = "platform")
	public static void grimoireBooksLoaded(GameTestHelper h) {
		List<String> problemas = new ArrayList<>();

		// Cada livro de magia: o item responde ao clique direito e o Patchouli o carregou.
		List<Item> livros = new ArrayList<>(ModItems.grimoires());
		livros.add(ModItems.DIARIO_DA_BRUXA.get());
		for (Item item : livros) {
			if (!(item instanceof GuideBookItem g)) {
				problemas.add("não abre livro: " + item);
				continue;
			}
			if (!BookRegistry.INSTANCE.books.containsKey(g.book())) {
				problemas.add("Patchouli não carregou " + g.book());
			}
			if (AssetTests.json("data/privera/patchouli_books/" + g.book().getPath() + "/book.json") == null) {
				problemas.add("sem book.json: " + g.book());
			}
		}

		// Todo grimório tem capítulo de lore, e cada um traz o número esperado de rituais.
		for (Book book : Books.all()) {
			boolean temLore = book.entries().stream().anyMatch(e -> e.path().endsWith("/lore"));
			// Only the Diary may have no lore entry.
			if (!book.id().equals("diario_da_bruxa") && !temLore) {
				problemas.add(book.id() + " sem lore");
			}
		}
		for (String[] esperado : new String[][]{
			{"grimorio_do_coven", "9"},
			{"livro_de_cagliostro", "7"},
			{"livro_dos_vishanti", "7"},
			{"darkhold", "3"},
			{"balada_da_estrada", "3"},
		}) {
			// An unknown book id throws here instead of adding a problem.
			Book book = Books.all().stream().filter(b -> b.id().equals(esperado[0])).findFirst().orElseThrow();
			long rituais = pages(h, book, "pt_br", problemas).stream()
				.filter(p -> p.get("type").getAsString().startsWith("privera:ritual")).count();
			if (rituais != Long.parseLong(esperado[1])) {
				problemas.add(book.id() + " tem " + rituais + " páginas de ritual");
			}
		}

		// All problems are gathered first so that a single failure lists every one of them.
		TestUtil.check(h, problemas.isEmpty(), "livros: " + problemas);
		TestUtil.succeed(h);
	}


	/**
	 * Todo livro usa a sua própria textura (512x256), cada verbete tem ícone, cada
	 * capítulo abre com uma placa de 256 de largura e nenhuma página de texto passa
	 * do tamanho estimado que cabe nela.
	 */
	@GameTest(template = "platform")
	public static void booksLookOwn(GameTestHelper h) {
		List<String> problemas = new ArrayList<>();

		for (Book book : Books.all()) {
			// A textura do livro tem o nome do próprio livro.
			JsonObject json = AssetTests.json("data/privera/patchouli_books/" + book.id() + "/book.json");
			// A missing book.json becomes "", so it is reported as a wrong texture instead of
			// failing with a null.
			String tex = json == null ? "" : json.get("book_texture").getAsString();
			if (!tex.equals("privera:textures/gui/book/" + book.id() + ".png")) {
				problemas.add(book.id() + ": textura do livro " + tex);
			}
			// A missing image reads as 0×0 and so fails the size check.
			int[] size = imageSize("assets/privera/textures/gui/book/" + book.id() + ".png");
			if (size[0] != 512 || size[1] != 256) {
				problemas.add(book.id() + ": textura com " + size[0] + "×" + size[1]);
			}

			// This set fills across every language, so a chapter counts as opened if its first
			// page is an image in any one language.
			Set<String> abertos = new HashSet<>();
			for (String lang : Book.LANGS) {
				for (Book.Entry e : book.entries()) {
					JsonObject entry = AssetTests.json(BookTests.entryPath(book, lang, e));
					if (entry == null) {
						continue;
					}
					if (!entry.has("icon") || entry.get("icon").getAsString().isEmpty()) {
						problemas.add(lang + ": verbete sem ícone " + e.path());
					}
					JsonArray pages = entry.getAsJsonArray("pages");
					// An entry with no pages becomes an empty object with no type, so it never
					// counts as opening its chapter.
					JsonObject first = pages.size() > 0 ? pages.get(0).getAsJsonObject() : new JsonObject();
					if (first.has("type") && first.get("type").getAsString().equals("patchouli:image")) {
						String img = first.getAsJsonArray("images").get(0).getAsString();
						ResourceLocation rl = ResourceLocation.parse(img);
						if (imageSize("assets/" + rl.getNamespace() + "/" + rl.getPath())[0] != 256) {
							problemas.add("placa ausente: " + img);
						}
						// The chapter is the part of the entry path before the first '/'. A path
						// without '/' would throw here.
						abertos.add(e.path().substring(0, e.path().indexOf('/')));
					}
					// Tamanho visível estimado: texto sem os códigos $(...), e cada item de lista conta 20.
					for (JsonElement el : pages) {
						JsonObject page = el.getAsJsonObject();
						if (!page.has("text") || !page.get("type").getAsString().equals("patchouli:text")) {
							continue;
						}
						String text = page.get("text").getAsString();
						// The -1 limit keeps trailing empty pieces, so the piece count minus one
						// is exactly the number of $(li) markers, even at the end: "a$(li)b$(li)"
						// splits into 3 pieces, giving 2 items.
						int items = text.split("\\$\\(li\\)", -1).length - 1;
						// All $(...) codes are stripped and each list item adds 20 to the length:
						// 400 plain characters with 3 items makes 460, which passes, but 4 items
						// makes 480, which fails.
						int visible = text.replaceAll("\\$\\([^)]*\\)", "").length() + items * 20;
						if (visible > 460) {
							problemas.add(lang + ": página longa demais (" + visible + ") em " + e.path());
						}
					}
				}
			}
			for (Book.Entry e : book.entries()) {
				String cat = e.path().substring(0, e.path().indexOf('/'));
				if (!abertos.contains(cat)) {
					problemas.add(book.id() + ": capítulo sem placa de abertura: " + cat);
				}
			}
		}

		TestUtil.check(h, problemas.isEmpty(), "livros: " + problemas);
		TestUtil.succeed(h);
	}

	/** Largura e altura de uma imagem do jar; {0, 0} se ela nao existe. */
	static int[] imageSize(String path) {
		try (InputStream in = Privera.class.getResourceAsStream("/" + path)) {
			if (in == null) {
				return new int[]{0, 0};
			}
			BufferedImage img = ImageIO.read(in);
			return new int[]{img.getWidth(), img.getHeight()};
		} catch (IOException e) {
			return new int[]{0, 0};
		}
	}


	/**
	 * O Diário da Bruxa cobre tudo: todo item, habilidade e criatura do mod tem a sua
	 * página, todo ritual e receita de caldeirão aparece, e nenhuma página fica em branco.
	 */
	@GameTest(template = "platform")
	public static void diaryCoversEverything(GameTestHelper h) {
		List<String> problemas = new ArrayList<>();
		Book diario = Books.all().stream().filter(b -> b.id().equals("diario_da_bruxa"))
			.findFirst().orElseThrow();

		for (String lang : Book.LANGS) {
			List<JsonObject> pages = pages(h, diario, lang, problemas);
			Set<String> itens = new HashSet<>();
			Set<String> criaturas = new HashSet<>();
			int producao = 0;
			int produtoDado = 0;
			int caldeirao = 0;
			boolean altar = false;
			for (JsonObject p : pages) {
				String type = p.get("type").getAsString();
				if (p.has("item")) {
					itens.add(p.get("item").getAsString());
				}
				if (p.has("__mappings")) {
					p.getAsJsonObject("__mappings").keySet().forEach(itens::add);
				}
				if (type.equals("patchouli:entity")) {
					criaturas.add(p.get("entity").getAsString());
				}
				// Both ritual page types are counted here, and the total is compared with the
				// rituals that exclude the Bancada.
				if (type.equals("privera:ritual") || type.equals("privera:ritual_produto")) {
					producao++;
				}
				if (type.equals("privera:ritual_produto")) {
					produtoDado++;
					// The i5 slot holds the product, and air there means the product is not shown.
					if (p.get("i5").getAsString().equals("minecraft:air")) {
						problemas.add(lang + ": ritual com produto sem o produto na página: " + p.get("__entry"));
					}
				}
				if (type.equals("privera:caldeirao")) {
					caldeirao++;
				}
				if (type.equals("patchouli:multiblock")) {
					JsonObject mapping = p.getAsJsonObject("multiblock").getAsJsonObject("mapping");
					// The mapping is matched as serialized text and must name all three blocks.
					// The |= means one matching multiblock page anywhere is enough.
					altar |= mapping.toString().contains("privera:nucleo_do_altar")
						&& mapping.toString().contains("privera:vela_ritualistica")
						&& mapping.toString().contains("privera:sal_consagrado");
				}
				if (type.equals("patchouli:text") && p.get("text").getAsString().isBlank()) {
					problemas.add(lang + ": página vazia em " + p.get("__entry"));
				}
			}

			// Todo item do mod aparece em alguma página.
			for (ResourceLocation key : BuiltInRegistries.ITEM.keySet()) {
				if (!key.getNamespace().equals("privera")) {
					continue;
				}
				String id = key.toString();
				if (!itens.contains(id)) {
					problemas.add(lang + ": item sem página: " + id);
				}
			}

			// Toda habilidade tem o seu verbete.
			for (Ability a : ModAbilities.REGISTRY) {
				// This check does not depend on the language, so a missing entry is reported once
				// per language.
				if (diario.entries().stream().noneMatch(e -> e.path().endsWith("/" + a.id().getPath()))) {
					problemas.add("habilidade sem entrada: " + a.id());
				}
			}

			// Toda criatura aparece num verbete.
			for (EntityType<?> tipo : BuiltInRegistries.ENTITY_TYPE) {
				ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(tipo);
				if (!id.getNamespace().equals("privera")) {
					continue;
				}
				// Não-vivas ficam de fora, menos a Vassoura, que tem a sua página.
				if (ModEntities.nonLiving().contains(tipo)
					&& tipo != ModEntities.VASSOURA.get()) {
					continue;
				}
				if (!criaturas.contains(id.toString())) {
					problemas.add(lang + ": criatura sem página: " + id);
				}
			}

			// Todo ritual, menos o da Bancada, tem a sua página de ritual.
			List<RecipeHolder<RitualRecipe>> documented = h.getLevel().getRecipeManager()
				.getAllRecipesFor(ModRecipes.RITUAL.get()).stream()
				.filter(r -> !"bancada".equals(r.value().param())).toList();
			int ritualRecipes = documented.size();
			if (producao != ritualRecipes) {
				problemas.add(lang + ": " + producao + " páginas de ritual para " + ritualRecipes + " rituais");
			}
			// A Bancada do Altar tem o seu próprio verbete.
			if (diario.entries().stream().noneMatch(e -> e.path().endsWith("/bancada"))) {
				problemas.add("sem a entrada da Bancada no Altar");
			}
			// Todo ritual que rende um item tem uma página de ritual com produto.
			long producing = documented.stream().filter(r -> !r.value().result().isEmpty()).count();
			if (produtoDado != producing) {
				problemas.add(lang + ": " + produtoDado + " páginas com produto para " + producing + " rituais que rendem item");
			}

			// Toda receita de caldeirão tem a sua página.
			int receitas = h.getLevel().getRecipeManager()
				.getAllRecipesFor(ModRecipes.CAULDRON.get()).size();
			if (caldeirao != receitas) {
				problemas.add(lang + ": " + caldeirao + " receitas do caldeirão no livro para " + receitas);
			}

			// O Altar tem o seu multibloco no livro.
			if (!altar) {
				problemas.add(lang + ": sem multibloco do Altar");
			}
		}
		TestUtil.check(h, problemas.isEmpty(), "cobertura do Diário: " + problemas);
		TestUtil.succeed(h);
	}


	/**
	 * A trilha guiada: Primeiros Passos vem primeiro, com oito passos numerados e
	 * encadeados; as especialidades ficam sob As Cinco Especialidades; cada habilidade
	 * traz o rank no nome; e nenhuma Maestria citada passa da máxima configurada.
	 */
	@GameTest(template = "platform")
	public static void diaryGuidedPath(GameTestHelper h) {
		List<String> problemas = new ArrayList<>();
		Book diario = Books.all().stream().filter(b -> b.id().equals("diario_da_bruxa")).findFirst().orElseThrow();
		String root = "assets/privera/patchouli_books/diario_da_bruxa/";

		for (String lang : Book.LANGS) {
			// A porta de entrada do livro é a trilha, e ela vem antes de tudo.
			JsonObject primeiros = AssetTests.json(root + lang + "/categories/primeiros_passos.json");
			// The category must exist and have sortnum 0.
			if (primeiros == null || primeiros.get("sortnum").getAsInt() != 0) {
				problemas.add(lang + ": Primeiros Passos não é a primeira categoria");
			}

			// Os oito passos existem, numerados, em ordem, e cada um aponta o seguinte.
			for (int i = 1; i <= 8; i++) {
				JsonObject step = AssetTests.json(root + lang + "/entries/primeiros_passos/passo_" + i + ".json");
				if (step == null) {
					problemas.add(lang + ": falta o passo " + i);
					continue;
				}
				if (!step.get("name").getAsString().startsWith(i + ".")) {
					problemas.add(lang + ": passo " + i + " sem número no nome");
				}
				// sortnum starts at zero, so passo_1 must have 0 and passo_8 must have 7.
				if (step.get("sortnum").getAsInt() != i - 1) {
					problemas.add(lang + ": passo " + i + " fora de ordem");
				}
				// The last step has no next step. The link is found anywhere in the step's
				// serialized JSON.
				if (i < 8 && !step.toString().contains("primeiros_passos/passo_" + (i + 1))) {
					problemas.add(lang + ": passo " + i + " não aponta o próximo");
				}
			}

			// As categorias de cada especialidade ficam dentro de As Cinco Especialidades.
			for (String spec : List.of("divinacao", "pocoes", "protecao", "verde", "espirito")) {
				JsonObject cat = AssetTests.json(root + lang + "/categories/" + spec + ".json");
				if (cat == null || !cat.has("parent")
					|| !cat.get("parent").getAsString().equals("privera:especialidades")) {
					problemas.add(lang + ": " + spec + " fora de As Cinco Especialidades");
				}
			}

			// O nome do verbete de cada habilidade começa pelo rank em algarismos romanos.
			for (Specialty s : Specialty.values()) {
				for (Ability a : ModAbilities.of(s)) {
					Book.Entry e = diario.entries().stream()
						.filter(x -> x.path().endsWith("/" + a.id().getPath())).findFirst().orElse(null);
					JsonObject json = e == null ? null : AssetTests.json(entryPath(diario, lang, e));
					// The name must begin with the rank from BookPages.roman followed by " · ".
					String ficha = BookPages.roman(a.rank()) + " · ";
					if (json == null || !json.get("name").getAsString().startsWith(ficha)) {
						problemas.add(lang + ": " + a.id() + " sem o rank no nome");
					}
				}
			}

			// Nenhuma Maestria citada no livro passa da máxima configurada.
			for (JsonObject p : pages(h, diario, lang, problemas)) {
				if (!p.has("text")) {
					continue;
				}
				Matcher m = Pattern
					.compile("(Maestria|Mastery) ([0-9]+)").matcher(p.get("text").getAsString());
				while (m.find()) {
					int n = Integer.parseInt(m.group(2));
					if (n > PriveraConfig.MASTERY_MAX.v()) {
						problemas.add(lang + ": Maestria " + n + " em " + p.get("__entry"));
					}
				}
			}
		}
		TestUtil.check(h, problemas.isEmpty(), "trilha do Diário: " + problemas);
		TestUtil.succeed(h);
	}
}
