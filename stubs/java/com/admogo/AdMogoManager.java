// Stand-in for the AdMogo banner SDK's manager, which no registry serves: it holds nothing to clear.
package com.admogo;

public final class AdMogoManager {
	public static void clear() {
	}
}
