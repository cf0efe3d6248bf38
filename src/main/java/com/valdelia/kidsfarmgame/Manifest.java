/*
 * Keeps one custom permission name as a string constant, under a nested class.
 */
package com.valdelia.kidsfarmgame;

public final class Manifest {
	
    public static final class permission {
        public static final String C2D_MESSAGE =
                "com.valdelia.kidsfarmgame.permission.C2D_MESSAGE";
    }
}
