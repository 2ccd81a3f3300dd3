/*
 * Tells whether the playerAnimator library is installed, which decides whether ClientEvents and
 * Animations go through PlayerAnimatorCompat or only through the procedural poses.
 */
package com.talnofen.client;

import net.neoforged.fml.ModList;

public class AnimLib {
    public static boolean isLoaded() {
        return ModList.get().isLoaded("playeranimator");
    }
}
