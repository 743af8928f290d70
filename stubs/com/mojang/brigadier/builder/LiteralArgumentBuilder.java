// Stand-in for the host (Brigadier): a literal command name and what it executes.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

public final class LiteralArgumentBuilder<S> {
	final String literal;
	Command<S> command;

	public LiteralArgumentBuilder(String literal) {
		this.literal = literal;
	}

	public LiteralArgumentBuilder<S> executes(Command<S> command) {
		this.command = command;
		return this;
	}

	public String getLiteral() {
		return literal;
	}

	public Command<S> getCommand() {
		return command;
	}
}
