/*
 * Holds AvatarView's styleable attribute array and the index of avatarShape within it.
 */
package net.wellavik.launcher.presentation;

public final class StyleableResources {
    public static final int[] AvatarView = {2130969044};
    public static final int AvatarView_avatarShape = 0;
}
