package com.elvavan.cnmeach.branch.show.core;

import java.util.HashMap;
import java.util.Map;

import net.calnovan.IQNameSpace;

/**
 * The show room's commands by name and their namespaces, written from its caller
 * (TalreraShowTimeActivity: getInstance, getCommand("praise")). The code names one namespace of
 * the room, the free flower's (sent by module.show.activity.RoseCdHandler); no other command of
 * the room has a namespace anywhere, so getCommand answers null for them (praise among them).
 */
public class ShowCommands {

	private static final ShowCommands instance = new ShowCommands();

	private final Map<String, String> commands = new HashMap<String, String>();

	private ShowCommands() {
		commands.put("freeflower", IQNameSpace.NS_ADD_SHOW_ROSE);
	}

	public static ShowCommands getInstance() {
		return instance;
	}

	public String getCommand(String name) {
		return commands.get(name);
	}
}
