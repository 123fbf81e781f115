package com.brabelix.death.SignPortals;

/**
 * Used to more easily define Portal types
 */
enum PortalArt
{
	/**
	 * Declaration order fixes each ordinal, so reordering changes ordinal() and compareTo.
	 */
	NOTHING,
	FROM,
	TO,
	TW,
	HOME
}
