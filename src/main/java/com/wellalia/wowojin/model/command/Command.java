/*
 * Empty abstract base type that the request command classes extend.
 */
package com.wellalia.wowojin.model.command;

public abstract class Command {
}
