// Stand-in for Minecraft 1.21.1's InteractionHand: which hand acts.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
