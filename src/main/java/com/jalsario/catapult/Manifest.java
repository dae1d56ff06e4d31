/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.jalsario.catapult;

public final class Manifest
{
    public final static class permission
    {
        public final static String C2D_MESSAGE = "com.jalsario.catapult.archers.game.permission.C2D_MESSAGE";
    }
}
