package dev.privera.armor;

import dev.privera.Privera;
import dev.privera.item.ModItems;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The four fabrics as armor materials, built from the default tables in {@link Fabric}.
 */
public final class ModArmorMaterials
{
	
	private ModArmorMaterials() {}
	
	public static final DeferredRegister<ArmorMaterial> MATERIALS =
			DeferredRegister.create( Registries.ARMOR_MATERIAL, "privera" );
	
	/**
	 * The second argument is the enchantment value. The layer texture name is built the same way,
	 * from "tecido_" plus the fabric id.
	 */
	public static final Holder<ArmorMaterial> SIMPLES = MATERIALS.register(
			"tecido_simples", () -> material( Fabric.SIMPLES, 15 ) );
	
	public static final Holder<ArmorMaterial> ENCANTADO = MATERIALS.register(
			"tecido_encantado", () -> material( Fabric.ENCANTADO, 18 ) );
	
	public static final Holder<ArmorMaterial> LUNAR = MATERIALS.register(
			"tecido_lunar", () -> material( Fabric.LUNAR, 20 ) );
	
	public static final Holder<ArmorMaterial> SOMBRIO = MATERIALS.register(
			"tecido_sombrio", () -> material( Fabric.SOMBRIO, 22 ) );
	
	/** The armor material of a fabric. */
	public static Holder<ArmorMaterial> of(Fabric fabric)
	{
		// The switch has no default, so a new Fabric constant will not compile until it gets a
		// case here.
		return switch ( fabric )
		{
			case SIMPLES -> SIMPLES;
			case ENCANTADO -> ENCANTADO;
			case LUNAR -> LUNAR;
			case SOMBRIO -> SOMBRIO;
		};
	}
	
	private static ArmorMaterial material(Fabric fabric, int enchantmentValue)
	{
		// Only defaults go in here. The configured values replace these at runtime through
		// modifiers that share the vanilla ids.
		int[] defense = Fabric.DEFAULT_DEFENSE[fabric.ordinal()];
		var baseDefense = new java.util.EnumMap<ArmorItem.Type, Integer>( ArmorItem.Type.class );
		// The table has four pieces; BODY reuses the chestplate value.
		baseDefense.put( ArmorItem.Type.HELMET, defense[0] );
		baseDefense.put( ArmorItem.Type.CHESTPLATE, defense[1] );
		baseDefense.put( ArmorItem.Type.LEGGINGS, defense[2] );
		baseDefense.put( ArmorItem.Type.BOOTS, defense[3] );
		baseDefense.put( ArmorItem.Type.BODY, defense[1] );
		
		// For example, LUNAR gives the layer id privera:tecido_lunar.
		String name = "tecido_" + fabric.id();
		return new ArmorMaterial(
				baseDefense,
				enchantmentValue,
				SoundEvents.ARMOR_EQUIP_LEATHER,
				// Lazy, so the fabric item is only looked up when the repair ingredient is needed.
				() -> Ingredient.of( ModItems.fabricItem( fabric ) ),
				List.of( new ArmorMaterial.Layer( Privera.id( name ) ) ),
				(float) Fabric.DEFAULT_TOUGHNESS[fabric.ordinal()],
				(float) Fabric.DEFAULT_KNOCKBACK[fabric.ordinal()]
		);
	}
}
