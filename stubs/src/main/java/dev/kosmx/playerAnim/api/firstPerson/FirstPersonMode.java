// Small replacement for playerAnimator's FirstPersonMode, written from the mod's calls: how an animation shows in first person.
package dev.kosmx.playerAnim.api.firstPerson;

public enum FirstPersonMode { NONE, THIRD_PERSON_MODEL }
