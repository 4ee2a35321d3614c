package com.wellalia.wowojin.model.command;

/**
 * Bank card section of an authentication result; it declares no members.
 */
public class BankCardInfoCommand extends Command {
}
