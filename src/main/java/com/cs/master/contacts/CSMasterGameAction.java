package com.cs.master.contacts;

/**
 * Game events; their declaration order fixes ordinal() and the order of values().
 */
public enum CSMasterGameAction {
	LOGIN, ENTER_SERVER, CREATE_ROLE, LEVEL_UP, ROLE_LOGOUT
}
