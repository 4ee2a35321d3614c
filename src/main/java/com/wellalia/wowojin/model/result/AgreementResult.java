package com.wellalia.wowojin.model.result;

/**
 * Lease agreement section of an authentication result; it declares no members.
 */
public class AgreementResult {
}
