/*
 * Each constant carries a default message text. Main writes that text into the config file under
 * the constant's name when the key is absent, and Messages reads it back by the same name.
 * Renaming a constant therefore leaves any edited text stored under the old name unused.
 */
package com.brabelix.death.SignPortals;

/**
 * These MessageTypes are used so you can easily edit the error messages and so on
 */
enum MsgType
{
	 PORTAL_NAME_EXCEPTION("Your portal needs a name!"), PORTAL_FROM_CREATION_MESSAGE("When you click it, you will be ported!"), PORTAL_TO_CREATION_MESSAGE("This is where you get to, if you click it's partner!"), PORTAL_TO_CREATION_EXCEPTION("This Endpoint already exists!"), PORTAL_TYPE_EXCEPTION("Please choose a modus by typing 'FROM' or 'TO' or 'HOME' or 'CREATE HOME' in the last line of the sign."),
	/**
	 * The FROM-found defaults repeat the TO-found texts word for word; the constants still differ
	 * as config keys and can be edited separately.
	 */
	CONNECTED_TO_PORTAL_FOUND("Connected Portal found for PortalName"), NO_CONNECTED_TO_PORTAL_FOUND("No connected TO-Portal found!"), CONNECTED_FROM_PORTAL_FOUND("Connected Portal found for PortalName"), NO_CONNECTED_FROM_PORTAL_FOUND("No connected TO-Portal found!"), EVENT_NO_PORTAL_FOUND_EXCEPTION("No connected portal found."),
	EVENT_EXECUTED_MESSAGE("Woosh!"), NOT_ENOUGH_SPACE_EXCEPTION("Sorry, there is not enough space at the target location!"),
	DESTROYED_FROM_PORTAL_MESSAGE("You have destroyed a FROM-Portal!"), DESTROYED_TO_PORTAL_MESSAGE("You have destroyed the  PortalName-Portal!"),
	PORTAL_HOME_NAME_EXCEPTION("Enter a name to which player home you want!"), PORTAL_HOME_NO_HOME_EXCEPTION("That player is homeless!"),
	TWO_WAY_MISSING_PARTNER("This portal is missing his partner!"), TWO_WAY_TOO_MANY_PORTALS("There are already two portals with this name!"),
	PORTAL_CREATION_MESSAGE("You have succesful created the PortalType-Portal PortalName!");
	/**
	 * Set once by the constructor; getMsg returns this built-in default, not the value stored in
	 * the config.
	 */
	String msg = "";
	MsgType(String message)
	{
		msg = message;
	}
	String getMsg()
	{
		return msg;
	}
}
