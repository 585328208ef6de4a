package com.prinovan.moietcie.utils;

/**
 * An identity token: only the very instance an owner hands out lets its holder change the owner.
 */
public final class ModificationKey {
}
