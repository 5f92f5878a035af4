package dev.privera.home.doll;

import dev.privera.config.HomeConfig;

/**
 * The five dolls: fall, drowning, fire, hunger and death. The first four are
 * durable (the number of saves comes from the config); the death doll saves once.
 */
public enum DollKind {
	/**
	 * The id is also the suffix of the tooltip key home.privera.doll.<id>.
	 */
	EARTH("boneca_da_terra"),
	WATER("boneca_da_agua"),
	FIRE("boneca_do_fogo"),
	HUNGER("boneca_da_fome"),
	DEATH("boneca_da_morte");

	private final String id;

	private DollKind(String id) {
		this.id = id;
	}

	public String id() {
		return id;
	}

	public boolean durable() {
		return this != DEATH;
	}

	/** The default number of saves. */
	public int defaultDurability() {
		// defaultDurability gives the config's default values, while currentDurability gives the
		// values now set. DEATH is fixed at one save in both.
		return switch (this) {
			case EARTH -> HomeConfig.DOLL_EARTH_DURABILITY.getDefault();
			case WATER -> HomeConfig.DOLL_WATER_DURABILITY.getDefault();
			case FIRE -> HomeConfig.DOLL_FIRE_DURABILITY.getDefault();
			case HUNGER -> HomeConfig.DOLL_HUNGER_DURABILITY.getDefault();
			case DEATH -> 1;
		};
	}

	/** The current number of saves, in the config. */
	public int currentDurability() {
		return switch (this) {
			case EARTH -> HomeConfig.DOLL_EARTH_DURABILITY.v();
			case WATER -> HomeConfig.DOLL_WATER_DURABILITY.v();
			case FIRE -> HomeConfig.DOLL_FIRE_DURABILITY.v();
			case HUNGER -> HomeConfig.DOLL_HUNGER_DURABILITY.v();
			case DEATH -> 1;
		};
	}
}
