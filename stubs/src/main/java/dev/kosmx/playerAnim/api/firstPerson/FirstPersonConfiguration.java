// Small replacement for playerAnimator's FirstPersonConfiguration, written from the mod's calls: which arms/items show in first person.
package dev.kosmx.playerAnim.api.firstPerson;

public class FirstPersonConfiguration {
    public boolean showRightArm, showLeftArm, showRightItem = true, showLeftItem = true;

    public FirstPersonConfiguration setShowRightArm(boolean v) { showRightArm = v; return this; }
    public FirstPersonConfiguration setShowLeftArm(boolean v) { showLeftArm = v; return this; }
    public FirstPersonConfiguration setShowRightItem(boolean v) { showRightItem = v; return this; }
    public FirstPersonConfiguration setShowLeftItem(boolean v) { showLeftItem = v; return this; }
}
