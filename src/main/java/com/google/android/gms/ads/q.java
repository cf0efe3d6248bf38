/*
 * Holds one compile-time integer constant for other code to reference.
 */
package com.google.android.gms.ads;

public final class q {
	public static final int a = 2131296377;
}
