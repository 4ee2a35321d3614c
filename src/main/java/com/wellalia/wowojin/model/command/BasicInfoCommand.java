package com.wellalia.wowojin.model.command;

/**
 * Identity section of an authentication result; it declares no members.
 */
public class BasicInfoCommand extends Command {
}
